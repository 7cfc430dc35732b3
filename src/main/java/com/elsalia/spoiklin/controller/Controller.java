/*
 * The controller as the views see it: named commands with flags, selection changes, the last
 * folder opened and statistics dumps.
 */
package com.elsalia.spoiklin.controller;

import com.elsalia.spoiklin.model.Element;

import java.util.Collection;
import java.util.Map;

public interface Controller {

    /**
     * Flags read from processCommand's data map for the "Options changed" command.
     */
    enum SubEvent {
        REDRAW_GRAPHICS, RELOAD_SYSTEM
    }

    void processCommand(String command, Map<SubEvent, Boolean> data);
    void setUserSelectedElements(Collection<Element> elements);
    String getPreviousDirectoryOpened();
    void dumpStats(String path);
}
