/*
 * Drives the whole program through Main.runCommandLine on the sample classes compiled under
 * target/test-classes, and checks what it writes, logs, returns and shows. A return of 0 means
 * every token ran and 1 means one failed. The window test starts the management view on the Swing
 * thread. It then sends the canvas a mouse click and a typed key, and steps the selection history
 * back and forth with controller commands.
 */
package com.elsalia.spoiklin;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.View;
import com.elsalia.spoiklin.view.internal.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program as a user starts it: tokens on the command line, and the window.
 */
class MainTest {
    /**
     * The tests need the sample classes compiled into the build output first.
     */
    private static final String SAMPLE = Path.of("target", "test-classes", "sample").toString();
    /**
     * JUnit makes a new test instance for each test method by default, so each test gets its own
     * program map and shares no state with the others.
     */
    private final Map<Class<?>, Object> typeToInstance = Main.createTypeToInstance();
    @TempDir
    Path temporary;

    @Test
    void generateWritesTheOverviewAndTheLoadedElements() throws IOException {
        // The function level's file holds an overview, then a marker line, then each element with
        // its signature, bytecode length, calls and measures.
        assertEquals(0, run("-load", SAMPLE, "-generate", temporary.toString()));

        String system = Files.readString(temporary.resolve("system-FUNCTION.dat"));
        assertTrue(system.contains("Function level: 9 internal"));
        // An index above 0 shows that the marker is present and is not at the very start of the
        // file.
        assertTrue(system.indexOf("END OF OVERVIEW\n1 Java 17\n") > 0);
        assertTrue(system.contains("sample.app.Runner.run sig=()I bytcodeLength=21\nchildren{\nsample.app.Square.Square"));
        assertTrue(system.contains("Size (bytecode)=21.0"));
    }

    @Test
    void widthAndHeightSetTheSizeOfTheSavedImage() throws IOException {
        File image = temporary.resolve("diagram.png").toFile();
        // Asks for 300 by 200, so the PNG read back must have exactly these dimensions.
        assertEquals(0, run("-load", SAMPLE, "-width", "300", "-height", "200", "-saveGraphics", image.getPath()));

        BufferedImage saved = ImageIO.read(image);
        assertEquals(List.of(300, 200), List.of(saved.getWidth(), saved.getHeight()));
    }

    @Test
    void aCommandFileRunsItsTokensAndAFailedSelectionGoesOn() throws IOException {
        // Tokens may sit several to a line and spread over lines. Selecting a name that does not
        // exist is only logged, and the later tokens still run. The path is given without an
        // extension and is read back as x.png.
        Path commands = Files.writeString(temporary.resolve("commands.txt"),
                "-load " + SAMPLE + "\n-select sample.app.Nothing.here\n-width 50 -height 40\n-saveGraphics " + temporary.resolve("x"));
        assertEquals(0, run("-commands", commands.toString()));

        assertEquals(50, ImageIO.read(temporary.resolve("x.png").toFile()).getWidth());
        // The failed selection shows up as a log line rather than as a failed run.
        assertTrue(Logger.class.cast(typeToInstance.get(Logger.class)).getLog().stream()
                .anyMatch(line -> line.endsWith("no element on the current level named: sample.app.Nothing.here")));
    }

    @Test
    void anUnknownTokenOrAMissingArgumentEndsWithAMessageAndAFailure() {
        // System.err is swapped for a buffer and restored in finally, so a failing assertion
        // cannot leave later output going into the buffer.
        PrintStream standardError = System.err;
        ByteArrayOutputStream error = new ByteArrayOutputStream();
        System.setErr(new PrintStream(error, true));
        try {
            // -width 10 is valid, so this failure and its message come from -colour alone.
            assertEquals(1, run("-width", "10", "-colour", "red"));
            assertEquals(1, run("-load"));
        } finally {
            System.setErr(standardError);
        }
        // Exactly one line for each failed run, in the order the runs happened.
        assertEquals("Unknown token: -colour\nMissing argument after -load\n", error.toString());
    }

