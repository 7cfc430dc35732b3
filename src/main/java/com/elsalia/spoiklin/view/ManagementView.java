/*
 * Starts the window, shows and refreshes the overview of elements, shows the options and runs the
 * callbacks queued for after drawing.
 */
package com.elsalia.spoiklin.view;

import com.elsalia.spoiklin.model.Element;

import java.util.Collection;

public interface ManagementView {
    void addPostDrawingCallback(Runnable callback);
    void start();
    void runPostDrawingCallbacks();
    void showOverview(Collection<Element> elements);
    void filesProcessed(Collection<Element> elements);
    Collection<String> getOverviewParagraphs();
    void showOptions();
    void updateAnalysisAvailability();
}
