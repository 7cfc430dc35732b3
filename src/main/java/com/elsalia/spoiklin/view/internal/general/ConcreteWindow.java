package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.view.internal.MenusToolBar;
import com.elsalia.spoiklin.view.internal.Window;

import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The main window: frame, menus and tool bar, the canvas the screen draws on, and the status line.
 */
class ConcreteWindow implements Window {
    private final Map<Class<?>, Object> typeToInstance;
    private final JLabel statusLine = new JLabel(" ");

    ConcreteWindow(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(Window.class, this);
        statusLine.setOpaque(true);
    }

    @Override
    public JLabel getStatusLine() {
        return statusLine;
    }

    @Override
    public JFrame getFrame() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public JPanel getCanvas() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public MenusToolBar getMenusToolBar() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
