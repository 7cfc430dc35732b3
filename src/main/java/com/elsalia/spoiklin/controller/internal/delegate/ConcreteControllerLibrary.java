package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.view.FileChooser;
import com.elsalia.spoiklin.view.View;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * Runs command-line commands in order, reads files, asks the user for a file and keeps the refactoring files' folder.
 */
public class ConcreteControllerLibrary implements ControllerLibrary {
    private final Map<Class<?>, Object> typeToInstance;
    /**
     * Starts as the working directory; only storeRefactoringFileDirectory changes it.
     */
    private String refactoringFileDirectory = System.getProperty("user.dir");

    public ConcreteControllerLibrary(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(ControllerLibrary.class, this);
    }

    /**
     * Runs the commands in order, each to its end before the next starts.
     */
    @Override
    public void processCommandLine(Collection<Runnable> commands) {
        Logger logger = Logger.class.cast(typeToInstance.get(Logger.class));
        for (Runnable command : commands) {
            // The name is logged before the command runs. If a command throws, the exception
            // leaves the loop and the remaining commands do not run.
            logger.log("Running " + command);
            command.run();
        }
    }

    @Override
    public Collection<String> readLines(String fileName) throws IOException {
        // Reads the whole file as UTF-8; malformed input throws an IOException.
        return Files.readAllLines(Paths.get(fileName));
    }

    @Override
    public String getDirectory() {
        return refactoringFileDirectory;
    }

    @Override
    public void storeRefactoringFileDirectory(String directory) {
        refactoringFileDirectory = directory;
    }

    /**
     * The path of the file or folder chosen, or null when the user cancels.
     */
    @Override
    public String getUserFileChoice(View view, String title, String directory) {
        FileChooser chooser = view.getFileChooser();
        // FILES_AND_DIRECTORIES lets the user choose a folder as well as a file.
        if (chooser.openFile(directory, title, JFileChooser.FILES_AND_DIRECTORIES) != JFileChooser.APPROVE_OPTION) return null;
        return chooser.getSelectedFile().getAbsolutePath();
    }
}
