package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Analyses;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Model;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of analyses, in the order they were added, and the one that colours the diagram.
 */
public class ConcreteAnalyses implements Analyses {
    private final Model model;
    private final Map<String, BaseAnalysis> nameToAnalysis = new LinkedHashMap<>();
    private Analysis currentAnalysis;

    public ConcreteAnalyses(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(Analyses.class, this);
        // The Model must already be in the shared map. The Model learns of these analyses before
        // any analysis is added.
        this.model = Model.class.cast(typeToInstance.get(Model.class));
        model.setAnalyses(this);
        addAnalysis(new SizeAnalysis(typeToInstance));
        // The size analysis is added first, so it becomes current and is the fallback in
        // getCurrentAnalysis.
        currentAnalysis = nameToAnalysis.values().iterator().next();
    }

    void addAnalysis(BaseAnalysis analysis) {
        // A name already present is replaced, but it keeps its earlier place in the order.
        nameToAnalysis.put(analysis.getName(), analysis);
    }

    /**
     * An analysis chosen at another level where it means nothing here gives way to the first one.
     */
    @Override
    public Analysis getCurrentAnalysis() {
        // The first analysis is returned even when it is not available at this level either.
        return currentAnalysis.isAvailableAtLevel(model.getLevel()) ? currentAnalysis : nameToAnalysis.values().iterator().next();
    }

    @Override
    public void setCurrentAnalysis(Analysis analysis) {
        // The analysis is not checked here against the level or the registry. getCurrentAnalysis
        // applies the level rule when it reads it.
        currentAnalysis = analysis;
    }

    @Override
    public Collection<Analysis> getAllAnalyses() {
        // A read-only view, so analyses added later still appear in it.
        return Collections.unmodifiableCollection(nameToAnalysis.values());
    }

    /**
     * Null for a name no analysis has.
     */
    @Override
    public Analysis getAnalysis(String name) {
        return nameToAnalysis.get(name);
    }

    /**
     * The analyses that mean something at the current level.
     */
    @Override
    public Collection<Analysis> getActiveAnalyses() {
        Model.Level level = model.getLevel();
        // An unmodifiable list, in registration order.
        return nameToAnalysis.values().stream().filter(a -> a.isAvailableAtLevel(level)).map(Analysis.class::cast).toList();
    }

    /**
     * Forgets what each analysis worked out from the selection, so that the next question recomputes it.
     */
    @Override
    public void clearCache() {
        for (BaseAnalysis analysis : nameToAnalysis.values()) analysis.clearCache();
    }

    /**
     * Sets every active analysis's value on each element of the current level.
     */
    void recalculate() {
        // The cache is cleared first, so the next highlighting question works its answer out
        // afresh.
        clearCache();
        // Only active analyses are calculated. Inactive ones keep whatever values they had before.
        for (Analysis analysis : getActiveAnalyses())
            ((BaseAnalysis) analysis).calculateValues(model.getElements());
    }
}
