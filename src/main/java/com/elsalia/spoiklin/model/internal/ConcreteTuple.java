/*
 * Holds elements in the order they are added, as a chain; a non-null circular element marks the
 * tuple as circular.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Tuple;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered chain of elements. A circular tuple records the element where the chain loops back.
 */
class ConcreteTuple implements Tuple {

    private final List<Element> elements = new ArrayList<>();
    private Element circularElement;

    ConcreteTuple() {
    }

    /**
     * Copies the elements but not the circular element, so a copy of a circular tuple starts out
     * not circular.
     */
    ConcreteTuple(Tuple tuple) {
        elements.addAll(tuple.getElements());
    }

    void add(Element element) {
        elements.add(element);
    }

    @Override
    public List<Element> getElements() {
        // Returns the live list, so callers can change the tuple through it.
        return elements;
    }

    @Override
    public boolean contains(Element element) {
        return elements.contains(element);
    }

    boolean isLastElement(Element element) {
        // False for an empty tuple, instead of failing on index -1.
        return !elements.isEmpty() && elements.get(elements.size() - 1).equals(element);
    }

    void setCircular(Element element) {
        circularElement = element;
    }

    @Override
    public boolean isCircular() {
        return circularElement != null;
    }

    Element getCircularElement() {
        return circularElement;
    }
}
