/*
 * Saves the refactoring group to a file the user picks. Under the command-line option run returns
 * at once. Otherwise it asks for a file name through the controller library while search is off,
 * and save stores the chosen directory and writes the lines. The refactoring group and ensemble
 * are looked up in typeToInstance at save time rather than kept as fields.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.RefactoringGroup;
import com.elsalia.spoiklin.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Writes every refactoring of the group to a file the user chooses, one to a line as a refactoring's
 * toString gives it, which is the line that the group loads. The command line has no dialog, so
 * there it does nothing.
 */
class SaveAllRefactorings implements Runnable {
    private final Map<Class<?>, Object> typeToInstance;
    private final Logger logger;
    private final ControllerLibrary controllerLibrary;
    private final Options options;
    private final View view;

    SaveAllRefactorings(Map<Class<?>, Object> typeToInstance, LocalController localController, Logger logger, ControllerLibrary controllerLibrary, Options options, View view) {
        this.typeToInstance = typeToInstance;
        this.logger = logger;
        this.controllerLibrary = controllerLibrary;
        this.options = options;
        this.view = view;
    }

    @Override
    public void run() {
        if (options.isTrue(Options.OptionTag.COMMAND_LINE)) return;
        // Search is turned off while the file dialog is open and turned back on right after, so it
        // is on again even when the dialog is cancelled.
        view.deactivateSearch();
        String fileName = controllerLibrary.getUserFileChoice(view, "Save all refactorings", controllerLibrary.getDirectory());
        view.activateSearch();
        // A null name means no file was chosen, and nothing is stored or written.
        if (fileName != null) save(fileName);
    }

    private void save(String fileName) {
        // The directory is stored before writing, so it is kept even if the write fails. For a
        // bare file name, getParent gives null, and that null is what gets passed.
        controllerLibrary.storeRefactoringFileDirectory(new File(fileName).getParent());
        RefactoringGroup refactoringGroup = RefactoringGroup.class.cast(typeToInstance.get(RefactoringGroup.class));
        Ensemble ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
        try {
            // Files.write with an iterable writes each string as one UTF-8 line, creating the file
            // or truncating an existing one. String.valueOf gives each refactoring's text, or
            // "null" for a null entry.
            Files.write(Paths.get(fileName), ensemble.map(refactoringGroup.getAllRefactorings(), String::valueOf));
            logger.log("Refactorings saved in " + fileName);
        } catch (IOException exception) {
            // A failed write is only logged, with the exception, and run ends normally.
            logger.log("Cannot save refactorings in " + fileName, exception);
        }
    }
}
