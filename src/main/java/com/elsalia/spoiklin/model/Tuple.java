package com.elsalia.spoiklin.model;

import java.util.List;

/**
 * An ordered chain of elements, each depending on the next.
 */
public interface Tuple {
    /**
     * The list order is the order of the chain.
     */
    List<Element> getElements();
    boolean contains(Element element);
    boolean isCircular();
}
