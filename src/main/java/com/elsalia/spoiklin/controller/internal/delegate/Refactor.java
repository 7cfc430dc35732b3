package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.View;

import java.util.Map;

/**
 * Changes the function elements as a refactoring says; each operation gives true on success.
 */
class Refactor {
    private final Map<Class<?>, Object> typeToInstance;
    private final ControllerSupport controllerSupport;
    private final SystemLibrary library;
    private final View view;
    private final Model model;
    private final FunctionElements functionElements;
    private final PrimaryMutableModel primaryMutableModel;
    private final ElementSelection elementSelection;
    private final FileParser parser;

    Refactor(Map<Class<?>, Object> typeToInstance, ControllerSupport controllerSupport, SystemLibrary library, View view, Model model, FunctionElements functionElements, PrimaryMutableModel primaryMutableModel, ElementSelection elementSelection, FileParser parser) {
        this.typeToInstance = typeToInstance;
        this.controllerSupport = controllerSupport;
        this.library = library;
        this.view = view;
        this.model = model;
        this.functionElements = functionElements;
        this.primaryMutableModel = primaryMutableModel;
        this.elementSelection = elementSelection;
        this.parser = parser;
    }

    boolean moveElement(String elementName, String newOwnerName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    boolean connectFunction(String callerName, String calledName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    boolean createElement(String ownerName, String newName, Model.Level level) {
        throw new UnsupportedOperationException("not joined yet");
    }

    boolean renameElement(String elementName, String newName, Model.Level level) {
        throw new UnsupportedOperationException("not joined yet");
    }

    boolean extractInterface(String elementName, String interfaceName) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
