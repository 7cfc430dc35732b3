package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.view.FileChooser;
import com.elsalia.spoiklin.view.Screen;
import com.elsalia.spoiklin.view.View;
import com.elsalia.spoiklin.view.internal.Window;

import java.awt.Color;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The view as the controller and the model see it. It builds the window and the screen, and
 * registers all three in the shared map.
 */
public class ConcreteView implements View {
    private static final int PROGRESS_POLL_MILLIS = 100;
    private final Map<Class<?>, Object> typeToInstance;
    private final Logger logger;
    private final SystemLibrary sysLib;
    private final Window window;
    private final Screen screen;

    public ConcreteView(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(View.class, this);
        this.logger = Logger.class.cast(typeToInstance.get(Logger.class));
        this.sysLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
        this.window = new ConcreteWindow(typeToInstance);
        this.screen = new ConcreteScreen(typeToInstance);
    }

    /**
     * On the command line the status goes to the log, since there is no status line to show it.
     */
    @Override
    public void setStatus(String text, Color colour) {
        if (sysLib.isSystemRunningFromComandLine(typeToInstance)) {
            logger.log(text);
            return;
        }
        SwingUtilities.invokeLater(() -> showStatus(text, colour));
    }

    private void showStatus(String text, Color colour) {
        JLabel statusLine = window.getStatusLine();
        statusLine.setText(text);
        statusLine.setBackground(colour);
    }

    /**
     * The monitor pops up only for work that takes a while, follows the reporter until it completes,
     * and cancels the reporter when the user cancels. The command line shows no progress.
     */
    @Override
    public void showProgress(String title, ProgressReporter reporter) {
        if (sysLib.isSystemRunningFromComandLine(typeToInstance)) return;
        SwingUtilities.invokeLater(() -> followProgress(title, reporter));
    }

    private void followProgress(String title, ProgressReporter reporter) {
        ProgressMonitor monitor = new ProgressMonitor(window.getStatusLine(), title, reporter.getProgressMessage(), 0, reporter.getTotalWork());
        Timer timer = new Timer(PROGRESS_POLL_MILLIS, null);
        timer.addActionListener(event -> updateProgress(monitor, reporter, timer));
        timer.start();
    }

    private void updateProgress(ProgressMonitor monitor, ProgressReporter reporter, Timer timer) {
        if (monitor.isCanceled()) reporter.cancel();
        if (reporter.isCompleted() || reporter.isCancelled()) {
            timer.stop();
            monitor.close();
            return;
        }
        monitor.setMaximum(reporter.getTotalWork());
        monitor.setProgress(reporter.getProgressValue());
    }

    @Override
    public Screen getScreen() {
        return screen;
    }

    @Override
    public void draw() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showDialog(String title, String text) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showLog() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showHelp() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showAbout() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void activateSearch() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void deactivateSearch() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void restartSearchTimer() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public FileChooser getFileChooser() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void newRecentFile() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void addLegend(String legend) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
