/*
 * Builds a text report of how many model elements share each value of the current analysis.
 * getReport gets the current analysis from the system library and counts the model's internal
 * elements per analysis value in a hash map. It then writes a header with the analysis name,
 * followed by one "value = count" line for each distinct value. Both the library and the model
 * come from the shared type-to-instance map. The library is read once, at construction. The model
 * is read again on every count.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class AnalysisDistribution {

    private final Map<Class<?>, Object> typeToInstance;
    private final SystemLibrary lib;

    AnalysisDistribution(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        this.lib = (SystemLibrary) typeToInstance.get(SystemLibrary.class);
    }

    String getReport() {
        Analysis currentAnalysis = lib.getCurrentAnalysis(typeToInstance);
        Map<Double, Integer> valueToNumElements = getValueToNumElements(currentAnalysis);

        return getOutput(currentAnalysis, valueToNumElements);

    }

    private String getOutput(Analysis currentAnalysis, Map<Double, Integer> valueToNumElements) {
        StringBuffer buffer = getInitializedBuffer(currentAnalysis);
        addResults(valueToNumElements, buffer);
        return buffer.toString();
    }

    private void addResults(Map<Double, Integer> valueToNumElements, StringBuffer buffer) {
        // Copying the keys into a TreeSet prints the values in ascending order, which the HashMap
        // alone does not give. For example, counts {2.0=3, 0.5=1} print the 0.5 line first and the
        // 2.0 line second.
        Set<Double> values = new TreeSet<>(valueToNumElements.keySet());
        for (Double value : values) {
            buffer.append(lib.getPrettifiedNumberText(value) + " = " + valueToNumElements.get(value)
            + "\n");
        }
    }

    private StringBuffer getInitializedBuffer(Analysis currentAnalysis) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Analysis: " + currentAnalysis.getName() + "\n\n");
        return buffer;
    }

    /**
     * Every internal element adds exactly one to some count, so the counts sum to the number of
     * internal elements. An empty model gives an empty map, and the report is then just the
     * header.
     */
    Map<Double, Integer> getValueToNumElements(Analysis currentAnalysis) {
        Model model = (Model) typeToInstance.get(Model.class);
        Map<Double, Integer> valueToNumElements = new HashMap<>();

        Collection<Element> elements = model.getInternalElements();
        for (Element element : elements) {
            mapValueToElement(currentAnalysis, valueToNumElements, element);
        }
        return valueToNumElements;
    }

    private void mapValueToElement(Analysis currentAnalysis, Map<Double, Integer> valueToNumElements, Element element) {
        // Elements are grouped by exact double equality, so values that differ only slightly land
        // on separate lines. For example, values 1.0, 1.0 and 3.0 give {1.0=2, 3.0=1}.
        double value = element.getAnalysisValue(currentAnalysis);
        Integer num = valueToNumElements.get(value);
        // The first element seen with a value has no entry yet, so its count starts from zero
        // before the increment.
        if (num == null) {
            num = 0;
        }
        valueToNumElements.put(value, num + 1);
    }

}
