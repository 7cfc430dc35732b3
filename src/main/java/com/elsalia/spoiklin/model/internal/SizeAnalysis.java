package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

/**
 * "Size (bytecode)": a function's bytecode length; an owning set's, the sum over what it owns.
 */
class SizeAnalysis extends BaseAnalysis {

    SizeAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Size (bytecode)");
    }

    @Override
    double calculate(Element element) {
        if (element.getLevel() == Model.Level.FUNCTION) return element.getBytecodeLength();
        double size = 0;
        // Recursive: a package sums its classes, and each class sums its functions; owning nothing
        // gives 0.
        for (Element owned : element.getRelations().getOwned()) size += calculate(owned);
        return size;
    }
}
