package com.elsalia.spoiklin.view;

import com.elsalia.spoiklin.model.Element;

import java.util.Collection;

public interface ManagementView {
    void addPostDrawingCallback(Runnable callback);
    void start();
    void runPostDrawingCallbacks();
    void showOverview(Collection<Element> topElementSquadrons);
    void filesProcessed(Collection<Element> topElementSquadrons);
    Collection<String> getOverviewParagraphs();
    void showOptions();
    void updateAnalysisAvailability();
}
