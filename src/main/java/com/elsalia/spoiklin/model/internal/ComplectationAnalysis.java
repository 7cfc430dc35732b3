package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;

import java.util.Map;

/**
 * "Complectation": how many times the element was counted into the level's tuples.
 */
class ComplectationAnalysis extends BaseAnalysis {

    ComplectationAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Complectation");
    }

    @Override
    double calculate(Element element) {
        // The count is taken as it stands, with no scaling. Only ConcreteElement is accepted.
        return ((ConcreteElement) element).getTupleMembershipCount();
    }
}
