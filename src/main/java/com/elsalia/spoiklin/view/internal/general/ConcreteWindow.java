/*
 * Assembles the main frame around the screen: a tool bar from ConcreteMenusToolBar at the top, the
 * screen inside a scroll pane in the centre, and an opaque status label at the bottom. The frame
 * itself is made lazily in getFrame, while the scroll pane, the menus object and the resize
 * listener exist from construction. When the scroll pane's viewport changes size, the screen
 * refits itself.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.view.internal.MenusToolBar;
import com.elsalia.spoiklin.view.internal.Window;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * The main window: frame, menus and tool bar, the canvas the screen draws on, and the status line.
 * The frame is built on first use, so a command-line run never builds one; closing it sends Exit.
 */
class ConcreteWindow implements Window {
    private static final String TITLE = "Dependency analyser";
    /**
     * A single space keeps the label one line high while there is no status.
     */
    private final JLabel statusLine = new JLabel(" ");
    private final ConcreteScreen canvas;
    private final JScrollPane scrollPane;
    private final ConcreteMenusToolBar menusToolBar;
    private JFrame frame;

    ConcreteWindow(Map<Class<?>, Object> typeToInstance, ConcreteScreen canvas) {
        typeToInstance.put(Window.class, this);
        statusLine.setOpaque(true);
        this.canvas = canvas;
        // The viewport becomes the canvas's parent, which fitToScreen reads as the visible area.
        this.scrollPane = new JScrollPane(canvas);
        this.menusToolBar = new ConcreteMenusToolBar(typeToInstance);
        scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                canvas.fitToResizedScreen();
            }
        });
    }

    @Override
    public JLabel getStatusLine() {
        return statusLine;
    }

    @Override
    public synchronized JFrame getFrame() {
        // Synchronized, so first calls made at the same time build only one frame.
        if (frame == null) frame = createFrame();
        return frame;
    }

    private JFrame createFrame() {
        JFrame newFrame = new JFrame(TITLE);
        newFrame.getContentPane().add(menusToolBar.build(newFrame), BorderLayout.PAGE_START);
        newFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);
        newFrame.getContentPane().add(statusLine, BorderLayout.PAGE_END);
        // The frame stays open when the user closes it; the Exit command sent below decides what
        // happens next.
        newFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        newFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                menusToolBar.send("Exit");
            }
        });
        newFrame.setSize(1200, 800);
        newFrame.setLocationRelativeTo(null);
        return newFrame;
    }

    @Override
    public JPanel getCanvas() {
        return canvas;
    }

    @Override
    public MenusToolBar getMenusToolBar() {
        return menusToolBar;
    }
}
