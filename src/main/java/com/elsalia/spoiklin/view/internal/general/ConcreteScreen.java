package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.view.Screen;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * Draws the current level's elements in rows, with their dependencies.
 */
class ConcreteScreen implements Screen {
    private final Map<Class<?>, Object> typeToInstance;

    ConcreteScreen(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
    }

    @Override
    public BufferedImage getBufferedImage() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setWidth(int width) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setHeight(int height) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void fitToScreen() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void increaseMagnification() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void decreaseMagnification() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void duplicateGraphics() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showWaiting() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setTitle() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setScopeElementName(String scopeElementName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showSequenceDiagram() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showCdfDiagram() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showTransitiveDependencyCDF() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showReallocationSuggestion() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void showRefactorInterface() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
