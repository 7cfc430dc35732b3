/*
 * Keeps the model's changing state: the functions built while parsing, the current level, the
 * user's selection, the scope and two display flags. Functions are looked up through an
 * element-to-itself map, so a freshly built probe finds the stored element it equals. A level
 * change steps through the level library and replaces each selected or scoped element with its
 * owning set going up, or with its owned elements going down. Deleting an element and moving
 * dependencies rewire the parent and child links on the elements themselves. The level library and
 * the ensemble are read from the shared type map on each use, so they must be registered before
 * levels change or selections run.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.InteractionState;
import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The model's changing state: the function elements, the level, the selection and the scope. An
 * empty selection and an empty scope both mean no restriction.
 */
class ConcretePrimaryMutableModel implements PrimaryMutableModel {
    private final Map<Class<?>, Object> typeToInstance;
    private final Model model;
    private final LocalModel localModel;
    /**
     * Maps each element to itself, so an equal probe retrieves the stored instance; insertion
     * order keeps getFunctionElements in parse order.
     */
    private final Map<Element, Element> functionElements = new LinkedHashMap<>();
    /**
     * Empty until keepParsedFunctions runs, so restoring before then leaves no functions.
     */
    private Collection<Element> parsedFunctions = Collections.emptyList();
    /**
     * Insertion-ordered sets: an element added twice is held once, and the selection order is
     * kept.
     */
    private final Collection<Element> userSelectedElements = new LinkedHashSet<>();
    private final Collection<Element> currentElementScope = new LinkedHashSet<>();
    private String scopeElementName = "";
    private Model.Level level = Model.Level.FUNCTION;
    private boolean areNamesDisplayed = false;
    private boolean hasSearchSucceeded = true;

    /**
     * Stores its collaborators only: the map does not yet hold the level library or the ensemble.
     */
    ConcretePrimaryMutableModel(Map<Class<?>, Object> typeToInstance, Model model, LocalModel localModel) {
        this.typeToInstance = typeToInstance;
        this.model = model;
        this.localModel = localModel;
    }

    /**
     * The line number plays no part in the lookup, so calls that differ only in it return the same
     * element.
     */
    Element getFunctionElement(String distinguishedClassName, String distinguishedName, String signature, int lineNbr) {
        return getFunctionElement(distinguishedClassName, distinguishedName, signature);
    }

    /**
     * Returns the function already held under this class, name and signature, or stores a new one.
     */
    Element getFunctionElement(String distinguishedClassName, String distinguishedName, String signature) {
        // A probe is built on every call and is kept only when nothing equal to it is stored yet.
        ConcreteElement probe = new ConcreteElement(distinguishedName, signature, distinguishedClassName, typeToInstance);
        // The probe becomes both key and value once createFunctionElement has set its level and
        // package.
        return functionElements.computeIfAbsent(probe, key -> createFunctionElement(probe));
    }

    private Element createFunctionElement(ConcreteElement element) {
        element.setLevel(Model.Level.FUNCTION);
        // The package is the directory part of the owning set's name: "a/b/C" gives "a/b".
        element.setDistinguishedPackageName(getOwningDirectoryName(element.getDistinguishedOwningSetName()));
        return element;
    }

    /**
     * The element among the given ones that equals the probe; failing that, the probe joins them at
     * the given level.
     */
    Element getMatchingElement(Element probe, Collection<Element> elements, Model.Level level) {
        // The first match returned by the ensemble's select wins.
        Collection<Element> matches = getEnsemble().select(elements, new IsElementEqualToPredicate(probe));
        if (!matches.isEmpty()) return matches.iterator().next();
        // The probe must be a ConcreteElement, or the cast throws ClassCastException.
        ConcreteElement element = (ConcreteElement) probe;
        element.setLevel(level);
        // A class element takes its owning set's name as its package; an element at any other
        // level takes its own name.
        element.setDistinguishedPackageName(level == Model.Level.CLASS ? element.getDistinguishedOwningSetName() : element.getDistinguishedName());
        // The caller's collection grows, so it must be modifiable.
        elements.add(element);
        return element;
    }

