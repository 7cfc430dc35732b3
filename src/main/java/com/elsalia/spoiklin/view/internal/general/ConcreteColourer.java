package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.view.internal.Colourer;

import java.util.Map;

/**
 * Picks the colours that elements are drawn in.
 */
public class ConcreteColourer implements Colourer {

    public ConcreteColourer(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(Colourer.class, this);
    }
}
