/*
 * A sequence diagram that execute builds from rows of elements, shown in its panel, with an image
 * supply for saving it.
 */
package com.elsalia.spoiklin.view.internal;

import com.elsalia.spoiklin.model.Element;

import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

public interface SequenceDiagram {
    void execute(Map<Class<?>, Object> typeToInstance, List<List<Element>> rows, Dimension initialDimension, JFrame frame);
    JPanel getComponent();
    ImageSupply getImageSupply();
}
