/*
 * Runs refactorings on the sample classes through the -refactor and -snap tokens, through the
 * group's loadRefactorings and through the window's commands. It then checks the model by the
 * presentation names of its internal elements and their function calls. Each refactoring line
 * reads level;kind;first element;second element. Whole-model descriptions taken before and after
 * show when a failed or undone refactoring leaves the model as parsed. File dialogs are answered
 * from the test thread while the command that opens them runs on a thread of its own.
 */
package com.elsalia.spoiklin;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.view.Refactoring;
import com.elsalia.spoiklin.view.RefactoringGroup;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Refactors the sample classes (src/test/java/sample) through the command line's tokens and the
 * refactoring commands, as the program joins them.
 */
class RefactoringTest {
    private static final String SAMPLE = Path.of("target", "test-classes", "sample").toString();
    /**
     * A fresh map for each test; the model and the group are taken from it when the test object is
     * made.
     */
    private final Map<Class<?>, Object> program = Main.createTypeToInstance();
    private final Model model = Model.class.cast(program.get(Model.class));
    private final RefactoringGroup group = RefactoringGroup.class.cast(program.get(RefactoringGroup.class));
    @TempDir
    Path temporary;

    @Test
    void renamingAFunctionAClassAndAPackageKeepsTheirCalls() {
        // Three renames in one run, applied in order. The later package rename also renames what
        // the function and class renames produced, so calls must be looked up under
        // sample.application.
        assertEquals(0, run("-load", SAMPLE, "-refactor", "FUNCTION;Rename;sample.app.Runner.run;go",
                "-refactor", "CLASS;Rename;sample.lib.Base;Root", "-refactor", "PACKAGE;Rename;sample.app;application"));

        // Calls are listed in the function's child order, not sorted.
        assertEquals(List.of("sample.application.Square.Square", "sample.lib.Root.describe", "sample.application.Runner.total"), calls("sample.application.Runner.go"));
        assertEquals(List.of("sample.lib.Root.Root"), calls("sample.application.Square.Square"));
        assertEquals(List.of("sample.application.Runner", "sample.application.Square", "sample.lib.Root", "sample.lib.Shape"), names(Model.Level.CLASS));
    }

    @Test
    void movingConnectingCreatingAndExtractingChangeTheFunctions() {
        // Six refactorings on one command line. Extract from creates the class Describable, whose
        // describe is abstract and calls the original Base.describe.
        assertEquals(0, run("-load", SAMPLE, "-refactor", "FUNCTION;Move;sample.app.Runner.total;sample.lib.Base",
                "-refactor", "CLASS;Move;sample.app.Square;sample.lib", "-refactor", "FUNCTION;Connect;sample.lib.Base.describe;sample.lib.Shape.area",
                "-refactor", "FUNCTION;Create;sample.lib.Shape;perimeter", "-refactor", "CLASS;Create;sample.lib;Circle",
                "-refactor", "CLASS;Extract from;sample.lib.Base;Describable"));

        // The moved total now sits in Base, the moved Square in sample.lib, and run's call to
        // describe goes to Describable.describe.
        assertEquals(List.of("sample.lib.Square.Square", "sample.lib.Describable.describe", "sample.lib.Base.total"), calls("sample.app.Runner.run"));
        // The Connect added a call from Base.describe to Shape.area.
        assertEquals(List.of("sample.lib.Shape.area"), calls("sample.lib.Base.describe"));
        assertEquals(List.of("sample.lib.Base.describe"), calls("sample.lib.Describable.describe"));
        assertTrue(function("sample.lib.Describable.describe").getProperties().isAbstract());
        assertTrue(names(Model.Level.FUNCTION).contains("sample.lib.Shape.perimeter"));
        assertEquals(List.of("sample.app.Runner", "sample.lib.Base", "sample.lib.Circle", "sample.lib.Describable", "sample.lib.Shape", "sample.lib.Square"),
                names(Model.Level.CLASS));
    }

