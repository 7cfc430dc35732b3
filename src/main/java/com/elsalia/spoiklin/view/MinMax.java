package com.elsalia.spoiklin.view;

/**
 * The smallest and largest analysis values met among the elements drawn.
 */
public interface MinMax {
    /**
     * Widens the range to take in the value.
     */
    void include(double value);
    double getMin();
    double getMax();
}
