package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;

/**
 * Holds for an element that nothing depends on.
 */
class IsOrphan implements Predicate<Element> {

    @Override
    public boolean apply(Element element) {
        // Any immediate parent counts, whatever its scope; compare IsOrphanInScope.
        return element.getRelations().getImmediateParents().isEmpty();
    }
}
