/*
 * Controller helpers: running command-line commands in order, reading a file's lines, keeping the
 * refactoring folder and asking the user for a file.
 */
package com.elsalia.spoiklin.controller.internal;

import com.elsalia.spoiklin.view.View;

import java.io.IOException;
import java.util.Collection;

public interface ControllerLibrary {
    void processCommandLine(Collection<Runnable> commands);
    Collection<String> readLines(String fileName) throws IOException;
    String getDirectory();
    void storeRefactoringFileDirectory(String directory);
    String getUserFileChoice(View view, String title, String directory);
}
