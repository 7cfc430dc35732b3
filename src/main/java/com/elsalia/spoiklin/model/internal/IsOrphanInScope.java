/*
 * Keeps an element only when the model has it in scope and none of its immediate parents is in
 * scope, so parents outside the scope are ignored.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

/**
 * Holds for an element in scope that no element in scope depends on.
 */
class IsOrphanInScope implements Predicate<Element> {
    private final Model model;

    IsOrphanInScope(Map<Class<?>, Object> typeToInstance) {
        // The model must be registered before construction, because it is looked up only here.
        this.model = Model.class.cast(typeToInstance.get(Model.class));
    }

    @Override
    public boolean apply(Element element) {
        return model.isInElementScope(element) && !hasParentInScope(element);
    }

    private boolean hasParentInScope(Element element) {
        for (Element parent : element.getRelations().getImmediateParents())
            if (model.isInElementScope(parent)) return true;
        return false;
    }
}
