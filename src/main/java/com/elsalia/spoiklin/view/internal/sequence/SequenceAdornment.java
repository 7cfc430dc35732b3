package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.MinMax;
import com.elsalia.spoiklin.view.internal.Colourer;
import com.elsalia.spoiklin.view.internal.GuiLibrary;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

/**
 * Draws what surrounds the calls of a sequence diagram: owning-set name boxes, stripes, and the
 * lines between caller and called. Each owning set has a lane across the width, in first-seen order
 * and as wide as its share of the functions drawn; its functions' lines stand in the lane in the
 * order in which the drawing meets them, each owning set's list growing as they are met.
 */
class SequenceAdornment {
    /**
     * All sizes are in pixels.
     */
    private static final int MARGIN = 4;
    private static final int SELF_CALL_SIZE = 12;
    private static final int ARROW_SIZE = 6;
    private static final int STRIPE_ALPHA = 40;
    private final SequenceData sequenceData;
    private final Options options;
    private final Colourer colourer;

    SequenceAdornment(Map<Class<?>, Object> typeToInstance, SequenceData sequenceData, GuiLibrary library, Ensemble ensemble,
            Options options, Colourer colourer) {
        this.sequenceData = sequenceData;
        this.options = options;
        this.colourer = colourer;
    }

    void positionOwningSetNameBoxes(Map<Element, List<Element>> owningSetToFunctions, Map<Element, Point> owningSetToBoxPosition, Graphics2D g, BufferedImage img) {
        int functionsBefore = 0;
        for (Element owningSet : sequenceData.getOrderedOwningSets()) {
            // Multiplying before dividing keeps small shares from rounding to zero. Width 900,
            // counts 2 and 1: x = 900*0/3 = 0 and 900*2/3 = 600.
            owningSetToBoxPosition.put(owningSet, new Point(img.getWidth() * functionsBefore / sequenceData.getTotalNumFunctions(), 0));
            functionsBefore += sequenceData.getOwningSetToNumContained().get(owningSet);
        }
    }

    int getNumVerticalPixelsForOwningSetNames(Graphics2D g, Map<Element, Point> owningSetToBoxPosition) {
        // Font height, a margin above and below the box and a margin inside it at top and bottom.
        return g.getFontMetrics().getHeight() + 4 * MARGIN;
    }

    /**
     * Tints each owning set's lane from y down to the bottom of the image, in the colours the
     * analyses use, from blue for the first owning set to red for the last.
     */
    void stripeBackground(int fromY, Graphics2D g, BufferedImage img) {
        List<Element> owningSets = sequenceData.getOrderedOwningSets();
        // With a single owning set the range is 0 to 0.
        MinMax laneRange = new LaneRange(owningSets.size() - 1);
        for (int index = 0; index < owningSets.size(); index++) {
            Color colour = colourer.getColour(index, laneRange);
            // Alpha 40 out of 255 leaves the lines and names readable over the stripe.
            g.setColor(new Color(colour.getRed(), colour.getGreen(), colour.getBlue(), STRIPE_ALPHA));
            Element owningSet = owningSets.get(index);
            g.fillRect(getBoxX(owningSet), fromY, getLaneWidth(owningSet, img), img.getHeight() - fromY);
        }
    }

    /**
     * Prints each owning set's name in a box at the top of its lane, from y down.
     */
    void processOwningSetNamesPrinting(int y, Map<Element, Point> owningSetToBoxPosition, Graphics2D g, BufferedImage img) {
        int height = getNumVerticalPixelsForOwningSetNames(g, owningSetToBoxPosition) - 2 * MARGIN;
        for (Element owningSet : sequenceData.getOrderedOwningSets()) {
            int x = owningSetToBoxPosition.get(owningSet).x + MARGIN;
            int width = getLaneWidth(owningSet, img) - 2 * MARGIN;
            g.setColor(options.getColour(Options.ColourTag.BACKGROUND));
            g.fillRect(x, y + MARGIN, width, height);
            g.setColor(options.getColour(Options.ColourTag.FOREGROUND));
            g.drawRect(x, y + MARGIN, width, height);
            // The clip is restored after the name is drawn, so clipping the name to its box does
            // not limit later drawing.
            Shape clip = g.getClip();
            g.clipRect(x, y + MARGIN, width, height);
            g.drawString(owningSet.getNaming().getShortPresentationName(), x + MARGIN, y + 2 * MARGIN + g.getFontMetrics().getAscent());
            g.setClip(clip);
        }
    }