    @Test
    void inTheWindowClicksAndSearchesSelectAndTheHistoryStepsBackAndForward() throws Exception {
        Controller controller = Controller.class.cast(typeToInstance.get(Controller.class));
        ElementSelection selection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
        // The view is started on the event thread and waited for, so the window exists before the
        // sample is loaded.
        SwingUtilities.invokeAndWait(() -> ManagementView.class.cast(typeToInstance.get(ManagementView.class)).start());
        run("-load", SAMPLE);
        Options.class.cast(typeToInstance.get(Options.class)).getOption(Options.OptionTag.COMMAND_LINE).setSelectedAlternative("false");
        JComponent canvas = Window.class.cast(typeToInstance.get(Window.class)).getCanvas();
        // The result is unused: the screen image is drawn for its side effects before the
        // element's position is read.
        View.class.cast(typeToInstance.get(View.class)).getScreen().getBufferedImage();
        Element run = only(selection.getElementsWithPresentationName("sample.app.Runner.run"));

        Point point = run.getPositioning().getPosition();
        // A single click at the point where run is drawn selects that element alone.
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, point.x, point.y, 1, false));
        assertEquals(List.of(run), List.copyOf(selection.getUserSelectedElements()));
        // The key is passed straight to the canvas's listeners on the event thread, and afterwards
        // the selection must be the single element Runner.total.
        KeyEvent typed = new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 't');
        SwingUtilities.invokeAndWait(() -> Arrays.stream(canvas.getKeyListeners()).forEach(listener -> listener.keyTyped(typed)));
        Element total = only(selection.getElementsWithPresentationName("sample.app.Runner.total"));
        assertEquals(List.of(total), List.copyOf(selection.getUserSelectedElements()));

        // Back returns to run and forward returns to total, so the history holds both selections
        // in order.
        controller.processCommand("Go back to previous selection", Map.of());
        assertEquals(List.of(run), List.copyOf(selection.getUserSelectedElements()));
        controller.processCommand("Go forward to next selection", Map.of());
        assertEquals(List.of(total), List.copyOf(selection.getUserSelectedElements()));
        // After going a level up and loading again, no user selection remains.
        controller.processCommand("Level up", Map.of());
        run("-load", SAMPLE);
        assertTrue(selection.getUserSelectedElements().isEmpty());
    }

    @Test
    void optionsChangedForThePresentationRedrawsWithoutReloading() {
        run("-load", SAMPLE);
        Options options = Options.class.cast(typeToInstance.get(Options.class));
        options.getOption(Options.OptionTag.COMMAND_LINE).setSelectedAlternative("false");
        View view = View.class.cast(typeToInstance.get(View.class));
        Element run = only(ElementSelection.class.cast(typeToInstance.get(ElementSelection.class)).getElementsWithPresentationName("sample.app.Runner.run"));
        BufferedImage before = view.getScreen().getBufferedImage();

        // The commands ask for a redraw only, with RELOAD_SYSTEM false.
        options.setColour(Options.ColourTag.BACKGROUND, "Yellow");
        Controller.class.cast(typeToInstance.get(Controller.class)).processCommand("Options changed",
                Map.of(Controller.SubEvent.REDRAW_GRAPHICS, true, Controller.SubEvent.RELOAD_SYSTEM, false));

        BufferedImage after = view.getScreen().getBufferedImage();
        // BufferedImage keeps Object's equals, so this checks that the screen now hands back a
        // different image object.
        assertNotEquals(before, after);
        // Pixel (1, 1) is expected to be background, now yellow.
        assertEquals(Color.YELLOW.getRGB(), after.getRGB(1, 1));
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        // The element found before the change is still the same object in the model, which shows
        // the system was not reloaded.
        assertSame(run, only(model.getInternalElements().stream().filter(run::equals).toList()));
        // Deletes the file at the path given by the analyser.options system property once the
        // options have been changed.
        new File(System.getProperty("analyser.options")).delete();
    }

    private int run(String... tokens) {
        return Main.runCommandLine(typeToInstance, tokens);
    }

    /**
     * Asserts that there is exactly one element and returns it.
     */
    private Element only(java.util.Collection<Element> elements) {
        assertEquals(1, elements.size());
        return elements.iterator().next();
    }
}
