/*
 * Holds each option tag's ConcreteOption and each colour tag's colour name, filling in defaults in
 * the constructor before reading the options file, when one exists. Values the file holds override
 * the defaults, and anything it lacks keeps its default. Colours are stored by name and turned
 * into AWT colours through one shared name table. load and save walk the same saved tags, every
 * tag except COMMAND_LINE. A binary option is kept under its tag's name, and a list option under
 * numbered keys. The constructor also registers this instance in the shared type map under
 * Options.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Option;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.internal.ConcreteOption.Group;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The program's options and colours, with their defaults. They are kept in a properties file
 * under the user's home, or where the system property analyser.options points, which the
 * constructor reads when it exists and save() writes.
 */
public class ConcreteOptions implements Options {

    /**
     * When this system property is set, its value replaces the default path in getOptionsFile.
     */
    private static final String FILE_PROPERTY = "analyser.options";
    /**
     * Static and insertion-ordered, so it is shared by every instance, and getColourNames returns
     * the names in the order they are put below, from Black to Yellow.
     */
    private static final Map<String, Color> NAME_TO_COLOUR = new LinkedHashMap<>();
    /**
     * Insertion-ordered, so getGenericOptions and the saved tags follow the order of
     * addDefaultOptions.
     */
    private final Map<OptionTag, ConcreteOption> tagToOption = new LinkedHashMap<>();
    /**
     * Holds names, not colours; getColour looks each name up in NAME_TO_COLOUR.
     */
    private final Map<ColourTag, String> tagToColourName = new EnumMap<>(ColourTag.class);

    static {
        NAME_TO_COLOUR.put("Black", Color.BLACK);
        NAME_TO_COLOUR.put("Blue", Color.BLUE);
        NAME_TO_COLOUR.put("Cyan", Color.CYAN);
        NAME_TO_COLOUR.put("Dark grey", Color.DARK_GRAY);
        NAME_TO_COLOUR.put("Green", Color.GREEN);
        NAME_TO_COLOUR.put("Grey", Color.GRAY);
        NAME_TO_COLOUR.put("Light grey", Color.LIGHT_GRAY);
        NAME_TO_COLOUR.put("Magenta", Color.MAGENTA);
        NAME_TO_COLOUR.put("Orange", Color.ORANGE);
        NAME_TO_COLOUR.put("Pink", Color.PINK);
        NAME_TO_COLOUR.put("Red", Color.RED);
        NAME_TO_COLOUR.put("White", Color.WHITE);
        NAME_TO_COLOUR.put("Yellow", Color.YELLOW);
    }

    /**
     * Defaults go in before the file is read because load only overwrites what the file names;
     * reading first would let the defaults overwrite loaded values. A missing file is no error,
     * but an existing file that cannot be read makes load throw UncheckedIOException.
     */
    public ConcreteOptions(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(Options.class, this);
        addDefaultOptions();
        addDefaultColours();
        File file = getOptionsFile();
        if (file.exists())
            load(file);
    }

    private void addDefaultOptions() {
        tagToOption.put(OptionTag.IS_DEPENDENCY_STRENGTH, new ConcreteOption(Group.DIAGRAM, "Show dependency strength",
                "Draws a dependency thicker the stronger it is", false));
        tagToOption.put(OptionTag.IS_INHERITED_CONNECTION_SHOWN, new ConcreteOption(Group.DIAGRAM, "Show inherited connections",
                "Sequence diagrams follow calls through abstract functions to their implementations", true));
        tagToOption.put(OptionTag.IS_DEPTH_ANALYSIS_ACTIVE, new ConcreteOption(Group.ANALYSIS, "Calculate depths",
                "Finds the depths at which each element lies below the roots", true));
        tagToOption.put(OptionTag.IS_DEPTH_LIMITED, new ConcreteOption(Group.ANALYSIS, "Limit depth",
                "Follows no path deeper than five, for faster depth calculation on large systems", false));
        tagToOption.put(OptionTag.STD_OUT, new ConcreteOption(Group.GENERAL, "Log to standard output",
                "Prints every log entry to standard output as well as to the session log", false));
        // A null group keeps COMMAND_LINE out of the dialog, and getSavedTags keeps it out of the
        // file.
        tagToOption.put(OptionTag.COMMAND_LINE, new ConcreteOption(null, null, null, false));
        // A list option that starts with no alternatives; load and save handle it through numbered
        // keys.
        tagToOption.put(OptionTag.RECENT_FILES, new ConcreteOption());
    }

