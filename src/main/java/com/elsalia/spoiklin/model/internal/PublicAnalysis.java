package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

/**
 * "Public": 1 for a public function, 0 for any other. Only functions carry their access flags.
 */
class PublicAnalysis extends BaseAnalysis {

    PublicAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Public");
    }

    @Override
    double calculate(Element element) {
        return element.getProperties().isPublic() ? 1 : 0;
    }

    @Override
    public boolean isAvailableAtLevel(Model.Level level) {
        return level == Model.Level.FUNCTION;
    }
}
