/*
 * Connects the controller and the model to the Swing user interface: it builds the screen and the
 * window, and routes status text, progress, dialogs and redraws to them. Status, progress, redraw
 * and dialog calls first ask the SystemLibrary whether the run is from the command line. If it is,
 * text goes to the Logger and nothing visual is shown; otherwise the Swing work is queued on the
 * event thread. Characters typed over the screen build up a search text that is sent to
 * ControllerSupport, and a one-shot timer empties that text after a pause in typing.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.view.FileChooser;
import com.elsalia.spoiklin.view.Screen;
import com.elsalia.spoiklin.view.View;
import com.elsalia.spoiklin.view.internal.Window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The view as the controller and the model see it. It builds the window and the screen, and
 * registers all three in the shared map.
 */
public class ConcreteView implements View {
    /**
     * How often, in milliseconds, an open progress monitor re-reads its reporter.
     */
    private static final int PROGRESS_POLL_MILLIS = 100;
    private final Map<Class<?>, Object> typeToInstance;
    private final Logger logger;
    private final SystemLibrary sysLib;
    /**
     * Pause in typing, in milliseconds, after which the search text is emptied.
     */
    private static final int SEARCH_PAUSE_MILLIS = 1500;
    /**
     * Largest number of matches asked for by each search.
     */
    private static final int MAX_SEARCH_MATCHES = 4;
    private static final int TEXT_FONT_SIZE = 12;
    private static final Dimension TEXT_DIALOG_SIZE = new Dimension(700, 450);
    private static final String USAGE = String.join("\n",
        "In the window: File > Load files reads class files, folders of them or jars. The diagram shows the",
        "current level's elements in rows, each below the elements that depend on it, coloured by the",
        "analysis chosen in the Analysis menu from blue (lowest) to red (highest). Click an element to select",
        "it; type the start of a name over the diagram to find elements. Hold the mouse over an element for",
        "its analysis description. The View menu changes level, magnification and names; the Select menu",
        "scopes the diagram to the highlighted elements and steps through earlier selections.",
        "",
        "On the command line: java -jar analyser.jar TOKENS..., the tokens run in order:",
        "  -load PATH            read class files, a folder of them or a jar",
        "  -options FILE         read the options from a file",
        "  -commands FILE        run the tokens written in a file",
        "  -select NAME          select the elements of that name",
        "  -width N, -height N   the size of the images saved",
        "  -saveGraphics FILE    save the diagram as a PNG image",
        "  -sequence             draw the sequence diagram of the selection",
        "  -saveSequence FILE    save the sequence diagram as a PNG image",
        "  -refactor LINE        apply one refactoring line",
        "  -snap FILE            apply each refactoring line of a file, saving an image after each",
        "  -generate DIR         write the model's files for post-processing into a folder");
    private static final String ABOUT = String.join("\n",
        "Dependency analyser",
        "",
        "Reads compiled Java into a model of functions, classes and packages and the dependencies between",
        "them, and draws it one level at a time, coloured by the analysis chosen. It offers overviews and",
        "reports, sequence diagrams of selected calls, and a planner that tries refactorings on the model.");
    private final Window window;
    private final ConcreteScreen screen;
    /**
     * Fires once per pause, because the constructor switches repeats off, and empties the text so
     * the next key starts a new search.
     */
    private final Timer searchTimer = new Timer(SEARCH_PAUSE_MILLIS, event -> searchText = "");
    private String searchText = "";
    /**
     * Typing searches from the start, until deactivateSearch turns it off.
     */
    private boolean isSearchActive = true;

