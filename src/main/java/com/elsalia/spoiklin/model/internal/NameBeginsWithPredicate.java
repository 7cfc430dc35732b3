package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;

/**
 * Holds for an element whose short presentation name, as the diagram shows it, starts with the text.
 */
class NameBeginsWithPredicate implements Predicate<Element> {
    private final String beginning;

    NameBeginsWithPredicate(String beginning) {
        this.beginning = beginning;
    }

    @Override
    public boolean apply(Element element) {
        // A case-sensitive prefix test on the short name only.
        return element.getNaming().getShortPresentationName().startsWith(beginning);
    }
}
