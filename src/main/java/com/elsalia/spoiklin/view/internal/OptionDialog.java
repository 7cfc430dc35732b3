/*
 * A dialog that shows the options when showOptions is called.
 */
package com.elsalia.spoiklin.view.internal;

public interface OptionDialog {
    void showOptions();
}
