/*
 * ConcreteController implements these; several of them end in a history snapshot and a redraw, and
 * searchFor shows at most maxNumberOfMatches names.
 */
package com.elsalia.spoiklin.controller.internal;

/**
 * The controller's steps that the command classes share.
 */
public interface ControllerSupport {
    void addStateSnapshot();
    void clearUserSelectedElement();
    void clearViewCache();
    void expandAllScope();
    void levelUp();
    void postProcess();
    void postProcessModel();
    void recalculateHighlightedElements();
    void removeHighlightedFromScope();
    void saveSequenceGraphics();
    void searchFor(String text, int maxNumberOfMatches);
    void setScopeToHighlighted();
}
