/*
 * Draws one frame of the diagram through paint, the only entry point. paint stores the current
 * Options and magnification in fields, and every private helper reads those fields, so the helpers
 * are only meaningful during a paint call. The order of steps matters. The background is filled
 * first. place then writes each element's position onto the element itself, and the dependency,
 * circle and name steps all read those positions back. Lines are drawn before circles so the fills
 * cover the line ends at the centres, and names and the legend go on top. The radius is computed
 * once and returned to the caller.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.EnsembleFactory;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.DependencyStrength;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.Options.ColourTag;
import com.elsalia.spoiklin.view.MinMax;
import com.elsalia.spoiklin.view.internal.Colourer;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Draws the rows of elements into an image. Each row spreads its elements evenly across the width
 * and the rows share the height. A line joins each pair that depends on each other where the model
 * lets it be drawn, thicker for stronger dependencies when that option is on; each element is
 * filled with the colour of its current analysis value, highlighted elements are ringed, selected
 * ones get a dashed ring, and names and the legend are written when there are any.
 */
class DiagramPainter {
    /**
     * Upper bound on the radius at magnification 1. getRadius scales it by the magnification
     * before comparing it with the space available.
     */
    private static final int LARGEST_RADIUS = 12;
    private static final int NAME_FONT_SIZE = 11;
    private static final int LEGEND_FONT_SIZE = 14;
    /**
     * Width added to a line at the strongest dependency, so unscaled lines range from 1 to 5.
     */
    private static final float STRONGEST_EXTRA_WIDTH = 4f;
    /**
     * Shared registry looked up by class. Model is taken once here, while Options, Colourer, the
     * selection, the library and the ensemble are fetched again each time they are used.
     */
    private final Map<Class<?>, Object> typeToInstance;
    private final Model model;
    /**
     * Set at the start of each paint, and null before the first one.
     */
    private Options options;
    private double magnification;

    DiagramPainter(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        this.model = Model.class.cast(typeToInstance.get(Model.class));
    }

    /**
     * Places every element on the image and draws them; returns the radius the elements have.
     */
    int paint(Graphics2D graphics, List<List<Element>> rows, int width, int height, double magnification, String legend) {
        // Fetched on every call, so an Options instance placed in the map between calls is the one
        // used.
        this.options = Options.class.cast(typeToInstance.get(Options.class));
        this.magnification = magnification;
        Collection<Element> elements = new ArrayList<>();
        // Flattened copy used for drawing. The rows themselves are still needed for placing and
        // sizing.
        rows.forEach(elements::addAll);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(options.getColour(ColourTag.BACKGROUND));
        graphics.fillRect(0, 0, width, height);
        // Must come before any drawing, because the drawing steps read the positions this call
        // stores on the elements.
        place(rows, width, height);
        int radius = getRadius(rows, width, height);
        // Drawn before the circles so each fill hides the segment of line inside it.
        drawDependencies(graphics, elements);
        drawElements(graphics, elements, radius);
        if (model.areNamesDisplayed()) drawNames(graphics, elements, radius);
        if (legend != null) drawLegend(graphics, legend);
        return radius;
    }

