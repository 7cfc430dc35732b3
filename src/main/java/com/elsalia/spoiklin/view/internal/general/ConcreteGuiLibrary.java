package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.view.internal.GuiLibrary;
import com.elsalia.spoiklin.view.internal.ImageSupply;

import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ConcreteGuiLibrary implements GuiLibrary {

    public ConcreteGuiLibrary(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(GuiLibrary.class, this);
    }

    @Override
    public void centre(JDialog dialog, JFrame frame) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public JPanel getBorderedPanel(Map<Class<?>, Object> typeToInstance, String name) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void createSaveGraphicsToolBarEntry(JToolBar toolBar, String command, String iconName, String toolTip, Map<Class<?>, Object> typeToInstance, ImageSupply imageSupply) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
