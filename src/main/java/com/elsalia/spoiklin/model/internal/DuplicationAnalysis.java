/*
 * Groups internal, non-abstract functions by a key made of their bytecode length and the set of
 * their immediate children. Each function then counts and names the others that share its key.
 * calculateValues rebuilds the groups before the base class calculates each element, so values are
 * only right after that call. Highlighting also covers any duplicate of a user-selected element.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * "Duplication": how many other internal functions with a body have the same bytecode length and
 * the same immediate children. A selected function highlights its duplicates too.
 */
class DuplicationAnalysis extends BaseAnalysis {
    /**
     * Filled only by calculateValues; before its first call, every function counts as having no
     * duplicates.
     */
    private final Map<List<Object>, List<Element>> keyToFunctions = new HashMap<>();

    DuplicationAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Duplication");
    }

    @Override
    void calculateValues(Collection<Element> elements) {
        keyToFunctions.clear();
        for (Element element : elements)
            if (hasBody(element)) keyToFunctions.computeIfAbsent(getKey(element), key -> new ArrayList<>()).add(element);
        super.calculateValues(elements);
    }

    private static boolean hasBody(Element element) {
        return element.getProperties().isInternal() && !element.getProperties().isAbstract();
    }

    private static List<Object> getKey(Element element) {
        // Children go into a HashSet, so the key ignores their order and repeats: children (f, g)
        // and (g, f) with length 40 give equal keys.
        return List.of(element.getBytecodeLength(), new HashSet<>(element.getRelations().getImmediateChildren()));
    }

    @Override
    double calculate(Element element) {
        return getDuplicates(element).size();
    }

    private List<Element> getDuplicates(Element element) {
        if (!hasBody(element)) return List.of();
        List<Element> duplicates = new ArrayList<>(keyToFunctions.getOrDefault(getKey(element), List.of()));
        // Drops the function itself, so each member of a group of three gets 2.
        duplicates.remove(element);
        return duplicates;
    }

    @Override
    public Collection<String> getDescription(Element element) {
        List<String> lines = new ArrayList<>(super.getDescription(element));
        for (Element duplicate : getDuplicates(element)) lines.add("Same as " + duplicate.getNaming().getPresentationName());
        return lines;
    }

    @Override
    public boolean isHighlighted(Element element) {
        if (super.isHighlighted(element)) return true;
        Collection<Element> selection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class)).getUserSelectedElements();
        // A selected element's duplicates are highlighted even when none of them passes the base
        // test.
        return selection.stream().anyMatch(selected -> getDuplicates(selected).contains(element));
    }

    @Override
    public boolean isAvailableAtLevel(Model.Level level) {
        return level == Model.Level.FUNCTION;
    }
}
