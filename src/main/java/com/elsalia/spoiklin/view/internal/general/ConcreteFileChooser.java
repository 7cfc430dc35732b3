/*
 * Wraps one JFileChooser that is kept across calls, so its current directory carries over from one
 * dialog to the next.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.view.FileChooser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * A file dialog over the main window. openFile returns JFileChooser's answer, 0 when a file was chosen.
 */
class ConcreteFileChooser implements FileChooser {
    private final JFrame frame;
    private final JFileChooser chooser = new JFileChooser();

    ConcreteFileChooser(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public int openFile(String directory, String title, int selectionMode) {
        // A null directory keeps the chooser's current directory, which is the last one used.
        if (directory != null) chooser.setCurrentDirectory(new File(directory));
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(selectionMode);
        // Blocks until the dialog closes; showOpenDialog returns APPROVE_OPTION, CANCEL_OPTION or
        // ERROR_OPTION.
        return chooser.showOpenDialog(frame);
    }

    @Override
    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }
}
