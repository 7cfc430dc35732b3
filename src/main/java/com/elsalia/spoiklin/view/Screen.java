package com.elsalia.spoiklin.view;

import java.awt.image.BufferedImage;

/**
 * The diagram of the current level, and the diagrams and reports opened from it.
 */
public interface Screen {
    BufferedImage getBufferedImage();
    void setWidth(int width);
    void setHeight(int height);
    void fitToScreen();
    void increaseMagnification();
    void decreaseMagnification();
    void duplicateGraphics();
    void showWaiting();
    void setTitle();
    void setScopeElementName(String scopeElementName);
    void clearCache();
    void showSequenceDiagram();
    BufferedImage getSequenceImage();
    void showCdfDiagram();
    void showTransitiveDependencyCDF();
    void showReallocationSuggestion();
    void showRefactorInterface();
}
