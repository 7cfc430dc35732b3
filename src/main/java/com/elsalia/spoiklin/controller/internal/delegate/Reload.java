/*
 * Reloads the system last chosen in the recent-files option. If no path is selected, it logs that
 * and stops. Otherwise it clears the model through the local controller and turns the path into
 * files through the ensemble. It then starts a ProcessFilesCommandRunnable on the thread model
 * with the collaborators it was built with. typeToInstance, view, model, history, fileParser,
 * controllerSupport and managementView are only handed on to that runnable.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.InteractionHistory;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.thread.ThreadModel;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.RefactoringGroup;
import com.elsalia.spoiklin.view.View;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Loads the system afresh from its path, the recent files' selected entry: the model is cleared and
 * the files are parsed on the thread model.
 */
class Reload implements Runnable {
    private final Map<Class<?>, Object> typeToInstance;
    private final LocalController localController;
    private final Logger logger;
    private final View view;
    private final Options options;
    private final Ensemble ensemble;
    private final FileParser fileParser;
    private final ThreadModel threadModel;
    private final Model model;
    private final InteractionHistory history;
    private final ControllerSupport controllerSupport;
    private final ManagementView managementView;

    Reload(Map<Class<?>, Object> typeToInstance, LocalController localController, Logger logger, View view, Options options, Ensemble ensemble, Controller controller, RefactoringGroup refactoringGroup, FileParser fileParser, ThreadModel threadModel, Model model, InteractionHistory history, ControllerSupport controllerSupport, ManagementView managementView) {
        this.typeToInstance = typeToInstance;
        this.localController = localController;
        this.logger = logger;
        this.view = view;
        this.options = options;
        this.ensemble = ensemble;
        this.fileParser = fileParser;
        this.threadModel = threadModel;
        this.model = model;
        this.history = history;
        this.controllerSupport = controllerSupport;
        this.managementView = managementView;
    }

    @Override
    public void run() {
        // The selected alternative of the recent-files option is the path to reload. Null means
        // nothing has been loaded, and the check below returns before the model is touched, so the
        // current model stays as it is.
        String path = options.getOption(Options.OptionTag.RECENT_FILES).getSelectedAlternative();
        if (path == null) {
            logger.log("Nothing loaded yet, so nothing to reload");
            return;
        }
        logger.log("Loading " + path);
        // The model is cleared on the calling thread before the parse is started, so the clearing
        // is done before the parsing thread runs.
        localController.clearModel();
        // The single path is wrapped in a one-element list so that the ensemble's map can apply
        // PathToFileFunction to it, which gives a collection of files for the parse.
        Collection<File> files = ensemble.map(List.of(path), new PathToFileFunction());
        // Parsing runs on the thread model, so run returns at once while loading goes on in the
        // background.
        threadModel.start(new ProcessFilesCommandRunnable(typeToInstance, localController, files, logger, view, options, ensemble, model,
                history, fileParser, controllerSupport, managementView));
    }
}
