/*
 * Tests the analyses and the reports using the objects that Main.createTypeToInstance wires
 * together. Each test loads compiled test classes into the map's model. It then reads analysis
 * values off named elements, or runs a controller command and inspects the newest log line. load
 * must come first, since the elements, their analysis values and the commands' output all come
 * from the parsed and post-processed model.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.Main;
import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.ParsableFile;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;

import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The analyses and reports on the sample classes and the relay class (src/test/java/relay), loaded
 * as loading files does and post-processed at each level.
 */
class AnalysesTest {
    /**
     * Each folder name given to load is resolved against this build output folder, so the test
     * sources must already be compiled when the tests run.
     */
    private static final Path CLASSES = Path.of("target", "test-classes");
    private final Map<Class<?>, Object> typeToInstance = Main.createTypeToInstance();
    /**
     * Taken from the same map that load, command and lastLog use, so all of them work on one
     * model.
     */
    private final Model model = Model.class.cast(typeToInstance.get(Model.class));

    @Test
    void eachFunctionAnalysisReadsTheFunctionsCallsAndFlags() {
        load("relay");

        // A yes-or-no analysis gives 1 or 0 as a double, and the int expectation widens to double,
        // so the double overload of assertEquals compares them.
        assertEquals(1, value("Public", "main"));
        assertEquals(0, value("Public", "twin"));
        assertEquals(3, value("Depth", "work"));
        assertEquals(3, value("Complectation", "work"));
        assertEquals(1, value("Duplication", "twin"));
        assertEquals(0, value("Duplication", "pass"));
        assertEquals(1, value("Encapsulatable", "pass"));
        assertEquals(0, value("Encapsulatable", "main"));
        assertEquals(1, value("Middle man", "pass"));
        assertEquals(0, value("Middle man", "twin"));
        // For a duplicated function, the Duplication description names the other function with the
        // same body.
        assertTrue(model.getAnalyses().getAnalysis("Duplication").getDescription(element("twin")).contains("Same as relay.Relay.copy"));
    }

    @Test
    void classAnalysesCountOwnedFunctionsAndThoseCalledFromOutside() {
        load("sample", "relay");
        // After this command the model is at class level, so the values below belong to classes
        // rather than functions.
        command("Level up");

        assertEquals(7, value("Subelements", "Relay"));
        assertEquals(0.5, value("Efficiency", "Square"));
        assertEquals(List.of("sample.lib.Base.describe ()I"), model.getExtractInterfaceText(element("Base")));
        // Public gives a value per function but is not offered at class level.
        assertFalse(model.getAnalyses().getAnalysis("Public").isAvailableAtLevel(Model.Level.CLASS));
    }

    @Test
    void theReallocationReportNamesTheClassAFunctionIsCalledFrom() {
        load("sample");
        // The command string must match the controller's command name exactly.
        command("Suggest element reallocation based on interface efficiency");

        // Passing lastLog as a supplier builds the failure message only when the assertion fails.
        assertTrue(lastLog().contains("sample.lib.Base.describe -> sample.app.Runner (1 of 1 dependencies)"), this::lastLog);
    }

    @Test
    void theDistributionAndCdfReportsCountTheElementsPerValue() {
        load("relay");
        // Choosing the analysis first makes the distribution report below cover Middle man.
        command("Middle man");
        command("Analysis distribution");

        // Seven relay functions in all: six with value 0 and one with value 1.
        assertTrue(lastLog().endsWith("Analysis: Middle man\n\n0 = 6\n1 = 1\n"), this::lastLog);
        command("CDF");
        // (?s) lets .* span the earlier lines. Each row holds the value, its count, the cumulative
        // share and a bar. With 6 of 7 the share is 85.7% and the bar has 34 marks; with 7 of 7 it
        // is 100.0% and 40 marks.
        assertTrue(lastLog().matches("(?s).*\n +0 +6 +85\\.7% #{34}\n +1 +1 +100\\.0% #{40}\n"), this::lastLog);
    }

    private void load(String... folders) {
        // Set before parsing, so the file parser runs as it does from the command line.
        Options.class.cast(typeToInstance.get(Options.class)).getOption(Options.OptionTag.COMMAND_LINE).setSelectedAlternative("true");
        List<ParsableFile> files = new ArrayList<>();
        // The files of every folder go into one list, so a single process call parses them
        // together.
        for (String folder : folders) files.addAll(new GetAllFilesInDirectoryFunction(typeToInstance, Logger.class.cast(typeToInstance.get(Logger.class))).map(CLASSES.resolve(folder).toFile()));
        FileParser.class.cast(typeToInstance.get(FileParser.class)).process(files);
        // The analysis values read by value and element are only there after post-processing.
        model.postProcess();
    }

    private void command(String command) {
        // Commands run here take no arguments, hence the empty map.
        Controller.class.cast(typeToInstance.get(Controller.class)).processCommand(command, new HashMap<>());
    }

    private double value(String analysis, String name) {
        return element(name).getAnalysisValue(model.getAnalyses().getAnalysis(analysis));
    }

    private Element element(String name) {
        // Matches the short name only, so if two classes share a name the first one found wins;
        // orElseThrow fails the test when nothing matches.
        return model.getInternalElements().stream().filter(e -> e.getNaming().getName().equals(name)).findFirst().orElseThrow();
    }

    private String lastLog() {
        // The log is a Collection, so it is copied into a list to pick out the last entry.
        List<String> log = new ArrayList<>(Logger.class.cast(typeToInstance.get(Logger.class)).getLog());
        return log.get(log.size() - 1);
    }
}
