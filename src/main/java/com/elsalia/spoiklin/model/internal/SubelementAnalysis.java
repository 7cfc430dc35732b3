/*
 * Counts the elements that a class or package directly owns, without adding what those elements
 * own in turn; the analysis is offered at every level except functions.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

/**
 * "Subelements": how many elements a class or package owns.
 */
class SubelementAnalysis extends BaseAnalysis {

    SubelementAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Subelements");
    }

    @Override
    double calculate(Element element) {
        return element.getRelations().getOwned().size();
    }

    @Override
    public boolean isAvailableAtLevel(Model.Level level) {
        return level != Model.Level.FUNCTION;
    }
}