    public ConcreteView(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(View.class, this);
        this.logger = Logger.class.cast(typeToInstance.get(Logger.class));
        this.sysLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
        // The screen is built before the window, which wraps it in its scroll pane and puts itself
        // into the map under Window.
        this.screen = new ConcreteScreen(typeToInstance);
        this.window = new ConcreteWindow(typeToInstance, screen);
        searchTimer.setRepeats(false);
        // Keys reach this listener only while the screen has focus; clicking the screen requests
        // focus.
        screen.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent event) {
                search(event.getKeyChar());
            }
        });
    }

    /**
     * On the command line the status goes to the log, since there is no status line to show it.
     */
    @Override
    public void setStatus(String text, Color colour) {
        if (sysLib.isSystemRunningFromCommandLine(typeToInstance)) {
            logger.log(text);
            return;
        }
        // Swing components are touched only on the event thread, so the label update is queued.
        SwingUtilities.invokeLater(() -> showStatus(text, colour));
    }

    private void showStatus(String text, Color colour) {
        JLabel statusLine = window.getStatusLine();
        statusLine.setText(text);
        // The background shows because the window makes the status line opaque.
        statusLine.setBackground(colour);
    }

    /**
     * The monitor pops up only for work that takes a while, follows the reporter until it completes,
     * and cancels the reporter when the user cancels. The command line shows no progress.
     */
    @Override
    public void showProgress(String title, ProgressReporter reporter) {
        if (sysLib.isSystemRunningFromCommandLine(typeToInstance)) return;
        SwingUtilities.invokeLater(() -> followProgress(title, reporter));
    }

    private void followProgress(String title, ProgressReporter reporter) {
        ProgressMonitor monitor = new ProgressMonitor(window.getStatusLine(), title, reporter.getProgressMessage(), 0, reporter.getTotalWork());
        // The timer is made without a listener and given one afterwards, because the listener
        // needs the timer itself in order to stop it.
        Timer timer = new Timer(PROGRESS_POLL_MILLIS, null);
        timer.addActionListener(event -> updateProgress(monitor, reporter, timer));
        timer.start();
    }

    private void updateProgress(ProgressMonitor monitor, ProgressReporter reporter, Timer timer) {
        // A cancel from the dialog is passed on first, so the check below sees it and closes the
        // monitor on the same tick.
        if (monitor.isCanceled()) reporter.cancel();
        if (reporter.isCompleted() || reporter.isCancelled()) {
            timer.stop();
            monitor.close();
            return;
        }
        // The maximum is read again on each tick, in case the reporter's total work changes while
        // it runs.
        monitor.setMaximum(reporter.getTotalWork());
        monitor.setProgress(reporter.getProgressValue());
    }

    @Override
    public Screen getScreen() {
        return screen;
    }

    /**
     * Drops the cached drawing and takes away whatever is shown over the canvas, so the next paint
     * draws the model as it is now. On the command line the next image is drawn afresh.
     */
    @Override
    public void draw() {
        screen.clearCache();
        // The screen's cache methods are synchronized, so the cache can be cleared from any
        // thread. Removing the overlay touches Swing, so that step is queued.
        if (!sysLib.isSystemRunningFromCommandLine(typeToInstance)) SwingUtilities.invokeLater(() -> screen.showOverCanvas(null));
    }

    /**
     * On the command line the text goes to the log.
     */
    @Override
    public void showDialog(String title, String text) {
        if (sysLib.isSystemRunningFromCommandLine(typeToInstance)) {
            logger.log(title + ":\n" + text);
            return;
        }
        SwingUtilities.invokeLater(() -> showText(title, text));
    }

    private void showText(String title, String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, TEXT_FONT_SIZE));
        // Putting the caret at 0 keeps the scroll pane at the top of long text.
        area.setCaretPosition(0);
        JScrollPane pane = new JScrollPane(area);
        pane.setPreferredSize(TEXT_DIALOG_SIZE);
        // The dialog is modal, so it waits on the event thread until the user closes it.
        JOptionPane.showMessageDialog(window.getFrame(), pane, title, JOptionPane.PLAIN_MESSAGE);
    }

    @Override
    public void showLog() {
        // Joins the log's entries, one per line.
        showDialog("Session log", String.join("\n", new ArrayList<>(logger.getLog())));
    }

    @Override
    public void showHelp() {
        showDialog("Usage", USAGE);
    }

    @Override
    public void showAbout() {
        showDialog("About", ABOUT);
    }

    @Override
    public void activateSearch() {
        isSearchActive = true;
    }

    @Override
    public void deactivateSearch() {
        isSearchActive = false;
    }

    /**
     * The text typed so far starts again after a pause in the typing.
     */
    @Override
    public void restartSearchTimer() {
        // restart begins the countdown again, so the text lasts as long as keys keep arriving
        // within the pause.
        searchTimer.restart();
    }

    /**
     * Each character typed over the diagram extends the text searched for.
     */
    private void search(char character) {
        // Control characters such as Enter or Backspace are ignored. Typing "c" then "o" within
        // the pause searches "c" and then "co"; after a longer pause, a typed "x" searches just
        // "x".
        if (!isSearchActive || Character.isISOControl(character)) return;
        searchText += character;
        ControllerSupport.class.cast(typeToInstance.get(ControllerSupport.class)).searchFor(searchText, MAX_SEARCH_MATCHES);
        restartSearchTimer();
    }

    @Override
    public FileChooser getFileChooser() {
        // A new chooser is made on each call, parented on the frame, which getFrame builds if it
        // does not exist yet.
        return new ConcreteFileChooser(window.getFrame());
    }

    @Override
    public void newRecentFile() {
        window.getMenusToolBar().newRecentFile();
    }

    /**
     * The legend is written on every drawing from now on.
     */
    @Override
    public void addLegend(String legend) {
        // Setting the legend also clears the cached drawing, so the legend appears on the next
        // paint.
        screen.setLegend(legend);
    }
}
