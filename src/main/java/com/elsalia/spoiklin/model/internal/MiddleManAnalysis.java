package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * "Middle man": 1 for an internal function, other than a constructor or an abstract function, that
 * makes a single call, to an internal function, and whose body is no longer than passing that call
 * on takes; 0 for any other.
 */
class MiddleManAnalysis extends BaseAnalysis {
    /**
     * Loading a field and a few arguments, an interface call and a return.
     */
    private static final int LONGEST_CALL_PASSED_ON = 16;

    MiddleManAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Middle man");
    }

    @Override
    double calculate(Element element) {
        return isMiddleMan(element) ? 1 : 0;
    }

    private static boolean isMiddleMan(Element element) {
        List<Element> calls = element.getRelations().getFunctionChildren();
        // No calls, or two or more, is never a middle man; a body of exactly 16 bytes still
        // counts. The cast requires every element here to be a ConcreteElement.
        return element.getProperties().isInternal() && !element.getProperties().isAbstract() && !((ConcreteElement) element).isConstructor()
                && calls.size() == 1 && calls.get(0).getProperties().isInternal() && element.getBytecodeLength() <= LONGEST_CALL_PASSED_ON;
    }

    @Override
    public Collection<String> getDescription(Element element) {
        List<String> lines = new ArrayList<>(super.getDescription(element));
        // The test is repeated so the line is added only for a middle man; get(0) is then its one
        // call.
        if (isMiddleMan(element)) lines.add("Passes the call on to " + element.getRelations().getFunctionChildren().get(0).getNaming().getPresentationName());
        return lines;
    }

    @Override
    public boolean isAvailableAtLevel(Model.Level level) {
        return level == Model.Level.FUNCTION;
    }
}
