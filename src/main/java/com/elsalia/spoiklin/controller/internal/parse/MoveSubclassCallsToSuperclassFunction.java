/*
 * As a Function over class names, each call collects the functions of every class that the given
 * class extends, then takes each non-internal function of the given class in turn. It gives that
 * function's callers to each matching superclass function and deletes the function from the model.
 * Collaborators are read from the shared type-to-instance map. setClassInformation must be called
 * before the first map call, because the hierarchy lookup reads that field. The number of classes
 * handled is the progress value.
 */
package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.PrimaryMutableModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * Moves the calls on a class's functions to the matching functions of the classes it extends.
 */
class MoveSubclassCallsToSuperclassFunction implements ProgressReporter, Function<String, String> {

    /**
     * Expected number of map calls: progress counts toward it, and isCompleted turns true once the
     * count reaches it.
     */
    private final int numberUnitsToProgress;
    private boolean isCancelled;
    private int numberClassesParsed = 0;
    private ClassLevelInformation classLevelInformation;
    private final ElementSelection elementSelection;
    private final Ensemble ensemble;
    private final PrimaryMutableModel model;


    MoveSubclassCallsToSuperclassFunction(Map<Class<?>, Object> typeToInstance, int numberUnitsToProgress) {
        this.numberUnitsToProgress = numberUnitsToProgress;
        elementSelection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
        ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
        model = PrimaryMutableModel.class.cast(typeToInstance.get(PrimaryMutableModel.class));
        isCancelled = false;
    }

    /**
     * For each non-internal function of the class, redirects the callers of that function to the matching
     * functions of the extended classes, and removes the function from the model.
     *
     * @param className a class name within selected scope
     * @return className
     */
    @Override
    public String map(String className) {
        // Once cancelled, later classes pass through untouched and are not counted, so progress
        // stays where it stopped.
        if (isCancelled) return className;
        numberClassesParsed++;

        Collection<Element> superClassFunctions = getInheritedFunctions(className);
        redirectParents(elementSelection.getElementsInClass(className), superClassFunctions);

        return className;
    }

    /**
     * Merges the functions of every class that getExtendedClasses returns into one set, so a
     * function listed twice is kept once (by equals). With no extended classes the set is empty.
     */
    private Collection<Element> getInheritedFunctions(String className) {
        Collection<String> extendedClasses = classLevelInformation.getExtendedClasses(className);
        Collection<Element> superClassFunctions = new HashSet<Element>();
        for (String extendedClass : extendedClasses) {
            superClassFunctions.addAll(elementSelection.getElementsInClass(extendedClass));
        }
        return superClassFunctions;
    }

    private void redirectParents(final Collection<Element> childFunctions, final Collection<Element> superClassFunctions) {
        for (Element child : childFunctions) {
            redirectInternalParents(superClassFunctions, child);
        }
    }

    private void redirectInternalParents(Collection<Element> superClassFunctions, Element child) {
        // Internal functions keep their place and callers; only the other functions are redirected
        // and deleted.
        if (child.getProperties().isInternal()) return;
        redirectParents(superClassFunctions, child);
    }

    private void redirectParents(Collection<Element> superClassFunctions, Element child) {
        // Redirecting must come first, because it reads the child's immediate parents from the
        // child itself. The child is deleted whether or not any superclass function matched.
        redirectMatchingFunctions(superClassFunctions, child);
        model.deleteElement(child);
    }

    private void redirectMatchingFunctions(Collection<Element> superClassFunctions, Element child) {
        // Every superclass function that DoesFunctionMatchPredicate accepts gets all of the
        // child's callers, so two matches from two extended classes both receive them.
        final Collection<Element> matchingSuperClassFunctions = ensemble.select(superClassFunctions, new DoesFunctionMatchPredicate(child));
        ensemble.map(matchingSuperClassFunctions, new RedirectToNewFunction(child));
    }


    @Override
    public int getTotalWork() {
        return numberUnitsToProgress;
    }

    @Override
    public int getProgressValue() {
        return numberClassesParsed;
    }

    @Override
    public boolean isCompleted() {
        return isCancelled || numberClassesParsed >= getTotalWork();
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    void setClassInformation(ClassLevelInformation classLevelInformation) {
        this.classLevelInformation = classLevelInformation;
    }

    @Override
    public String getProgressMessage() {
        return "Progressing!";
    }

}
