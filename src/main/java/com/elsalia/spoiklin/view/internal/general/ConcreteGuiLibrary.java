/*
 * Registers itself under GuiLibrary when constructed and holds no state; each helper builds or
 * places a Swing component for its caller.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.view.internal.GuiLibrary;
import com.elsalia.spoiklin.view.internal.ImageSupply;

import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Small pieces of window building that the dialogs and diagrams share.
 */
public class ConcreteGuiLibrary implements GuiLibrary {

    public ConcreteGuiLibrary(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(GuiLibrary.class, this);
    }

    @Override
    public void centre(JDialog dialog, JFrame frame) {
        dialog.setLocationRelativeTo(frame);
    }

    @Override
    public JPanel getBorderedPanel(Map<Class<?>, Object> typeToInstance, String name) {
        JPanel panel = new JPanel();
        // Children stack from top to bottom, and the titled border shows the name.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(name));
        return panel;
    }

    @Override
    public void createSaveGraphicsToolBarEntry(JToolBar toolBar, String command, String iconName, String toolTip, Map<Class<?>, Object> typeToInstance, ImageSupply imageSupply) {
        // The system library is looked up when the button is made, so it must be registered by
        // then.
        SystemLibrary sysLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
        // The icon is loaded from the root of the class path, so iconName is a resource path
        // without a leading slash.
        JButton button = new JButton(command, new ImageIcon(ConcreteGuiLibrary.class.getResource("/" + iconName)));
        button.setToolTipText(toolTip);
        // The image is asked for only when the button is clicked, so the saved picture is whatever
        // the supply holds at that moment, not at build time.
        button.addActionListener(event -> sysLib.saveGraphics(typeToInstance, imageSupply.getImage()));
        toolBar.add(button);
    }
}
