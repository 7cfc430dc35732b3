package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts each owning set's list of the functions drawn under it, empty: the adornment adds each
 * function as the drawing meets it.
 */
class InitialiseContainedFunction implements Function<Element, Element> {
    private final Map<Element, List<Element>> owningSetToFunctions;

    InitialiseContainedFunction(Map<Element, List<Element>> owningSetToFunctions) {
        this.owningSetToFunctions = owningSetToFunctions;
    }

    @Override
    public Element map(Element owningSet) {
        // Replaces any list the owning set had, so running it again resets the order of that set's
        // functions to when they are first met.
        owningSetToFunctions.put(owningSet, new ArrayList<>());
        // The owning set is returned unchanged, so the step can sit in a chain of mappings.
        return owningSet;
    }
}