    /**
     * "a/b/C" gives "a/b"; a name without "/" gives "".
     */
    String getOwningDirectoryName(String distinguishedName) {
        int lastSlash = distinguishedName.lastIndexOf("/");
        // A leading slash also gives "": "/C" yields the substring before index 0.
        return lastSlash == -1 ? "" : distinguishedName.substring(0, lastSlash);
    }

    Collection<Element> getFunctionElements() {
        // A read-only but live view, so functions added later show through it.
        return Collections.unmodifiableCollection(functionElements.values());
    }

    /**
     * Steps one level at a time, carrying the selection and the scope through owning sets.
     */
    void setLevel(Model.Level newLevel) {
        // Each pass moves one level, so a target two steps away replaces the selection and scope
        // twice, once at the intermediate level.
        while (level != newLevel) {
            // A higher ordinal counts as up.
            boolean isUp = newLevel.ordinal() > level.ordinal();
            level = isUp ? getLevelLibrary().getLevelUp(level) : getLevelLibrary().getLevelDown(level);
            replace(userSelectedElements, isUp);
            replace(currentElementScope, isUp);
        }
    }

    private void replace(Collection<Element> elements, boolean isUp) {
        // Replacements are gathered apart and swapped in afterwards, because adding to the set
        // while iterating over it would throw ConcurrentModificationException. Since the set drops
        // duplicates, two functions of the same class become one class.
        Collection<Element> replacements = new ArrayList<>();
        for (Element element : elements)
            addReplacements(replacements, element, isUp);
        elements.clear();
        elements.addAll(replacements);
    }

    private void addReplacements(Collection<Element> replacements, Element element, boolean isUp) {
        // An element that owns nothing, or that has no owning set when going up, drops out, and a
        // selection emptied this way means no restriction at all.
        if (!isUp) {
            replacements.addAll(element.getRelations().getOwned());
        } else if (element.getRelations().getOwningSet() != null) {
            replacements.add(element.getRelations().getOwningSet());
        }
    }

    Model.Level getLevel() {
        return level;
    }

    void levelUp() {
        setLevel(getLevelLibrary().getLevelUp(level));
    }

    @Override
    public void levelDown() {
        setLevel(getLevelLibrary().getLevelDown(level));
    }

    void clearCurrentElementScope() {
        currentElementScope.clear();
        // Clearing the scope also forgets its owner's name.
        scopeElementName = "";
    }

    boolean isCurrentElementScopeEmpty() {
        return currentElementScope.isEmpty();
    }

    Collection<Element> getCurrentElementScope() {
        // The live set, so changes made by a caller change the scope.
        return currentElementScope;
    }

    void setScopeToElements(Collection<Element> elements) {
        currentElementScope.clear();
        // The scope owner's name is left as it was.
        currentElementScope.addAll(elements);
    }

    void setElementScopeOwner(String elementName) {
        scopeElementName = elementName;
    }

    void clearElementSelectionScopes() {
        clearCurrentElementScope();
        userSelectedElements.clear();
    }

    void setUserSelectedElement(Element element) {
        userSelectedElements.clear();
        userSelectedElements.add(element);
    }

    void addUserSelectedElement(Element element) {
        userSelectedElements.add(element);
    }

    @Override
    public void setUserSelectedElements(Collection<Element> elements) {
        userSelectedElements.clear();
        userSelectedElements.addAll(elements);
    }

    Collection<Element> getUserSelectedElements() {
        // The live set, as with the scope.
        return userSelectedElements;
    }

    /**
     * Like the scope, an empty selection puts no element aside.
     */
    boolean isEveryElementUserSelected() {
        return userSelectedElements.isEmpty();
    }

    Collection<Element> getInternalElementsInScope() {
        // Filters the model's internal elements with the model's own scope test.
        return getEnsemble().select(model.getInternalElements(), model::isInElementScope);
    }

    Collection<Element> getAllInternalElementsOnAllLevels() {
        return model.getInternalElements(localModel.getElementsAllLevels());
    }

    boolean areNamesDisplayed() {
        return areNamesDisplayed;
    }

