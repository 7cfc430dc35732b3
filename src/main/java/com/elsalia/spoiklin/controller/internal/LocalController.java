/*
 * The busy flag and model reset that surround loading a system.
 */
package com.elsalia.spoiklin.controller.internal;

public interface LocalController {
    void acceptInput(boolean isInputAccepted);
    void clearModel();
    void recoverFromException();
}
