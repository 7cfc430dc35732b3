package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;

import java.util.Collection;

/**
 * Holds for a function that calls at least one of the functions to be drawn.
 */
class HasFunctionChildrenPredicate implements Predicate<Element> {
    /**
     * The collection is held, not copied, so later changes to it change which functions hold.
     */
    private final Collection<Element> functionsToDraw;

    HasFunctionChildrenPredicate(Collection<Element> functionsToDraw) {
        this.functionsToDraw = functionsToDraw;
    }

    @Override
    public boolean apply(Element element) {
        // With no function children, or an empty collection, the predicate never holds.
        for (Element child : element.getRelations().getFunctionChildren())
            if (functionsToDraw.contains(child)) return true;
        return false;
    }
}
