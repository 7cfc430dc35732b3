/*
 * Registers itself under AnalysisGroup2 and adds eight further analyses to the ConcreteAnalyses
 * found in typeToInstance, so that registry must be built and registered first. It also builds two
 * sorted texts: for a class or package, its public functions used from outside it, as found by
 * EfficiencyAnalysis; and for the model's internal elements, suggestions to move an element to the
 * owning set that holds most of its internal dependencies.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analyses;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The analyses beside the bytecode size, which the constructor adds to the Analyses, and the
 * texts that suggest an interface to extract and elements to move.
 */
public class ConcreteAnalysisGroup2 implements AnalysisGroup2 {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteAnalysisGroup2(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(AnalysisGroup2.class, this);
        ConcreteAnalyses analyses = ConcreteAnalyses.class.cast(typeToInstance.get(Analyses.class));
        // Each getter makes a new instance, so the analyses added here are separate from any a
        // caller later gets from the same getters; a name already present replaces the earlier
        // analysis but keeps its place.
        for (Analysis analysis : List.of(getNewPublicAnalysis(), getNewDepthAnalysis(), getNewComplectationAnalysis(), getNewDuplicationAnalysis(),
                getNewEncapsulatableAnalysis(), getNewSubelementAnalysis(), getNewEfficiencyAnalysis(), getNewMiddleManAnalysis()))
            analyses.addAnalysis((BaseAnalysis) analysis);
    }

    @Override
    public Analysis getNewDuplicationAnalysis() {
        return new DuplicationAnalysis(typeToInstance);
    }

    @Override
    public Analysis getNewEncapsulatableAnalysis() {
        return new EncapsulatableAnalysis(typeToInstance);
    }

    @Override
    public Analysis getNewComplectationAnalysis() {
        return new ComplectationAnalysis(typeToInstance);
    }

    @Override
    public Analysis getNewPublicAnalysis() {
        return new PublicAnalysis(typeToInstance);
    }

    @Override
    public Analysis getNewDepthAnalysis() {
        return new DepthAnalysis(typeToInstance);
    }

    @Override
    public Analysis getNewEfficiencyAnalysis() {
        return new EfficiencyAnalysis(typeToInstance);
    }

    /**
     * One line for each public function of the class or package, constructors aside, that is called
     * from outside it.
     */
    @Override
    public Collection<String> getExtractInterfaceText(Element element) {
        List<String> lines = new ArrayList<>();
        // Constructors are left out even when they are public and called from outside.
        for (Element function : EfficiencyAnalysis.getPublicFunctionsUsedFromOutside(element))
            if (!((ConcreteElement) function).isConstructor()) lines.add(function.getNaming().getPresentationName() + " " + function.getSignature());
        // Natural string order, so the lines sort by presentation name first, as it leads each
        // line.
        lines.sort(null);
        return lines;
    }

    @Override
    public Analysis getNewSubelementAnalysis() {
        return new SubelementAnalysis(typeToInstance);
    }

    @Override
    public Analysis getNewMiddleManAnalysis() {
        return new MiddleManAnalysis(typeToInstance);
    }

    /**
     * One line for each internal element of the current level that more than half of its internal
     * dependencies, both ways, join to one owning set other than its own.
     */
    @Override
    public Collection<String> getReallocationSuggestionText() {
        List<String> lines = new ArrayList<>();
        for (Element element : Model.class.cast(typeToInstance.get(Model.class)).getInternalElements()) {
            // Elements with no owning set have nothing to move from and are skipped.
            if (element.getRelations().getOwningSet() != null) addReallocation(element, lines);
        }
        lines.sort(null);
        return lines;
    }

    /**
     * An element a.X.f with 3 of its 5 dependencies in a.Y gives the line "a.X.f -> a.Y (3 of 5
     * dependencies)".
     */
    private void addReallocation(Element element, List<String> lines) {
        SystemLibrary sysLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
        // Children and parents go into one list, so an element that is both is counted twice.
        List<Element> dependencies = new ArrayList<>(sysLib.getImmediateInternalChildren(typeToInstance, element));
        dependencies.addAll(sysLib.getImmediateInternalParents(typeToInstance, element));
        // Self-links and dependencies with no owning set are dropped before counting, so they do
        // not enlarge the total either.
        dependencies.removeIf(dependency -> dependency.equals(element) || dependency.getRelations().getOwningSet() == null);
        Map<Element, Integer> owningSetToCount = new HashMap<>();
        // Counts the dependencies per owning set; merge starts each new set at 1.
        for (Element dependency : dependencies) owningSetToCount.merge(dependency.getRelations().getOwningSet(), 1, Integer::sum);
        // A strict majority of the whole list: 3 of 5 gives a line since 6 > 5, but 2 of 4 does
        // not since 4 > 4 fails, so at most one set can pass and the element's own set is never
        // suggested.
        for (Map.Entry<Element, Integer> entry : owningSetToCount.entrySet())
            if (!entry.getKey().equals(element.getRelations().getOwningSet()) && 2 * entry.getValue() > dependencies.size())
                lines.add(element.getNaming().getPresentationName() + " -> " + entry.getKey().getNaming().getPresentationName()
                        + " (" + entry.getValue() + " of " + dependencies.size() + " dependencies)");
    }
}
