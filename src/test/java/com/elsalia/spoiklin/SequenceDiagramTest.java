package com.elsalia.spoiklin;

import com.elsalia.spoiklin.view.View;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Draws sequence diagrams of the test classes from the command line, and reads the owning-set boxes
 * and the call rows off the image.
 */
class SequenceDiagramTest {
    /**
     * Height in pixels of one call row. getNumRows divides the striped area by it, so it has to
     * match the row height the diagram is drawn with.
     */
    private static final int ROW_HEIGHT = 48;
    /**
     * The y at which the boxes' top edges are scanned. Any pixel on this line that is not
     * background counts as part of an edge.
     */
    private static final int BOX_TOP = 4;
    /**
     * Opaque white as an ARGB int. getRGB returns ARGB, so the alpha byte must be included for the
     * comparison to match.
     */
    private static final int BACKGROUND = 0xFFFFFFFF;
    private final Map<Class<?>, Object> typeToInstance = Main.createTypeToInstance();
    @TempDir
    Path temporary;

    /**
     * main calls Runner's constructor and run; run calls Square's constructor (and so Base's),
     * describe and total, which calls Shape.area. The lanes are as wide as their classes' shares of
     * the functions: Runner 4, Square 1, Base 2, Shape 1.
     */
    @Test
    void aCallChainGetsABoxPerClassInFirstSeenOrderAndARowPerCall() {
        BufferedImage image = draw("sample", "sample.app.Runner.main");

        List<Integer> boxWidths = getBoxWidths(image);
        assertEquals(4, boxWidths.size(), boxWidths::toString);
        // The widths follow the shares: Runner (4) is wider than Base (2), which is wider than
        // Square (1).
        assertTrue(boxWidths.get(0) > boxWidths.get(2) && boxWidths.get(2) > boxWidths.get(1), boxWidths::toString);
        // Square and Shape each have a share of 1, so their boxes are equally wide.
        assertEquals(boxWidths.get(1), boxWidths.get(3));
        assertEquals(8, getNumRows(image));
    }

    /**
     * start, first, shared, leaf, second and shared again: the repeated call has its row, its
     * subtree is not drawn again.
     */
    @Test
    void aRepeatedCallGetsARowButItsSubtreeIsDrawnOnce() {
        BufferedImage image = draw("sequence", "sequence.Caller.start");

        assertEquals(2, getBoxWidths(image).size());
        // The rows are start, first, shared, leaf, second and shared again. The second shared gets
        // its own row, but leaf is not drawn under it again.
        assertEquals(6, getNumRows(image));
    }

    @Test
    void saveSequenceWritesTheSelectionsDiagram() throws IOException {
        File file = temporary.resolve("main.png").toFile();

        assertEquals(0, Main.runCommandLine(typeToInstance, new String[] {"-load", classes("sample"), "-select", "sample.app.Runner.main",
                "-saveSequence", file.getPath()}));

        BufferedImage saved = ImageIO.read(file);
        BufferedImage drawn = View.class.cast(typeToInstance.get(View.class)).getScreen().getSequenceImage();
        // The saved file and the on-screen image must match pixel for pixel. Each is read as one
        // ARGB array with its own width as the stride.
        assertArrayEquals(drawn.getRGB(0, 0, drawn.getWidth(), drawn.getHeight(), null, 0, drawn.getWidth()),
                saved.getRGB(0, 0, saved.getWidth(), saved.getHeight(), null, 0, saved.getWidth()));
    }

    private BufferedImage draw(String folder, String functionName) {
        // The exit code is checked first, so a failed load or select fails here rather than as a
        // wrong layout.
        assertEquals(0, Main.runCommandLine(typeToInstance, new String[] {"-load", classes(folder), "-select", functionName, "-sequence"}));
        return View.class.cast(typeToInstance.get(View.class)).getScreen().getSequenceImage();
    }

    private static String classes(String folder) {
        // The compiled fixtures are resolved relative to the working directory, so the tests must
        // run from the project root.
        return Path.of("target", "test-classes", folder).toString();
    }

    /**
     * The lengths of the boxes' top edges, from left to right.
     */
    private static List<Integer> getBoxWidths(BufferedImage image) {
        List<Integer> widths = new ArrayList<>();
        int start = -1;
        // x runs one past the last column. That extra step closes a box that touches the right
        // edge; without it the last width would be lost.
        for (int x = 0; x <= image.getWidth(); x++) {
            boolean isEdge = x < image.getWidth() && image.getRGB(x, BOX_TOP) != BACKGROUND;
            if (isEdge && start < 0) start = x;
            if (!isEdge && start >= 0) {
                widths.add(x - start);
                start = -1;
            }
        }
        return widths;
    }

    /**
     * Below the names come one row per call and one spare row; the lanes' stripes begin below the
     * names.
     */
    private static int getNumRows(BufferedImage image) {
        // Walks down column 1 to the first pixel that is not background, where the lanes' stripes
        // begin. If the whole column is background, getRGB throws once the walk goes past the
        // bottom.
        int namesHeight = 0;
        while (image.getRGB(1, namesHeight) == BACKGROUND) namesHeight++;
        // For example, height 500 with names 68 high gives 432 / 48 = 9, minus the spare row = 8.
        // Integer division drops any remainder.
        return (image.getHeight() - namesHeight) / ROW_HEIGHT - 1;
    }
}
