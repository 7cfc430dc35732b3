/*
 * Opens a sequence diagram for the highlighted elements of the given rows, but only at the
 * function level. At any other level it sets a status message and keeps the previous diagram. The
 * rows are filtered to highlighted elements and empty rows are dropped, and the width follows the
 * number of functions left. The diagram's image supply is stored before the command-line check, so
 * getImage returns the new diagram even when no window is shown.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.view.View;
import com.elsalia.spoiklin.view.internal.ImageSupply;
import com.elsalia.spoiklin.view.internal.SequenceDiagram;
import com.elsalia.spoiklin.view.internal.SequenceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Draws the sequence diagram of the highlighted functions in the screen's rows (the selection and
 * the tuples through it) in a window of its own, which stays hidden on the command line, and keeps
 * the last diagram for saving. The diagram is as wide as its functions need.
 */
class SequenceDiagramWindow {
    private static final int MIN_WIDTH = 800;
    /**
     * With 3 functions, 480 is below the minimum, so the width is 800. With 10 functions it is
     * 1600.
     */
    private static final int WIDTH_PER_FUNCTION = 160;
    private static final int INITIAL_HEIGHT = 600;
    /**
     * Caps the window's size only. The scroll pane lets a larger diagram be scrolled.
     */
    private static final Dimension LARGEST_WINDOW = new Dimension(1200, 900);
    private ImageSupply lastDiagram;

    void show(Map<Class<?>, Object> typeToInstance, List<List<Element>> rows) {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        if (model.getLevel() != Model.Level.FUNCTION) {
            // Returns before lastDiagram changes, so a later getImage still gives the previous
            // diagram.
            View.class.cast(typeToInstance.get(View.class)).setStatus("Sequence diagrams are drawn at the function level only", Color.ORANGE);
            return;
        }
        List<List<Element>> highlightedRows = getHighlightedRows(model, rows);
        int numFunctions = highlightedRows.stream().mapToInt(List::size).sum();
        SequenceDiagram diagram = SequenceFactory.class.cast(typeToInstance.get(SequenceFactory.class)).createSequenceDiagram();
        JFrame frame = new JFrame("Sequence diagram");
        // Closing disposes only this window.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The frame is passed in even when it will never be made visible.
        diagram.execute(typeToInstance, highlightedRows, new Dimension(Math.max(MIN_WIDTH, WIDTH_PER_FUNCTION * numFunctions), INITIAL_HEIGHT), frame);
        lastDiagram = diagram.getImageSupply();
        // On the command line, nothing is added to the frame and it is never shown.
        if (SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).isSystemRunningFromCommandLine(typeToInstance)) return;
        frame.getContentPane().add(new JScrollPane(diagram.getComponent()), BorderLayout.CENTER);
        frame.pack();
        // pack sizes the frame to its content, which is then capped at the largest window.
        frame.setSize(Math.min(frame.getWidth(), LARGEST_WINDOW.width), Math.min(frame.getHeight(), LARGEST_WINDOW.height));
        frame.setVisible(true);
    }

    private List<List<Element>> getHighlightedRows(Model model, List<List<Element>> rows) {
        List<List<Element>> highlightedRows = new ArrayList<>();
        for (List<Element> row : rows) {
            // Works on a copy so the caller's rows stay unchanged. Order within the row is kept.
            List<Element> highlighted = new ArrayList<>(row);
            highlighted.removeIf(element -> !model.isHighlighted(element));
            if (!highlighted.isEmpty()) highlightedRows.add(highlighted);
        }
        return highlightedRows;
    }

    /**
     * The last diagram's image, or null when none was drawn.
     */
    BufferedImage getImage() {
        // Null until the first diagram at the function level has been drawn.
        return lastDiagram == null ? null : lastDiagram.getImage();
    }
}
