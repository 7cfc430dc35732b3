/*
 * The main frame with its drawing canvas, menus and tool bar, and status line.
 */
package com.elsalia.spoiklin.view.internal;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public interface Window {
    JFrame getFrame();
    JPanel getCanvas();
    MenusToolBar getMenusToolBar();
    JLabel getStatusLine();
}
