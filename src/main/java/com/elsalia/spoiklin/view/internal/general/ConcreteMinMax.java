package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.view.MinMax;

/**
 * The smallest and largest values included so far; both read 0 until a value is included.
 */
class ConcreteMinMax implements MinMax {
    /**
     * Infinite starting values let the first included value become both min and max. Until then
     * min > max, which marks "nothing included yet".
     */
    private double min = Double.POSITIVE_INFINITY;
    private double max = Double.NEGATIVE_INFINITY;

    @Override
    public void include(double value) {
        min = Math.min(min, value);
        max = Math.max(max, value);
    }

    @Override
    public double getMin() {
        return min > max ? 0 : min;
    }

    @Override
    public double getMax() {
        return min > max ? 0 : max;
    }
}
