/*
 * Builds text reports and shows each one in a View dialog. The two distributions gather doubles,
 * one per internal element or one per tuple, and pass them to show, which counts equal values in
 * ascending order and prints running totals with percentage bars. The reallocation report shows
 * the model's suggestion lines, or a sentence saying there are none. Each call reads the model's
 * current level and analysis, so the reports follow whatever level is shown at the time.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Tuple;
import com.elsalia.spoiklin.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The reports opened from the Analysis menu as text dialogs: the cumulative distributions of the
 * current analysis's values and of the tuples' lengths, each value with a bar of its share, and
 * the reallocation suggestions.
 */
class AnalysisReports {
    /**
     * Width in characters of the bar for a share of 100%; a share of 0.5 gets 20 marks.
     */
    private static final int LONGEST_BAR = 40;
    private final Map<Class<?>, Object> typeToInstance;
    private final Model model;
    private final SystemLibrary sysLib;

    AnalysisReports(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        this.model = Model.class.cast(typeToInstance.get(Model.class));
        this.sysLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
    }

    void showAnalysisCdf() {
        Analysis analysis = model.getAnalyses().getCurrentAnalysis();
        List<Double> values = new ArrayList<>();
        for (Element element : model.getInternalElements()) values.add(element.getAnalysisValue(analysis));
        show("CDF", analysis.getName() + " over the internal " + model.getLevelElementName() + " elements", values);
    }

    void showTupleLengthCdf() {
        List<Double> lengths = new ArrayList<>();
        for (Tuple tuple : model.getTuples()) lengths.add((double) tuple.getElements().size());
        show("Transitive dependency length CDF", "the lengths, in elements, of the " + model.getLevelElementName() + " level's tuples", lengths);
    }

    void showReallocationSuggestion() {
        Collection<String> lines = model.getReallocationSuggestionText();
        String text = lines.isEmpty() ? "No internal " + model.getLevelElementName() + " element has most of its dependencies in another owning set."
                : "Elements with most of their dependencies in another owning set:\n\n" + String.join("\n", lines);
        View.class.cast(typeToInstance.get(View.class)).showDialog("Suggested reallocation", text);
    }

    private void show(String title, String subject, List<Double> values) {
        Map<Double, Integer> valueToCount = new TreeMap<>();
        // The TreeMap keeps distinct values in ascending order, so each row's cumulative count
        // covers every value up to and including its own.
        for (double value : values) valueToCount.merge(value, 1, Integer::sum);
        StringBuilder text = new StringBuilder("Cumulative distribution of " + subject + " (" + values.size() + ")\n\n");
        text.append(String.format("%10s %8s %8s%n", "value", "number", "at most"));
        int cumulative = 0;
        for (Map.Entry<Double, Integer> entry : valueToCount.entrySet()) {
            cumulative += entry.getValue();
            // With the values 1, 1 and 3, the row for 1 has a count of 2 and a share of 2/3,
            // printed as 66.7% with round(26.67) = 27 marks, and the row for 3 reaches 100% with
            // 40 marks. An empty list gives no rows, so this division never sees zero.
            double share = (double) cumulative / values.size();
            text.append(String.format("%10s %8d %7.1f%% %s%n", sysLib.getPrettifiedNumberText(entry.getKey()), entry.getValue(), 100 * share,
                    "#".repeat((int) Math.round(share * LONGEST_BAR))));
        }
        View.class.cast(typeToInstance.get(View.class)).showDialog(title, text.toString());
    }
}
