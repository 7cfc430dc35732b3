/*
 * The one controller role the command line needs: loading a system from a path.
 */
package com.elsalia.spoiklin.controller.internal;

public interface CommandLineController {
    void loadFileName(String path);
}
