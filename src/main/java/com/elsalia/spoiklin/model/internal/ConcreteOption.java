package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Option;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One option: its selected alternative, the alternatives it offers and how the options dialog
 * shows it. A binary option holds "true" or "false"; a list option holds the alternatives added
 * to it, latest first.
 */
class ConcreteOption implements Option {

    /**
     * The options dialog's tabs. A change to an option redraws or reloads as its group says.
     */
    enum Group {
        DIAGRAM("Diagram", "How the diagrams are drawn", true, false),
        ANALYSIS("Analysis", "How the loaded system is analysed; a change reloads it", false, true),
        GENERAL("General", "How the program reports its work", false, false);

        private final String name;
        private final String description;
        private final boolean presentationCritical;
        private final boolean processingCritical;

        Group(String name, String description, boolean presentationCritical, boolean processingCritical) {
            this.name = name;
            this.description = description;
            this.presentationCritical = presentationCritical;
            this.processingCritical = processingCritical;
        }
    }

    private final Group group;
    private final String alternativeGroupName;
    private final String toolTipText;
    private final boolean binary;
    private final List<String> alternatives = new ArrayList<>();
    private String selectedAlternative;

    /**
     * A binary option; a null group keeps it out of the options dialog.
     */
    ConcreteOption(Group group, String alternativeGroupName, String toolTipText, boolean value) {
        this.group = group;
        this.alternativeGroupName = alternativeGroupName;
        this.toolTipText = toolTipText;
        this.binary = true;
        // The alternatives are Boolean.toString texts, the same ones that isTrue() looks for.
        alternatives.add(Boolean.toString(true));
        alternatives.add(Boolean.toString(false));
        selectedAlternative = Boolean.toString(value);
    }

    /**
     * A list option kept out of the options dialog, holding no alternative yet.
     */
    ConcreteOption() {
        this.group = null;
        this.alternativeGroupName = null;
        this.toolTipText = null;
        this.binary = false;
    }

    /**
     * Puts the alternative first, once.
     */
    @Override
    public void addAlternative(String alternative) {
        // Removing it first means a repeated alternative moves to the front instead of appearing
        // twice, so the list grows only by new alternatives.
        alternatives.remove(alternative);
        alternatives.add(0, alternative);
    }

    @Override
    public Collection<String> getAlternatives() {
        // A copy, so callers cannot change the order or the contents.
        return new ArrayList<>(alternatives);
    }

    @Override
    public String getAlternativeGroupName() {
        return alternativeGroupName;
    }

    @Override
    public String getGroupName() {
        // Needs a group; only options for which isUserVisible() is true have one. The same holds
        // for the description and both critical flags.
        return group.name;
    }

    @Override
    public String getGroupDescription() {
        return group.description;
    }

    @Override
    public String getToolTipText() {
        return toolTipText;
    }

    @Override
    public boolean isBinaryOption() {
        return binary;
    }

    @Override
    public boolean isUserVisible() {
        return group != null;
    }

    @Override
    public boolean isPresentationCritical() {
        return group.presentationCritical;
    }

    @Override
    public boolean isProcessingCritical() {
        return group.processingCritical;
    }

    @Override
    public boolean isSelected(String alternative) {
        // A list option has no selected alternative until one is set, so this is false for every
        // alternative.
        return alternative.equals(selectedAlternative);
    }

    @Override
    public void setSelectedAlternative(String alternative) {
        // Not checked against the alternatives; load() passes on the file's text as it stands.
        selectedAlternative = alternative;
    }

    @Override
    public String getSelectedAlternative() {
        return selectedAlternative;
    }
}