    /**
     * On the command line a failure ends the JVM, so a SystemLibrary recording failures stands in.
     */
    @Test
    void aMalformedOrUnknownRefactoringFailsAndAClashChangesNothing() {
        // From here on, each call to fail is recorded by its second argument instead of ending the
        // JVM, and run returns 1.
        List<String> failures = recordFailures();
        // An unknown kind, an unknown level and a missing fourth field each give Unknown
        // refactoring; an empty first element gives Malformed refactoring.
        for (String line : List.of("FUNCTION;Shrink;sample.app.Runner.run;x", "LEVEL;Rename;sample.app.Runner.run;x", "FUNCTION;Rename;sample.app.Runner.run", "FUNCTION;Move;;sample.lib.Base"))
            assertEquals(1, run("-load", SAMPLE, "-refactor", line), line);
        assertEquals(List.of("Unknown refactoring", "Unknown refactoring", "Unknown refactoring", "Malformed refactoring"), failures);

        // Taken after the failed runs, as the baseline for the clashes below.
        List<String> parsed = describe();
        // Each line names something that clashes with an existing element; the run fails and the
        // model's description stays as it was.
        for (String line : List.of("CLASS;Rename;sample.app.Square;Runner", "FUNCTION;Move;sample.lib.Shape.area;sample.app.Square"))
            assertEquals(1, run("-load", SAMPLE, "-refactor", line), line);
        assertEquals(parsed, describe());
    }

    @Test
    void theLinesSavedLoadBackIntoTheSameRefactorings() throws Exception {
        // Four lines, one of them empty, load as three refactorings.
        group.loadRefactorings(List.of("FUNCTION;Rename;sample.app.Runner.run;go", "", "CLASS;Extract from;sample.lib.Base;Describable", "CLASS;Move;a.B;c"));
        List<String> planned = describe(group);
        File file = temporary.resolve("plan.txt").toFile();

        // Saving goes through a file dialog. An empty list then empties the plan, so the
        // comparison shows that loading the file alone brings the plan back.
        chooseFile("Save all refactorings", file);
        group.loadRefactorings(List.of());
        chooseFile("Load refactorings", file);

        assertEquals(3, planned.size());
        assertEquals(planned, describe(group));
    }

    @Test
    void startingAgainRestoresTheParsedModelAndMakesEveryRefactoringPending() {
        run("-load", SAMPLE);
        List<String> parsed = describe();
        // The middle line names a class that the sample does not have.
        group.loadRefactorings(List.of("FUNCTION;Rename;sample.app.Runner.run;go", "CLASS;Rename;sample.lib.Missing;x", "FUNCTION;Rename;sample.app.Runner.total;sum"));
        List<Integer> ids = group.getAllRefactorings().stream().map(Refactoring::getId).collect(Collectors.toList());

        command("Apply refactorings");
        // After applying, the first two are no longer pending, the rename of the missing class
        // among them, while the third stays pending.
        assertEquals(List.of(false, false, true), ids.stream().map(group::isPending).collect(Collectors.toList()));
        // Start again must bring back the parsed model and make every refactoring pending again,
        // whatever its state was.
        command("Start again");

        assertEquals(parsed, describe());
        assertTrue(ids.stream().allMatch(group::isPending));
    }

    @Test
    void snappingWritesAnImageForEachLine() throws Exception {
        Path lines = Files.write(temporary.resolve("snap.txt"), List.of("FUNCTION;Rename;sample.app.Runner.run;go", "CLASS;Rename;sample.lib.Base;Root"));
        // One snapshot for each line, named snap-1.png and snap-2.png in the working directory;
        // finally deletes them whatever the outcome.
        Path directory = Path.of(System.getProperty("user.dir"));
        List<Path> snaps = List.of(directory.resolve("snap-1.png"), directory.resolve("snap-2.png"));
        try {
            assertEquals(0, run("-load", SAMPLE, "-snap", lines.toString()));
            assertTrue(snaps.stream().allMatch(Files::isRegularFile));
            // The snapped lines are applied as well, so the class rename shows in the model
            // afterwards.
            assertTrue(names(Model.Level.CLASS).contains("sample.lib.Root"));
        } finally {
            for (Path snap : snaps) Files.deleteIfExists(snap);
        }
    }

