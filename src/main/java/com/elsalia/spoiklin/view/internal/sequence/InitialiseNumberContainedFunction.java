/*
 * Sets the contained-function count of each owning set it is mapped over to zero, and returns the
 * set unchanged so that it fits an ensemble mapping. The adornment's lane widths and slot
 * positions are read from these counts once they are filled in.
 */
package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;

import java.util.Map;

/**
 * Starts each owning set's count of contained functions at zero.
 */
class InitialiseNumberContainedFunction implements Function<Element, Element> {
    private final Map<Element, Integer> owningSetToNumContained;

    InitialiseNumberContainedFunction(Map<Element, Integer> owningSetToNumContained) {
        this.owningSetToNumContained = owningSetToNumContained;
    }

    @Override
    public Element map(Element owningSet) {
        owningSetToNumContained.put(owningSet, 0);
        return owningSet;
    }
}
