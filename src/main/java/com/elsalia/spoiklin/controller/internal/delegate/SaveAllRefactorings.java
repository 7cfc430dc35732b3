package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.View;

import java.util.Map;

/**
 * Writes every refactoring of the group to a file the user chooses.
 */
class SaveAllRefactorings implements Runnable {
    private final Map<Class<?>, Object> typeToInstance;
    private final LocalController localController;
    private final Logger logger;
    private final ControllerLibrary controllerLibrary;
    private final Options options;
    private final View view;

    SaveAllRefactorings(Map<Class<?>, Object> typeToInstance, LocalController localController, Logger logger, ControllerLibrary controllerLibrary, Options options, View view) {
        this.typeToInstance = typeToInstance;
        this.localController = localController;
        this.logger = logger;
        this.controllerLibrary = controllerLibrary;
        this.options = options;
        this.view = view;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
