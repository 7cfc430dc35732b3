/*
 * Returns the model to its parsed state and rebuilds everything above it. Functions are restored
 * first and the refactorings marked pending. The model then drops all but functions so the parser
 * can rebuild the class and package levels from them. The controller support post-processes before
 * the buttons are redrawn. ControllerSupport is fetched from typeToInstance at run time, while the
 * other collaborators are held as fields.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.RefactoringGroup;
import com.elsalia.spoiklin.view.View;

import java.util.Map;

/**
 * Restores the functions as parsed and marks every refactoring pending, then rebuilds the levels
 * above the functions and redraws. It runs on its own thread, so it accepts input again at the end.
 */
class StartAgainRefactoring implements Runnable {
    private final Map<Class<?>, Object> typeToInstance;
    private final LocalController localController;
    private final PrimaryMutableModel primaryMutableModel;
    private final Model model;
    private final FileParser fileParser;
    private final RefactoringGroup refactoringGroup;

    StartAgainRefactoring(Map<Class<?>, Object> typeToInstance, LocalController localController, View view, PrimaryMutableModel primaryMutableModel, Model model, FileParser fileParser, RefactoringGroup refactoringGroup) {
        this.typeToInstance = typeToInstance;
        this.localController = localController;
        this.primaryMutableModel = primaryMutableModel;
        this.model = model;
        this.fileParser = fileParser;
        this.refactoringGroup = refactoringGroup;
    }

    @Override
    public void run() {
        primaryMutableModel.restoreParsedFunctions();
        refactoringGroup.markAllPending();
        // Clearing must come before createHigherLevels, which builds the owning sets again from
        // the restored function level.
        model.clearAllButFunctions();
        fileParser.createHigherLevels();
        ControllerSupport.class.cast(typeToInstance.get(ControllerSupport.class)).postProcess();
        refactoringGroup.redrawButtons();
        // Input is accepted again only as the last step, after the levels are rebuilt and the
        // buttons redrawn.
        localController.acceptInput(true);
    }
}