    /**
     * The function's line stands in the middle of its slot: its owning set's lane has one slot for
     * each of its functions drawn.
     */
    int getFunctionX(Element owningSet, Element function, Map<Element, List<Element>> owningSetToFunctions) {
        List<Element> functions = owningSetToFunctions.get(owningSet);
        // A function's first query fixes its slot, so slots follow the order in which the drawing
        // meets functions.
        if (!functions.contains(function)) functions.add(function);
        int slots = 2 * sequenceData.getOwningSetToNumContained().get(owningSet);
        // A lane 600 wide with 2 functions has 4 half-slots: the first line stands at 600*1/4 =
        // 150, the second at 600*3/4 = 450.
        return getBoxX(owningSet) + getLaneWidth(owningSet, sequenceData.getImage()) * (2 * functions.indexOf(function) + 1) / slots;
    }

    /**
     * A loop on the left of the function's line, back into it at y.
     */
    void drawSelfCall(int x, int y, Graphics2D g) {
        g.setColor(options.getColour(Options.ColourTag.FOREGROUND));
        int top = y - SELF_CALL_SIZE;
        // Out to the left at top, down, and back to the line at y.
        g.drawPolyline(new int[] {x, x - SELF_CALL_SIZE, x - SELF_CALL_SIZE, x}, new int[] {top, top, y, y}, 4);
        drawArrowHead(x, y, 1, g);
    }

    /**
     * An arrow at the height of the current call from the caller's line to the called function's
     * line, or a loop when a function calls itself, with the called function's name above it.
     */
    void drawLineFromCallingToCalled(Element caller, Element child, Graphics2D g, ElementDraw elementDraw, Map<Element, List<Element>> owningSetToFunctions, String nameToBeDisplayed) {
        int y = elementDraw.getNextYCoordinate();
        int callerX = getFunctionX(caller.getRelations().getOwningSet(), caller, owningSetToFunctions);
        int childX = getFunctionX(child.getRelations().getOwningSet(), child, owningSetToFunctions);
        // The same x means the call stays on one line, so it is drawn as a loop.
        if (callerX == childX) {
            drawSelfCall(childX, y, g);
        } else {
            g.setColor(options.getColour(Options.ColourTag.FOREGROUND));
            g.drawLine(callerX, y, childX, y);
            // The signum points the arrowhead right or left, toward the called line.
            drawArrowHead(childX, y, Integer.signum(childX - callerX), g);
        }
        // The name starts just right of the leftmost of the two lines.
        g.drawString(nameToBeDisplayed, Math.min(callerX, childX) + MARGIN, y - MARGIN);
    }

    private void drawArrowHead(int x, int y, int direction, Graphics2D g) {
        // The base of the arrowhead lies ARROW_SIZE behind the tip, on the caller's side.
        int back = x - direction * ARROW_SIZE;
        g.fillPolygon(new int[] {x, back, back}, new int[] {y, y - ARROW_SIZE / 2, y + ARROW_SIZE / 2}, 3);
    }

    private int getBoxX(Element owningSet) {
        return sequenceData.getOwningSetToBoxPosition().get(owningSet).x;
    }

    private int getLaneWidth(Element owningSet, BufferedImage img) {
        // Integer division can leave the lanes short of the full width. Width 100, three sets of 1
        // each: lanes are 33 wide and the last ends at 99.
        return img.getWidth() * sequenceData.getOwningSetToNumContained().get(owningSet) / sequenceData.getTotalNumFunctions();
    }

    /**
     * The lanes' indices, from 0 to the last, as the range the colourer spreads its colours over.
     */
    private static class LaneRange implements MinMax {
        private final int lastIndex;

        LaneRange(int lastIndex) {
            this.lastIndex = lastIndex;
        }

        /**
         * The range is fixed by the lane count, so included values are ignored.
         */
        @Override
        public void include(double value) {
        }

        @Override
        public double getMin() {
            return 0;
        }

        @Override
        public double getMax() {
            return lastIndex;
        }
    }
}
