package com.elsalia.spoiklin.model;

import java.util.Collection;

/**
 * One setting: its alternatives, the one selected, and how the options dialog shows it.
 */
public interface Option {
    void addAlternative(String alternative);
    Collection<String> getAlternatives();
    String getAlternativeGroupName();
    String getGroupName();
    String getGroupDescription();
    String getToolTipText();
    boolean isBinaryOption();
    boolean isUserVisible();
    boolean isPresentationCritical();
    boolean isProcessingCritical();
    /**
     * Alternatives are named by their text; this asks whether that text is the current selection.
     */
    boolean isSelected(String alternative);
    void setSelectedAlternative(String alternative);
    String getSelectedAlternative();
}
