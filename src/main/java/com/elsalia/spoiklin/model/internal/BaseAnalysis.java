/*
 * Holds what each analysis shares: a subclass supplies calculate, and calculateValues stores its
 * result on each ConcreteElement, which getDescription later reads back and prints with at most
 * two decimals. Highlighting is worked out once, from the user selection and the tuples that
 * contain each selected element, and then kept until clearCache is called, so changes to the
 * selection in between are not seen. A dependency is drawn only when both of its ends are
 * highlighted.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Tuple;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * What the analyses share: a value per element, a description line, and highlighting of the user's
 * selection with every element on a tuple through it.
 */
abstract class BaseAnalysis implements Analysis {
    final Map<Class<?>, Object> typeToInstance;
    private final String name;
    /**
     * Lazy cache: null means not yet worked out since the last clearCache.
     */
    private Collection<Element> highlighted;

    BaseAnalysis(Map<Class<?>, Object> typeToInstance, String name) {
        this.typeToInstance = typeToInstance;
        this.name = name;
    }

    /**
     * The element's value at its own level.
     */
    abstract double calculate(Element element);

    void calculateValues(Collection<Element> elements) {
        // Every element must be a ConcreteElement, or the cast throws a ClassCastException.
        for (Element element : elements) ((ConcreteElement) element).setAnalysisValue(this, calculate(element));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Collection<String> getDescription(Element element) {
        SystemLibrary sysLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
        return List.of(name + ": " + sysLib.getPrettifiedNumberText(element.getAnalysisValue(this)));
    }

    @Override
    public boolean isHighlighted(Element element) {
        if (highlighted == null) highlighted = getSelectionWithItsTuples();
        return highlighted.contains(element);
    }

    private Collection<Element> getSelectionWithItsTuples() {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        Collection<Element> selection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class)).getUserSelectedElements();
        // Starts from the selection, so a selected element on no tuple is still highlighted;
        // selecting B when a tuple A, B, C exists gives {A, B, C}.
        Collection<Element> family = new HashSet<>(selection);
        for (Element selected : selection)
            for (Tuple tuple : model.getSFTsContaining(selected)) family.addAll(tuple.getElements());
        return family;
    }

    @Override
    public boolean canDependencyBeDrawn(Element from, Element to) {
        return isHighlighted(from) && isHighlighted(to);
    }

    @Override
    public boolean isAvailableAtLevel(Model.Level level) {
        // ConcreteAnalyses uses this to filter the active analyses and to fall back from the
        // current one; here every level is allowed.
        return true;
    }

    void clearCache() {
        highlighted = null;
    }
}
