package com.elsalia.spoiklin.view.internal;

import com.elsalia.spoiklin.view.MinMax;

import java.awt.Color;

/**
 * The colour for an analysis value, from where it lies between the smallest and largest values drawn.
 */
public interface Colourer {
    /**
     * ConcreteColourer clamps a value outside minMax to the nearer end.
     */
    Color getColour(double value, MinMax minMax);
}