    boolean hasSearchSucceeded() {
        return hasSearchSucceeded;
    }

    @Override
    public void setSearchSucceeded(boolean hasSearchSucceeded) {
        this.hasSearchSucceeded = hasSearchSucceeded;
    }

    /**
     * Unlinks the element from every element that names it, and drops it from the model.
     */
    @Override
    public void deleteElement(Element element) {
        // Copies are iterated because unlinking changes the relation lists being walked.
        for (Element parent : new ArrayList<>(element.getRelations().getImmediateParents()))
            unlinkChild((ConcreteElement) parent, element);
        for (Element child : new ArrayList<>(element.getRelations().getImmediateChildren()))
            ((ConcreteElement) child).removeParent(element);
        // The element also leaves the selection and the scope, so neither keeps holding it.
        functionElements.remove(element);
        userSelectedElements.remove(element);
        currentElementScope.remove(element);
    }

    private void unlinkChild(ConcreteElement parent, Element child) {
        parent.removeChild(child);
        parent.removeFunctionChild(child);
        parent.removeAbstractChild(child);
    }

    @Override
    public Collection<Element> getAllElementsMatchingName(String presentationName) {
        return getEnsemble().select(getFunctionElements(), new PresentationNameMatchesPredicate(presentationName));
    }

    /**
     * The children and function children of one element become the other's, in their order.
     */
    @Override
    public void moveDependenciesFrom(Element from, Element to) {
        // A copy, since each child is removed from this list inside the loop. Both of the new
        // links are made before the old ones are undone.
        for (Element child : new ArrayList<>(from.getRelations().getImmediateChildren())) {
            to.getRelations().addChild(child);
            child.getRelations().addParent(to);
            ((ConcreteElement) child).removeParent(from);
            from.getRelations().removeChild(child);
        }
        // Function children are added to the target while the source keeps its own.
        for (Element functionChild : from.getRelations().getFunctionChildren())
            to.getRelations().addFunctionChild(functionChild);
    }

    @Override
    public InteractionState getInteractionState() {
        return new ConcreteInteractionState(currentElementScope, userSelectedElements, scopeElementName, level);
    }

    /**
     * The level is set first, so that the state's own scope and selection replace those carried up
     * or down.
     */
    @Override
    public void setInteractionState(InteractionState state) {
        // setLevel carries the old selection and scope to the new level, and the lines after it
        // then overwrite both with the state's own.
        setLevel(state.getLevel());
        setScopeToElements(state.getElementScopes());
        userSelectedElements.clear();
        userSelectedElements.addAll(state.getUserSelectedElements());
        scopeElementName = state.getScopeElementName();
    }

    @Override
    public void setNamesDisplayed(boolean areNamesDisplayed) {
        this.areNamesDisplayed = areNamesDisplayed;
    }

    /**
     * Keeps a copy of the functions as parsed, for starting again after refactorings.
     */
    @Override
    public void keepParsedFunctions() {
        // A copy taken now, so later changes to the functions leave it as it was.
        parsedFunctions = new DeepCopyFunctions(typeToInstance).copyFunctionElements(functionElements.values());
    }

    @Override
    public void restoreParsedFunctions() {
        // The selection and the scope are cleared because they refer to the functions being
        // replaced.
        clearElementSelectionScopes();
        functionElements.clear();
        // A fresh copy each time, so the kept functions stay as parsed for any later restore.
        for (Element element : new DeepCopyFunctions(typeToInstance).copyFunctionElements(parsedFunctions))
            functionElements.put(element, element);
    }

    @Override
    public void saveFilesForPostProcessing(String directory) {
        new FileGeneration(typeToInstance).saveFilesForPostProcessing(directory);
    }

    private LevelLibrary getLevelLibrary() {
        // Gives null when nothing is registered, which fails only where the result is used.
        return LevelLibrary.class.cast(typeToInstance.get(LevelLibrary.class));
    }

    private Ensemble getEnsemble() {
        return Ensemble.class.cast(typeToInstance.get(Ensemble.class));
    }
}
