/*
 * Checks that options carry over from one program start to the next. Each instance map from
 * Main.createTypeToInstance stands for one start. Saved choices, colours and recent files come
 * back, command-line mode does not, and a file that lists only some options leaves the others at
 * their defaults.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.Main;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.Options.ColourTag;
import com.elsalia.spoiklin.model.Options.OptionTag;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConcreteOptionsTest {

    @BeforeEach
    @AfterEach
    void deleteSavedOptions() {
        // Runs before and after every test, so one test's save never reaches another.
        // System.getProperty gives null when analyser.options is unset, and new File(null) then
        // throws, so the test run must define that property.
        new File(System.getProperty("analyser.options")).delete();
    }

    @Test
    void savedOptionsColoursAndRecentFilesAreThereAtTheNextStartButNotCommandLineMode() {
        Options options = createOptions();
        options.getOption(OptionTag.IS_DEPTH_LIMITED).setSelectedAlternative("true");
        options.setColour(ColourTag.BACKGROUND, "Yellow");
        options.getOption(OptionTag.RECENT_FILES).addAlternative("/a");
        options.getOption(OptionTag.RECENT_FILES).addAlternative("/b");
        options.getOption(OptionTag.COMMAND_LINE).setSelectedAlternative("true");
        // Saved while command-line mode is on, to show that this mode is not restored.
        options.save();

        // A fresh instance map, standing for the next start.
        Options next = createOptions();

        assertTrue(next.isTrue(OptionTag.IS_DEPTH_LIMITED));
        assertEquals(Color.YELLOW, next.getColour(ColourTag.BACKGROUND));
        // Added /a then /b; they come back newest first.
        assertEquals(List.of("/b", "/a"), next.getOption(OptionTag.RECENT_FILES).getAlternatives());
        assertFalse(next.isTrue(OptionTag.COMMAND_LINE));
    }

    @Test
    void loadingAFileWithSomeValuesLeavesTheRestAtTheirDefaults(@TempDir Path directory) throws IOException {
        // The file uses option tag names as keys and gives colours by name.
        Path file = Files.writeString(directory.resolve("some"), "IS_DEPTH_ANALYSIS_ACTIVE=false\nFOREGROUND=Red\n");
        Options options = createOptions();

        options.load(file.toFile());

        assertFalse(options.isTrue(OptionTag.IS_DEPTH_ANALYSIS_ACTIVE));
        assertEquals(Color.RED, options.getColour(ColourTag.FOREGROUND));
        // None of these options is in the file, so each keeps its default: not depth-limited,
        // inherited connections shown, white background, no recent files.
        assertFalse(options.isTrue(OptionTag.IS_DEPTH_LIMITED));
        assertTrue(options.isTrue(OptionTag.IS_INHERITED_CONNECTION_SHOWN));
        assertEquals(Color.WHITE, options.getColour(ColourTag.BACKGROUND));
        assertTrue(options.getOption(OptionTag.RECENT_FILES).getAlternatives().isEmpty());
    }

    private Options createOptions() {
        return Options.class.cast(Main.createTypeToInstance().get(Options.class));
    }
}
