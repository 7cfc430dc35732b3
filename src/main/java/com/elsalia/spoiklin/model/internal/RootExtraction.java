package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Finds the elements from which every element of a collection can be reached. Those the predicate
 * calls roots come first. A part that no root reaches, a cycle with nothing above it, gets one of
 * its elements as a stand-in root.
 */
class RootExtraction {
    private final Ensemble ensemble;
    private final Predicate<Element> isRoot;
    private final Function<Element, Collection<Element>> children;

    RootExtraction(Map<Class<?>, Object> typeToInstance, Predicate<Element> isRoot, Function<Element, Collection<Element>> children) {
        this.ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
        this.isRoot = isRoot;
        this.children = children;
    }

    Collection<Element> getRoots(Collection<Element> elements) {
        List<Element> roots = new ArrayList<>(ensemble.select(elements, isRoot));
        Collection<Element> reached = new HashSet<>(roots);
        // children must give everything reachable from an element, not just its immediate
        // children, or deeper elements would look unreached.
        for (Element root : roots) reached.addAll(children.map(root));
        roots.addAll(getStandInRoots(elements, reached));
        return roots;
    }

    /**
     * An element reached from a later stand-in gives up its place, so each unreached part keeps
     * the one element that reaches all of it.
     */
    private Collection<Element> getStandInRoots(Collection<Element> elements, Collection<Element> reached) {
        List<Element> standIns = new ArrayList<>();
        for (Element element : elements) {
            if (reached.contains(element)) continue;
            Collection<Element> reachable = children.map(element);
            // For example, with a cycle A↔B and C→A in the order A, B, C: A is taken first, B is
            // skipped as reached, then C reaches A, so A is removed and only C stays.
            standIns.removeAll(reachable);
            standIns.add(element);
            // The element is marked reached even if children leaves it out of its own reachable
            // set.
            reached.add(element);
            reached.addAll(reachable);
        }
        return standIns;
    }
}
