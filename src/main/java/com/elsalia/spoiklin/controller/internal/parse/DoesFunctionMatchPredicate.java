package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;

/**
 * Holds for a function with the same name and signature as the given one.
 */
class DoesFunctionMatchPredicate implements Predicate<Element> {
    private final Element function;

    DoesFunctionMatchPredicate(Element function) {
        this.function = function;
    }

    @Override
    public boolean apply(Element element) {
        // The owning class is not compared, so a function in any class with the same name and
        // signature matches.
        return element.getNaming().getName().equals(function.getNaming().getName())
                && element.getSignature().equals(function.getSignature());
    }
}
