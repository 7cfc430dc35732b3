/*
 * Drives the core model on a hand-built graph of four functions in two classes in two packages.
 * Owning sets form the class and package levels, and the tests cover moving between levels with
 * selection and scope, post-processing into tuples, depths and dependency strengths, cancelling
 * the depth calculation, interaction history, and deleting an element after moving its
 * dependencies. buildFunctions runs before each test. Tests that need the upper levels call
 * buildHigherLevels first, which creates the owning sets and then adds the dependencies at class
 * level and at package level.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.Main;
import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.model.DependencyStrength;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.InteractionHistory;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.model.Tuple;
import com.elsalia.spoiklin.view.View;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * p/a/A.run calls A.help and p/b/B.work; A.help and B.work call B.rest.
 */
class ModelCoreTest {
    private final Map<Class<?>, Object> typeToInstance = Main.createTypeToInstance();
    private final ConcreteModel model = (ConcreteModel) typeToInstance.get(Model.class);
    private final PrimaryMutableModel mutableModel = PrimaryMutableModel.class.cast(typeToInstance.get(PrimaryMutableModel.class));
    private Element run, help, work, rest;

    @BeforeEach
    void buildFunctions() {
        // Turned on before any element is built or processed.
        Options.class.cast(typeToInstance.get(Options.class)).getOption(Options.OptionTag.COMMAND_LINE).setSelectedAlternative("true");
        // Lengths 10, 20, 30 and 40, so class A totals 30 in the size check below.
        run = function("p/a/A", "run", 10);
        help = function("p/a/A", "help", 20);
        work = function("p/b/B", "work", 30);
        rest = function("p/b/B", "rest", 40);
        depend(run, help);
        depend(run, work);
        depend(help, rest);
        // A diamond: rest is reached through help and through work.
        depend(work, rest);
    }

    @Test
    void owningSetsMakeTheClassAndPackageLevels() {
        buildHigherLevels();
        Element classA = run.getRelations().getOwningSet();
        assertSame(classA, help.getRelations().getOwningSet());
        assertEquals(Set.of(run, help), classA.getRelations().getOwned());
        assertEquals(Model.Level.CLASS, classA.getLevel());
        assertEquals("p.a.A", classA.getNaming().getPresentationName());
        assertEquals(2, model.getElements(Model.Level.CLASS).size());
        Element packageA = classA.getRelations().getOwningSet();
        assertEquals(Model.Level.PACKAGE, packageA.getLevel());
        assertEquals("p.a", packageA.getNaming().getPresentationName());
        // Class A's only dependency is class B, since run calls work and help calls rest.
        assertEquals(Set.of(work.getRelations().getOwningSet()), new HashSet<>(classA.getRelations().getImmediateChildren()));
        assertEquals(2, model.getElements(Model.Level.PACKAGE).size());
    }

    @Test
    void levelUpAndDownCarrySelectionAndScope() {
        buildHigherLevels();
        model.setUserSelectedElement(run);
        model.setElementScope(List.of(run, work));
        model.levelUp();
        Element classA = run.getRelations().getOwningSet(), classB = work.getRelations().getOwningSet();
        assertEquals(Model.Level.CLASS, model.getLevel());
        // After levelUp, the selection becomes run's owning class, and the scope now holds the
        // class of work.
        assertEquals(Set.of(classA), new HashSet<>(model.getUserSelectedElements()));
        assertTrue(model.isInElementScope(classB));
        mutableModel.levelDown();
        // Going back down turns the selected class into all the functions it owns.
        assertEquals(Set.of(run, help), new HashSet<>(model.getUserSelectedElements()));
        // rest was not in the function scope, but it belongs to class B, which was in scope at
        // class level.
        assertTrue(model.isInElementScope(rest));
    }

    @Test
    void postProcessGivesTuplesDepthsAndStrengthsOfTheLevel() {
        buildHigherLevels();
        model.postProcess();
        // The diamond gives two tuples, both ending at rest.
        assertEquals(Set.of(List.of(run, help, rest), List.of(run, work, rest)), chains(model.getTuples()));
        // Depth counts calls from the root: run is 0, and rest is 2 along both paths, so a single
        // value.
        assertEquals(Set.of(2), new HashSet<>(rest.getProperties().getDepths()));
        assertEquals(Set.of(0), new HashSet<>(run.getProperties().getDepths()));
        assertEquals(2, model.getSFTsContaining(rest).size());

        model.levelUp();
        model.postProcess();
        Element classA = run.getRelations().getOwningSet(), classB = work.getRelations().getOwningSet();
        assertEquals(Set.of(List.of(classA, classB)), chains(model.getTuples()));
        DependencyStrength strength = model.getDependencyStrength();
        // A to B counts 2: run calls work and help calls rest; the highest strength on the level
        // is also 2.
        assertEquals(2, strength.getDependencyStrength(classA, classB));
        assertEquals(1, strength.getDependencyStrength(classB, classA));
        assertEquals(2, strength.getMaxLevelStrength());
        // Class A's size is run 10 plus help 20.
        assertEquals(30.0, classA.getAnalysisValue(model.getAnalyses().getAnalysis("Size (bytecode)")), 0);
    }