    private void place(List<List<Element>> rows, int width, int height) {
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            List<Element> row = rows.get(rowIndex);
            // Each row is centred in an equal band of the height. With 3 rows in height 300, y is
            // 50, 150 and 250. x follows the same rule per row: 4 elements in width 400 sit at 50,
            // 150, 250 and 350.
            int y = (int) ((rowIndex + 0.5) * height / rows.size());
            for (int index = 0; index < row.size(); index++)
                row.get(index).getPositioning().setPosition((int) ((index + 0.5) * width / row.size()), y);
        }
    }

    private int getRadius(List<List<Element>> rows, int width, int height) {
        // With no rows this is 1, which keeps the division below valid.
        int widest = rows.stream().mapToInt(List::size).max().orElse(1);
        // The cell is the column width of the widest row or the row height, whichever is smaller.
        // max(1, ...) avoids dividing by zero when there are no rows.
        double cell = Math.min((double) width / widest, (double) height / Math.max(1, rows.size()));
        // For example, width 800 with a widest row of 10 gives 80, and height 600 with 3 rows
        // gives 200. The cell is 80 and 0.35 × 80 is 28, but the cap of 12 × 1.0 wins, so the
        // radius is 12. The radius never drops below 2.
        return (int) Math.max(2, Math.min(LARGEST_RADIUS * magnification, cell * 0.35));
    }

    private void drawDependencies(Graphics2D graphics, Collection<Element> elements) {
        // Hash set for quick membership tests. A line is drawn only when its target is also on the
        // image, and self-dependencies are skipped.
        Collection<Element> drawn = new HashSet<>(elements);
        graphics.setColor(options.getColour(ColourTag.DEPENDENCIES));
        for (Element from : elements)
            for (Element to : from.getRelations().getImmediateChildren())
                if (drawn.contains(to) && !to.equals(from) && model.canDependencyBeDrawn(from, to)) drawDependency(graphics, from, to);
    }

    private void drawDependency(Graphics2D graphics, Element from, Element to) {
        // The line width grows with the magnification, so zoomed images keep their proportions.
        graphics.setStroke(new BasicStroke((float) (getLineWidth(from, to) * magnification)));
        Point start = from.getPositioning().getPosition();
        Point end = to.getPositioning().getPosition();
        graphics.drawLine(start.x, start.y, end.x, end.y);
    }

    private float getLineWidth(Element from, Element to) {
        if (!options.isTrue(Options.OptionTag.IS_DEPENDENCY_STRENGTH)) return 1f;
        DependencyStrength strength = model.getDependencyStrength();
        // With strength 3 and a maximum of 6, the width is 1 + 4 × 3 / 6 = 3. max(1, ...) keeps a
        // maximum of 0 from dividing by zero.
        return 1f + STRONGEST_EXTRA_WIDTH * strength.getDependencyStrength(from, to) / Math.max(1, strength.getMaxLevelStrength());
    }

    private void drawElements(Graphics2D graphics, Collection<Element> elements, int radius) {
        Analysis analysis = model.getAnalyses().getCurrentAnalysis();
        // The range is taken over the drawn elements only, and the colourer places each value
        // within that range.
        MinMax minMax = getMinMax(elements, analysis);
        Colourer colourer = Colourer.class.cast(typeToInstance.get(Colourer.class));
        Collection<Element> selected = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class)).getUserSelectedElements();
        for (Element element : elements) {
            Point position = element.getPositioning().getPosition();
            graphics.setColor(colourer.getColour(element.getAnalysisValue(analysis), minMax));
            graphics.fillOval(position.x - radius, position.y - radius, 2 * radius, 2 * radius);
            // The rings grow outwards (radius, +2, +5) so that outline, highlight and selection
            // never overlap.
            drawRing(graphics, position, radius, ColourTag.FOREGROUND, new BasicStroke(1f));
            if (model.isHighlighted(element)) drawRing(graphics, position, radius + 2, ColourTag.FOREGROUND, new BasicStroke(2f));
            if (selected.contains(element)) drawRing(graphics, position, radius + 5, ColourTag.DASHED_LINE, getDashedStroke());
        }
    }

    private MinMax getMinMax(Collection<Element> elements, Analysis analysis) {
        MinMax minMax = new ConcreteMinMax();
        // Name-ordered set handed to the min-max function together with the elements.
        TreeSet<Element> elementsToCompare = new TreeSet<>(SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).getElementNameComparator());
        elementsToCompare.addAll(elements);
        EnsembleFactory ensembleFactory = EnsembleFactory.class.cast(typeToInstance.get(EnsembleFactory.class));
        // The function the factory builds writes its results into minMax as the ensemble maps it
        // over the elements.
        Ensemble.class.cast(typeToInstance.get(Ensemble.class)).map(elements, ensembleFactory.getCalculateMinMaxFunction(minMax, analysis, elementsToCompare));
        return minMax;
    }

    private BasicStroke getDashedStroke() {
        // Dashes of 4 with gaps of 3, starting at phase 0.
        return new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 3f}, 0f);
    }

    private void drawRing(Graphics2D graphics, Point position, int radius, ColourTag colour, BasicStroke stroke) {
        graphics.setColor(options.getColour(colour));
        graphics.setStroke(stroke);
        graphics.drawOval(position.x - radius, position.y - radius, 2 * radius, 2 * radius);
    }

    private void drawNames(Graphics2D graphics, Collection<Element> elements, int radius) {
        graphics.setColor(options.getColour(ColourTag.FOREGROUND));
        // The size is kept at 1 or more, so at magnification 0.05 the 11-point font becomes 1
        // rather than 0.
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int) Math.max(1, NAME_FONT_SIZE * magnification)));
        for (Element element : elements) {
            String name = element.getNaming().getShortPresentationName();
            Point position = element.getPositioning().getPosition();
            int nameWidth = graphics.getFontMetrics().stringWidth(name);
            // The name is centred on the circle. Its baseline sits one ascent below the circle's
            // bottom edge, so the text starts just under the circle.
            graphics.drawString(name, position.x - nameWidth / 2, position.y + radius + graphics.getFontMetrics().getAscent());
        }
    }

    private void drawLegend(Graphics2D graphics, String legend) {
        graphics.setColor(options.getColour(ColourTag.FOREGROUND));
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, (int) Math.max(1, LEGEND_FONT_SIZE * magnification)));
        // Inset 5 × magnification from the top-left corner. The ascent is added so the text's top,
        // not its baseline, lies at that inset.
        graphics.drawString(legend, (int) (5 * magnification), (int) (5 * magnification) + graphics.getFontMetrics().getAscent());
    }
}