    private void addDefaultColours() {
        tagToColourName.put(ColourTag.BACKGROUND, "White");
        tagToColourName.put(ColourTag.DASHED_LINE, "Light grey");
        tagToColourName.put(ColourTag.DEPENDENCIES, "Black");
        tagToColourName.put(ColourTag.FOREGROUND, "Black");
    }

    private static File getOptionsFile() {
        // With analyser.options unset, the file is ".analyser-options" in the directory named by
        // user.home.
        String defaultPath = new File(System.getProperty("user.home"), ".analyser-options").getPath();
        // The path is resolved on each call, so save writes to wherever the property points at
        // that moment.
        return new File(System.getProperty(FILE_PROPERTY, defaultPath));
    }

    @Override
    public Option getOption(OptionTag tag) {
        return tagToOption.get(tag);
    }

    @Override
    public boolean isTrue(OptionTag tag) {
        // True only when the selected alternative is exactly "true"; any other stored text, such
        // as "TRUE" from a hand-edited file, counts as false.
        return getOption(tag).isSelected(Boolean.toString(true));
    }

    /**
     * Options and colours the file does not name keep their values. COMMAND_LINE belongs to the
     * run and is neither loaded nor saved.
     */
    @Override
    public void load(File file) {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read options from " + file, e);
        }
        for (OptionTag tag : getSavedTags())
            load(properties, tag, tagToOption.get(tag));
        for (ColourTag tag : ColourTag.values())
            if (NAME_TO_COLOUR.containsKey(properties.getProperty(tag.name())))
                setColour(tag, properties.getProperty(tag.name()));
    }

    /**
     * A binary value is copied as the file gives it. For a list, keys are read as TAG.0, TAG.1 and
     * so on until the first missing index, so with .0 and .2 but no .1 only .0 is read.
     */
    private void load(Properties properties, OptionTag tag, ConcreteOption option) {
        if (option.isBinaryOption()) {
            if (properties.containsKey(tag.name()))
                option.setSelectedAlternative(properties.getProperty(tag.name()));
            return;
        }
        // Alternatives are saved latest first and added oldest first, so they keep their order.
        List<String> alternatives = new ArrayList<>();
        for (int i = 0; properties.containsKey(tag.name() + "." + i); i++)
            alternatives.add(0, properties.getProperty(tag.name() + "." + i));
        // Each addAlternative puts its argument first, so adding a and then b gives [b, a], the
        // saved order again; an alternative the option already holds moves rather than repeats.
        for (String alternative : alternatives)
            option.addAlternative(alternative);
    }

    @Override
    public void save() {
        // A fresh Properties object, so the file is rewritten with the current values only.
        Properties properties = new Properties();
        for (OptionTag tag : getSavedTags())
            save(properties, tag, tagToOption.get(tag));
        for (ColourTag tag : ColourTag.values())
            properties.setProperty(tag.name(), getColourName(tag));
        File file = getOptionsFile();
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, "Options");
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot save options to " + file, e);
        }
    }

    private void save(Properties properties, OptionTag tag, ConcreteOption option) {
        if (option.isBinaryOption()) {
            properties.setProperty(tag.name(), option.getSelectedAlternative());
            return;
        }
        // Alternatives go out latest first, starting at .0, the order load expects.
        int i = 0;
        for (String alternative : option.getAlternatives())
            properties.setProperty(tag.name() + "." + i++, alternative);
    }

    private Collection<OptionTag> getSavedTags() {
        // A copy, so removing COMMAND_LINE leaves tagToOption untouched.
        Collection<OptionTag> tags = new ArrayList<>(tagToOption.keySet());
        tags.remove(OptionTag.COMMAND_LINE);
        return tags;
    }

    @Override
    public Collection<Option> getGenericOptions() {
        // The list is new, but it holds the live option objects.
        return new ArrayList<>(tagToOption.values());
    }

    @Override
    public Color getColour(ColourTag tag) {
        // Null for a name outside NAME_TO_COLOUR, which setColour accepts but load never stores.
        return NAME_TO_COLOUR.get(getColourName(tag));
    }

    @Override
    public String getColourName(ColourTag tag) {
        return tagToColourName.get(tag);
    }

    @Override
    public void setColour(ColourTag tag, String colourName) {
        tagToColourName.put(tag, colourName);
    }

    @Override
    public String[] getColourNames() {
        return NAME_TO_COLOUR.keySet().toArray(new String[0]);
    }

    @Override
    public Collection<ColourTag> getColourables() {
        // The tags given a colour so far, starting with the four that addDefaultColours sets.
        return new ArrayList<>(tagToColourName.keySet());
    }
}
