package com.elsalia.spoiklin.controller.internal;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.model.Element;

import java.util.Collection;
import java.util.Map;

/**
 * One object plays the controller's roles, as ConcreteModel does the model's, and registers itself
 * under each of them.
 */
public class ConcreteController implements Controller, LocalController, CommandLineController, ControllerSupport {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteController(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(Controller.class, this);
        typeToInstance.put(LocalController.class, this);
        typeToInstance.put(CommandLineController.class, this);
        typeToInstance.put(ControllerSupport.class, this);
    }

    @Override
    public void processCommand(String command, Map<SubEvent, Boolean> data) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setUserSelectedElements(Collection<Element> elements) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String getPreviousDirectoryOpened() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void dumpStats(String path) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void acceptInput(boolean isInputAccepted) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void clearModel() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void recoverFromException() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void loadFileName(String path) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void addStateSnapshot() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void clearUserSelectedElement() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void clearViewCache() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void expandAllScope() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void levelUp() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void postProcess() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void postProcessModel() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void recalculateHighlightedElements() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void removeHighlightedFromScope() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void saveSequenceGraphics() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void searchFor(String text, int maxNumberOfMatches) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setScopeToHighlighted() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
