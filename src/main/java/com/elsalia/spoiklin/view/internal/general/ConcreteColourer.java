package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.view.MinMax;
import com.elsalia.spoiklin.view.internal.Colourer;

import java.awt.Color;
import java.util.Map;

/**
 * Picks the colours that elements are drawn in: from blue at the smallest analysis value through
 * green and yellow to red at the largest.
 */
public class ConcreteColourer implements Colourer {
    /**
     * In HSB a hue of 2/3 is blue and 0 is red.
     */
    private static final float BLUE_HUE = 2f / 3f;

    public ConcreteColourer(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(Colourer.class, this);
    }

    @Override
    public Color getColour(double value, MinMax minMax) {
        double range = minMax.getMax() - minMax.getMin();
        // When every value is equal the range is 0 and all values are drawn blue, with no
        // division.
        float share = range > 0 ? (float) ((value - minMax.getMin()) / range) : 0f;
        // Clamped, so out-of-range values stay between blue and red. For min 0, max 10 and value
        // 5: share 0.5 and hue 1/3, which is green.
        return Color.getHSBColor(BLUE_HUE * (1f - Math.max(0f, Math.min(1f, share))), 0.7f, 0.95f);
    }
}