    private int run(String... tokens) {
        return Main.runCommandLine(program, tokens);
    }

    private void command(String command) {
        Controller.class.cast(program.get(Controller.class)).processCommand(command, new HashMap<>());
    }

    /**
     * Wraps the real SystemLibrary in a dynamic proxy. Calls to fail are recorded by their second
     * argument, and every other method is passed on to the library. The proxy is put into the
     * program's map, so later lookups of SystemLibrary get it.
     */
    private List<String> recordFailures() {
        List<String> failures = new ArrayList<>();
        SystemLibrary library = SystemLibrary.class.cast(program.get(SystemLibrary.class));
        program.put(SystemLibrary.class, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SystemLibrary.class},
                (proxy, method, arguments) -> method.getName().equals("fail") ? failures.add((String) arguments[1]) : method.invoke(library, arguments)));
        return failures;
    }

    /**
     * The command opens a file dialog and blocks, so it runs on its own thread while this thread
     * finds the dialog and approves it. The join then waits for the command to finish.
     */
    private void chooseFile(String command, File file) throws Exception {
        Thread thread = new Thread(() -> command(command));
        thread.start();
        approve(file);
        thread.join();
    }

    /**
     * Approves the file in the file dialog once it shows.
     */
    private static void approve(File file) throws Exception {
        // Polls every 100 ms, at most 100 times. The dialog counts only once it shows and its
        // first content component is a JFileChooser.
        for (int tries = 0; tries < 100; tries++, Thread.sleep(100))
            for (java.awt.Window window : java.awt.Window.getWindows())
                if (window.isShowing() && window instanceof JDialog dialog && dialog.getContentPane().getComponentCount() > 0 && dialog.getContentPane().getComponent(0) instanceof JFileChooser chooser) {
                    // The file is selected and approved on the event thread, as Swing components
                    // expect.
                    SwingUtilities.invokeAndWait(() -> {
                        chooser.setSelectedFile(file);
                        chooser.approveSelection();
                    });
                    return;
                }
    }

    private Element function(String name) {
        // The first function with that presentation name; orElseThrow throws
        // NoSuchElementException if there is none.
        return model.getElements(Model.Level.FUNCTION).stream().filter(e -> e.getNaming().getPresentationName().equals(name)).findFirst().orElseThrow();
    }

    private List<String> calls(String name) {
        return names(function(name).getRelations().getFunctionChildren().stream());
    }

    private List<String> names(Model.Level level) {
        // Sorted by presentation name, so that list comparisons do not depend on the model's
        // order.
        return names(model.getInternalElements(model.getElements(level)).stream().sorted(Comparator.comparing(e -> e.getNaming().getPresentationName())));
    }

    private static List<String> names(Stream<Element> elements) {
        return elements.map(e -> e.getNaming().getPresentationName()).collect(Collectors.toList());
    }

    /**
     * Each internal element at each level with its signature and the names of its calls.
     */
    private List<String> describe() {
        // One string for each internal element at every level: its name, signature, calls and
        // number of immediate children. The strings are sorted, so equal lists mean the models
        // match element by element on these properties.
        return Stream.of(Model.Level.values()).flatMap(level -> model.getInternalElements(model.getElements(level)).stream())
                .map(e -> e.getNaming().getPresentationName() + " " + e.getSignature() + " " + names(e.getRelations().getFunctionChildren().stream())
                        + " " + e.getRelations().getImmediateChildren().size())
                .sorted().collect(Collectors.toList());
    }

    private static List<String> describe(RefactoringGroup group) {
        // Level, kind, first element and second element of each refactoring, in the group's order.
        return group.getAllRefactorings().stream().map(r -> List.of(r.getLevel(), r.getName(), r.getFirstElementName(), r.getSecondElementName()).toString())
                .collect(Collectors.toList());
    }
}
