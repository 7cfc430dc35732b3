package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.View;

import java.util.Map;

/**
 * Selects, one level up, the owning sets of the selected elements.
 */
class ShowOwningSets implements Runnable {
    private final Map<Class<?>, Object> typeToInstance;
    private final View view;
    private final Model model;
    private final PrimaryMutableModel primaryMutableModel;
    private final ControllerSupport controllerSupport;

    ShowOwningSets(Map<Class<?>, Object> typeToInstance, View view, Model model, PrimaryMutableModel primaryMutableModel, ControllerSupport controllerSupport) {
        this.typeToInstance = typeToInstance;
        this.view = view;
        this.model = model;
        this.primaryMutableModel = primaryMutableModel;
        this.controllerSupport = controllerSupport;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
