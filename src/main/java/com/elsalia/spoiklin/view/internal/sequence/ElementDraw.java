/*
 * The drawing walk as the adornment sees it: getNextYCoordinate gives the height at which each
 * call's arrow is drawn.
 */
package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.model.Element;

import java.util.Collection;

interface ElementDraw {
    void drawElement(Element caller, Element elementToBeDrawn, Collection<Element> encounteredSoFar, Collection<Element> drawn);
    int getNextYCoordinate();
    void recordEncounteredChildren(Element element, Collection<Element> encounteredSoFar);
}
