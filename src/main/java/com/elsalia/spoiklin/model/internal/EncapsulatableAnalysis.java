package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.Collection;
import java.util.Map;

/**
 * "Encapsulatable": 1 for an internal public function that is called, and only from its own
 * class, so that it could be private; 0 for any other.
 */
class EncapsulatableAnalysis extends BaseAnalysis {

    EncapsulatableAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Encapsulatable");
    }

    @Override
    double calculate(Element element) {
        // Only internal public functions can score; anything else is 0 before the parent lookup is
        // made.
        if (!element.getProperties().isInternal() || !element.getProperties().isPublic()) return 0;
        SystemLibrary sysLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
        Collection<Element> parents = sysLib.getImmediateInternalParents(typeToInstance, element);
        Element owningSet = element.getRelations().getOwningSet();
        // allMatch on an empty stream is true, so without the isEmpty test a function nobody calls
        // would score 1.
        return !parents.isEmpty() && parents.stream().allMatch(parent -> owningSet.equals(parent.getRelations().getOwningSet())) ? 1 : 0;
    }

    @Override
    public boolean isAvailableAtLevel(Model.Level level) {
        return level == Model.Level.FUNCTION;
    }
}
