/*
 * Rebuilds a level's derived data in a fixed order: postProcess marks the model as preparing,
 * rebuilds the tuples from the roots of the internal elements through the ensemble, sets depths,
 * recomputes dependency strengths and then recalculates the analyses. The tuples-processed flag is
 * false from before the rebuild until the strengths are done. elementToTuples indexes each tuple
 * under every element it holds. postProcess adds to it without emptying it, so emptying it is left
 * to clear or clearElementToTuples.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.DependencyStrength;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.SubLevelDependencyAlgorithm;
import com.elsalia.spoiklin.model.Tuple;
import com.elsalia.spoiklin.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Derives the current level's tuples, depths, dependency strengths and analysis values once its
 * elements are in place.
 */
class PostProcess {
    private final Map<Class<?>, Object> typeToInstance;
    private final Model model;
    private final LocalModel localModel;
    /**
     * Lookup from an element to the tuples that hold it; an element in no tuple has no entry.
     */
    private final Map<Element, Collection<Tuple>> elementToTuples = new HashMap<>();
    private final DepthCalculation depthCalculation;
    private final ConcreteDependencyStrength dependencyStrength;
    private final SubLevelDependencyAlgorithm subLevelDependencyAlgorithm;

    PostProcess(Map<Class<?>, Object> typeToInstance, Model model, LocalModel localModel) {
        this.typeToInstance = typeToInstance;
        this.model = model;
        this.localModel = localModel;
        this.depthCalculation = new DepthCalculation(model, typeToInstance);
        this.dependencyStrength = new ConcreteDependencyStrength(typeToInstance);
        this.subLevelDependencyAlgorithm = new ConcreteSubLevelDependencyAlgorithm(model);
    }

    void postProcess() {
        localModel.setPreparingStatus();
        // Lowered before the tuples are cleared and raised only once depths and strengths are
        // done, so the flag stays false for the whole rebuild.
        localModel.setTuplesProcessed(false);
        createTuples();
        depthCalculation.setElementDepths(Options.class.cast(typeToInstance.get(Options.class)));
        dependencyStrength.clear();
        dependencyStrength.calculateStrengths();
        localModel.setTuplesProcessed(true);
        // The analyses run last, after depths and strengths are in place; the cast requires the
        // model's analyses to be a ConcreteAnalyses.
        ConcreteAnalyses.class.cast(model.getAnalyses()).recalculate();
    }

    /**
     * Tuples start from the roots of the level's internal elements. Each element's membership count
     * starts again from zero.
     */
    private void createTuples() {
        localModel.clearTuples();
        // Every element of the level, not only the internal ones, has its analysis reset here.
        for (Element element : model.getElements()) ((ConcreteElement) element).resetAnalysis();
        Collection<Element> roots = model.getAbsoluteRoots(model.getInternalElements());
        // The function is given the number of roots and is passed to the view as the progress
        // reporter while the ensemble maps it over those roots.
        CreateTuplesFunction createTuplesFunction = new CreateTuplesFunction(typeToInstance, roots.size());
        View.class.cast(typeToInstance.get(View.class)).showProgress("Finding tuples ...", createTuplesFunction);
        Ensemble.class.cast(typeToInstance.get(Ensemble.class)).map(roots, createTuplesFunction);
        recordTuples(createTuplesFunction.getTuples());
    }

    private void recordTuples(Collection<Tuple> tuples) {
        model.getTuples().addAll(tuples);
        // The per-level entry is an unmodifiable copy, so later changes to the model's tuple list
        // do not reach it.
        localModel.getLevelToTuples().put(model.getLevel(), Collections.unmodifiableList(new ArrayList<>(tuples)));
        // A tuple that holds an element twice is listed twice under that element.
        for (Tuple tuple : tuples)
            for (Element element : tuple.getElements())
                elementToTuples.computeIfAbsent(element, key -> new ArrayList<>()).add(tuple);
    }

    /**
     * Empties the element index and the dependency strengths, but leaves the model's tuples alone.
     */
    void clear() {
        clearElementToTuples();
        dependencyStrength.clear();
    }

    void clearElementToTuples() {
        elementToTuples.clear();
    }

    void resetDepthCache() {
        depthCalculation.clearCache();
    }

    /**
     * Returns an empty list for an element in no tuple; otherwise it returns the index's own list,
     * not a copy.
     */
    Collection<Tuple> getSFTsContaining(Element element) {
        return elementToTuples.getOrDefault(element, Collections.emptyList());
    }

    DependencyStrength getDependencyStrength() {
        return dependencyStrength;
    }

    SubLevelDependencyAlgorithm getSubLevelDependencyAlgorithm() {
        return subLevelDependencyAlgorithm;
    }
}
