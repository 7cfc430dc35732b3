/*
 * Shared window building: centring a dialog over the frame, a titled panel, and a tool bar button
 * that saves the image an ImageSupply gives.
 */
package com.elsalia.spoiklin.view.internal;

import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public interface GuiLibrary {
    void centre(JDialog dialog, JFrame frame);
    JPanel getBorderedPanel(Map<Class<?>, Object> typeToInstance, String name);
    void createSaveGraphicsToolBarEntry(JToolBar toolBar, String command, String iconName, String toolTip,
            Map<Class<?>, Object> typeToInstance, ImageSupply imageSupply);
}
