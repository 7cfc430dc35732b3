/*
 * Moves each immediate parent of the old function onto the given new function, updating both sides
 * of every link. The old function's own relation lists are not changed here.
 */
package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementRelations;

import java.util.Collection;

class RedirectToNewFunction implements Function<Element, Element> {
    private final Element oldFunction;

    RedirectToNewFunction(Element oldFunction) {
        this.oldFunction = oldFunction;
    }

    @Override
    public Element map(Element newFunction) {
        Collection<Element> parents = oldFunction.getRelations().getImmediateParents();
        //attach each parent of the old function to the new function instead
        for (Element parent : parents) {
            newFunction.getRelations().addParent(parent);
            ElementRelations parentRelations = parent.getRelations();
            parentRelations.addChild(newFunction);
            // The parent drops the old child in its general child list and also in its
            // function-child list, so neither still points at the old function.
            parentRelations.removeChild(oldFunction);
            parentRelations.swapFunctionChild(oldFunction, newFunction);
        }
        // Returned unchanged so that a map over several new functions yields them all.
        return newFunction;
    }
}
