/*
 * Shows a file dialog; getSelectedFile is read after openFile returns.
 */
package com.elsalia.spoiklin.view;

import java.io.File;

public interface FileChooser {
    int openFile(String directory, String title, int selectionMode);
    File getSelectedFile();
}
