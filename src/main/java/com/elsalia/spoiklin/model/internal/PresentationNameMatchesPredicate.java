package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;

/**
 * Holds for an element whose full presentation name, such as "a.b.C.run", is the given name.
 */
class PresentationNameMatchesPredicate implements Predicate<Element> {
    private final String presentationName;

    PresentationNameMatchesPredicate(String presentationName) {
        this.presentationName = presentationName;
    }

    @Override
    public boolean apply(Element element) {
        // An exact, case-sensitive match on the full name.
        return element.getNaming().getPresentationName().equals(presentationName);
    }
}
