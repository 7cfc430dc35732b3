package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * "Depth": the greatest of the depths at which the element lies below the roots, 0 when depths are
 * not calculated.
 */
class DepthAnalysis extends BaseAnalysis {

    DepthAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Depth");
    }

    @Override
    double calculate(Element element) {
        // Depths {2, 5, 3} give 5, and no depths give 0.
        return element.getProperties().getDepths().stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    @Override
    public Collection<String> getDescription(Element element) {
        List<String> lines = new ArrayList<>(super.getDescription(element));
        // The TreeSet sorts the depths and drops repeats, e.g. [2, 3, 5].
        lines.add("At depths " + new TreeSet<>(element.getProperties().getDepths()));
        return lines;
    }
}
