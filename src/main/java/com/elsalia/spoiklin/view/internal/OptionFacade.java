/*
 * Builds the options dialog over a given frame.
 */
package com.elsalia.spoiklin.view.internal;

import javax.swing.JFrame;

public interface OptionFacade {
    OptionDialog createOptionDialog(JFrame frame);
}
