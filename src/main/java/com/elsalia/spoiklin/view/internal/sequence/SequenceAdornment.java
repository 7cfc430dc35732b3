package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.internal.Colourer;
import com.elsalia.spoiklin.view.internal.GuiLibrary;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

/**
 * Draws what surrounds the calls of a sequence diagram: owning-set name boxes, stripes, and the
 * lines between caller and called.
 */
class SequenceAdornment {
    private final Map<Class<?>, Object> typeToInstance;
    private final SequenceData sequenceData;
    private final GuiLibrary library;
    private final Ensemble ensemble;
    private final Options options;
    private final Colourer colourer;

    SequenceAdornment(Map<Class<?>, Object> typeToInstance, SequenceData sequenceData, GuiLibrary library, Ensemble ensemble,
            Options options, Colourer colourer) {
        this.typeToInstance = typeToInstance;
        this.sequenceData = sequenceData;
        this.library = library;
        this.ensemble = ensemble;
        this.options = options;
        this.colourer = colourer;
    }

    void positionOwningSetNameBoxes(Map<Element, List<Element>> owningSetToFunctions, Map<Element, Point> owningSetToBoxPosition, Graphics2D g, BufferedImage img) {
        throw new UnsupportedOperationException("not joined yet");
    }

    int getNumVerticalPixelsForOwningSetNames(Graphics2D g, Map<Element, Point> owningSetToBoxPosition) {
        throw new UnsupportedOperationException("not joined yet");
    }

    void stripeBackground(int numVerticalPixels, Graphics2D g, BufferedImage img) {
        throw new UnsupportedOperationException("not joined yet");
    }

    void processOwningSetNamesPrinting(int y, Map<Element, Point> owningSetToBoxPosition, Graphics2D g, BufferedImage img) {
        throw new UnsupportedOperationException("not joined yet");
    }

    int getFunctionX(Element owningSet, Element function, Map<Element, List<Element>> owningSetToFunctions) {
        throw new UnsupportedOperationException("not joined yet");
    }

    void drawSelfCall(int x, int y, Graphics2D g) {
        throw new UnsupportedOperationException("not joined yet");
    }

    void drawLineFromCallingToCalled(Element caller, Element child, Graphics2D g, ElementDraw elementDraw, Map<Element, List<Element>> owningSetToFunctions, String nameToBeDisplayed) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
