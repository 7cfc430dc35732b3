/*
 * The main window's services: drawing the diagram, the status line, progress, dialogs, search, the
 * file chooser, recent files and legends.
 */
package com.elsalia.spoiklin.view;

import com.elsalia.spoiklin.ProgressReporter;

import java.awt.Color;

public interface View {
    Screen getScreen();
    void draw();
    void setStatus(String text, Color colour);
    void showProgress(String title, ProgressReporter reporter);
    void showDialog(String title, String text);
    void showLog();
    void showHelp();
    void showAbout();
    void activateSearch();
    void deactivateSearch();
    void restartSearchTimer();
    FileChooser getFileChooser();
    void newRecentFile();
    void addLegend(String legend);
}
