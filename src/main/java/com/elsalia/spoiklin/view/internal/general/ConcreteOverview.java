/*
 * Puts a text summary of the loaded model over a canvas panel, and also hands that summary out as
 * a list of paragraphs. Both execute and filesProcessed go through show, which builds the
 * paragraphs on the calling thread and then, on the Swing event thread, swaps a read-only text
 * area into the canvas. A click on that area empties the canvas again. The paragraphs draw on the
 * Model, Ensemble and SystemLibrary found in the shared type-to-instance map, and the constructor
 * also puts this object into that map under Overview.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Tuple;
import com.elsalia.spoiklin.view.internal.Overview;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Figures about the loaded system, shown over the canvas until it is clicked or drawn again: how
 * many elements the overview covers, each level's internal and external elements, the tuples'
 * average and longest length, the JVM versions of the class files, and the disorder, the share of
 * the tuples through the covered elements that are circular.
 */
public class ConcreteOverview implements Overview {
    private static final int FONT_SIZE = 14;
    private static final int MARGIN = 20;
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteOverview(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(Overview.class, this);
    }

    @Override
    public void execute(Collection<Element> elements, JPanel canvas) {
        show("Overview", elements, canvas);
    }

    @Override
    public void filesProcessed(Collection<Element> elements, JPanel canvas) {
        show("Files processed", elements, canvas);
    }

    private void show(String heading, Collection<Element> elements, JPanel canvas) {
        // On the command line nothing is shown, and no paragraphs are computed.
        if (SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).isSystemRunningFromCommandLine(typeToInstance)) return;
        String text = heading + "\n\n" + String.join("\n\n", getOverviewParagraphs(elements));
        // The text is built here; only the component work is deferred to the event thread, as
        // Swing requires.
        SwingUtilities.invokeLater(() -> showOver(canvas, text));
    }

    private void showOver(JPanel canvas, String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setMargin(new Insets(MARGIN, MARGIN, MARGIN, MARGIN));
        area.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, FONT_SIZE));
        area.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // Passing null empties the canvas. The screen's paintComponent draws its diagram
                // only when it holds no components, so the drawing comes back.
                replace(canvas, null);
            }
        });
        replace(canvas, area);
    }

    private void replace(JPanel canvas, JTextArea area) {
        canvas.removeAll();
        if (area != null) canvas.add(area);
        // revalidate lays out the changed children and repaint redraws them; without these the old
        // content stays visible.
        canvas.revalidate();
        canvas.repaint();
    }

    @Override
    public Collection<String> getOverviewParagraphs(Collection<Element> elements) {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        List<String> paragraphs = new ArrayList<>();
        paragraphs.add("This overview covers " + elements.size() + " internal " + getPlural(model.getLevelElementName()) + ".");
        // One count paragraph per level, in the order the enum declares its levels.
        for (Model.Level level : Model.Level.values()) paragraphs.add(getCountParagraph(model, level));
        paragraphs.add(getTupleParagraph(model));
        paragraphs.add(getJvmParagraph(model));
        paragraphs.add(getDisorderParagraph(model, elements));
        return paragraphs;
    }

    private String getPlural(String name) {
        // Adds "es" after a trailing s, so "class" becomes "classes" and "function" becomes
        // "functions".
        return name.endsWith("s") ? name + "es" : name + "s";
    }

    private String getCountParagraph(Model model, Model.Level level) {
        Collection<Element> elements = new ArrayList<>(model.getElements(level));
        int internal = model.getInternalElements(elements).size();
        // Capitalises only the first letter of the enum constant's name, so a constant named CLASS
        // reads "Class".
        String levelName = level.name().charAt(0) + level.name().substring(1).toLowerCase(Locale.ROOT);
        return levelName + " level: " + internal + " internal and " + (elements.size() - internal) + " external elements.";
    }

    private String getJvmParagraph(Model model) {
        // The TreeSet drops duplicates and sorts as strings, so "11" comes before "8".
        Collection<String> versions = new TreeSet<>(model.getJvmVersions());
        return versions.isEmpty() ? "No JVM versions known." : "JVM versions of the class files: " + String.join(", ", versions) + ".";
    }

    private String getTupleParagraph(Model model) {
        Tuple longest = model.getLongestSRT();
        if (longest == null) return "No tuples at the current level.";
        List<String> names = new ArrayList<>();
        for (Element element : longest.getElements()) names.add(element.getNaming().getPresentationName());
        // Locale.ROOT keeps a decimal point in the average, printing 2.4 rather than 2,4 whatever
        // the default locale.
        return String.format(Locale.ROOT, "%d tuples at the current level, of average length %.1f. The longest, of %d: %s.",
            model.getTuples().size(), model.getAverageSRTArity(), names.size(), String.join(" -> ", names));
    }

    private String getDisorderParagraph(Model model, Collection<Element> elements) {
        // Copying into a HashSet makes each contains check in the filter below take constant time.
        Collection<Element> covered = new HashSet<>(elements);
        Ensemble ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
        Collection<Tuple> tuples = ensemble.select(new ArrayList<>(model.getTuples()), tuple -> tuple.getElements().stream().anyMatch(covered::contains));
        int circular = ensemble.select(tuples, Tuple::isCircular).size();
        // The empty case is guarded so there is no division by zero. Otherwise 3 circular tuples
        // of 8 gives 37.5, which rounds to 38.
        long percent = tuples.isEmpty() ? 0 : Math.round(100.0 * circular / tuples.size());
        return circular + " of the " + tuples.size() + " tuples through these elements are circular: disorder " + percent + "%.";
    }
}
