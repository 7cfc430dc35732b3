/*
 * Declares a strength for each dependency between two elements, and a maximum.
 */
package com.elsalia.spoiklin.model;

public interface DependencyStrength {
    int getMaxLevelStrength();
    int getDependencyStrength(Element from, Element to);
}
