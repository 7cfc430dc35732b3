package com.elsalia.spoiklin.view.internal;

/**
 * The window's menus and tool bar.
 */
public interface MenusToolBar {
    /**
     * Both rebuild their menu later on the Swing event thread and do nothing before the menus are
     * built.
     */
    void updateAnalysisAvailability();
    void newRecentFile();
}
