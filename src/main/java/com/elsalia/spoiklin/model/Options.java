/*
 * Declares the program's options by tag and its colours by tag and name, with loading from a file
 * and saving.
 */
package com.elsalia.spoiklin.model;

import java.awt.Color;
import java.io.File;
import java.util.Collection;

public interface Options {

    /**
     * COMMAND_LINE decides whether a failure exits the process and whether graphics are saved
     * without a chooser.
     */
    enum OptionTag {
        COMMAND_LINE, IS_DEPENDENCY_STRENGTH, IS_DEPTH_ANALYSIS_ACTIVE, IS_DEPTH_LIMITED,
        IS_INHERITED_CONNECTION_SHOWN, RECENT_FILES, STD_OUT
    }

    enum ColourTag {
        BACKGROUND, DASHED_LINE, DEPENDENCIES, FOREGROUND
    }

    Option getOption(OptionTag tag);
    boolean isTrue(OptionTag tag);
    void load(File file);
    void save();
    Collection<Option> getGenericOptions();
    Color getColour(ColourTag tag);
    String getColourName(ColourTag tag);
    void setColour(ColourTag tag, String colourName);
    String[] getColourNames();
    Collection<ColourTag> getColourables();
}
