/*
 * Declares one analysis: its name, per-element description and highlighting, which dependencies it
 * draws, and its levels.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface Analysis {
    String getName();
    Collection<String> getDescription(Element element);
    boolean isHighlighted(Element element);
    boolean canDependencyBeDrawn(Element from, Element to);
    boolean isAvailableAtLevel(Model.Level level);
}