    @Test
    void cancelledDepthsStayEmptyAndAreNotCached() {
        View view = View.class.cast(typeToInstance.get(View.class));
        // The proxy forwards every call to the real view, but first cancels the progress reporter
        // whenever showProgress is given a DepthCalculation as its second argument.
        typeToInstance.put(View.class, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {View.class}, (proxy, method, arguments) -> {
            if (method.getName().equals("showProgress") && arguments[1] instanceof DepthCalculation) ((ProgressReporter) arguments[1]).cancel();
            return method.invoke(view, arguments);
        }));
        model.postProcess();
        // A cancelled calculation leaves depths empty.
        assertTrue(rest.getProperties().getDepths().isEmpty());
        typeToInstance.put(View.class, view);
        model.postProcess();
        // With the real view back, a second postProcess computes the depths, so the cancelled
        // empty result was not kept.
        assertEquals(Set.of(2), new HashSet<>(rest.getProperties().getDepths()));
    }

    @Test
    void historyRestoresLevelScopeAndSelection() {
        buildHigherLevels();
        InteractionHistory history = InteractionHistory.class.cast(typeToInstance.get(InteractionHistory.class));
        // With nothing added yet, the next state is already at function level.
        assertEquals(Model.Level.FUNCTION, history.getNextInteractionState().getLevel());
        model.setUserSelectedElement(help);
        model.setElementScope(List.of(run, help));
        model.setElementScopeOwner("p.a.A");
        // First snapshot: function level, help selected, scope run and help, owned by p.a.A.
        history.add(mutableModel.getInteractionState());
        model.levelUp();
        model.clearElementSelectionScopes();
        // Second snapshot: class level with no scope.
        history.add(mutableModel.getInteractionState());

        // Going back restores the first snapshot's level, selection, scope and scope owner.
        mutableModel.setInteractionState(history.getPreviousInteractionState());
        assertEquals(Model.Level.FUNCTION, model.getLevel());
        assertEquals(List.of(help), List.copyOf(model.getUserSelectedElements()));
        assertFalse(model.isInElementScope(work));
        assertEquals("p.a.A", mutableModel.getInteractionState().getScopeElementName());
    }

    @Test
    void deletingAfterMovingDependenciesLeavesNoRelationToTheRemovedElement() {
        Element lambda = function("p/a/A", "lambda$run$0", 5);
        depend(run, lambda);
        depend(lambda, work);
        // The lambda sits between run and work; its calls move to run before it is deleted.
        mutableModel.moveDependenciesFrom(lambda, run);
        mutableModel.deleteElement(lambda);

        assertFalse(model.getFunctionElements().contains(lambda));
        for (Element element : model.getFunctionElements()) {
            assertFalse(element.getRelations().getImmediateChildren().contains(lambda));
            assertFalse(element.getRelations().getImmediateParents().contains(lambda));
            assertFalse(element.getRelations().getFunctionChildren().contains(lambda));
        }
        assertTrue(work.getRelations().getImmediateParents().contains(run));
        // run keeps its own call to work and gains the one moved from the lambda, in the ordered
        // call list.
        assertEquals(List.of(help, work, work), run.getRelations().getFunctionChildren());
    }

    private void buildHigherLevels() {
        // Function owning sets are created first, so the classes exist when the next loop asks for
        // their owning packages.
        for (Element function : List.copyOf(model.getFunctionElements())) internal(model.getOwningSet(function));
        for (Element classElement : List.copyOf(model.getElements(Model.Level.CLASS))) internal(model.getOwningSet(classElement));
        // Class-level dependencies are added before package-level ones.
        model.getSubLevelDependencyAlgorithm().addDependencies(Model.Level.CLASS);
        model.getSubLevelDependencyAlgorithm().addDependencies(Model.Level.PACKAGE);
    }

    private Set<List<Element>> chains(Iterable<Tuple> tuples) {
        Set<List<Element>> chains = new HashSet<>();
        for (Tuple tuple : tuples) chains.add(tuple.getElements());
        return chains;
    }

    private Element function(String className, String name, int bytecodeLength) {
        // Finds the element by class, name and descriptor ()V, which all of these functions share.
        ConcreteElement element = (ConcreteElement) FunctionElements.class.cast(typeToInstance.get(FunctionElements.class))
                .getFunctionElement(className, name, "()V");
        element.setInternal();
        element.setBytecodeLength(bytecodeLength);
        return element;
    }

    private Element internal(Element element) {
        ((ConcreteElement) element).setInternal();
        return element;
    }

    private void depend(Element parent, Element child) {
        parent.getRelations().addChild(child);
        // The ordered call list is kept apart from the child relation and is what
        // getFunctionChildren returns.
        parent.getRelations().addFunctionChild(child);
        child.getRelations().addParent(parent);
    }
}
