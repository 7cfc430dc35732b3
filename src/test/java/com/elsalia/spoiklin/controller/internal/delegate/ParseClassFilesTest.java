/*
 * Checks what parsing compiled classes puts into the model. This covers the function elements with
 * their flags, bytecode lengths and ordered calls, the class and package levels built above them,
 * and the handling of broken input. Each test hands a folder or jar to parse, which expands it
 * into parsable files and passes them to the FileParser of the given instance map. It then queries
 * that map's model through function or describe. program makes each map in command-line mode, and
 * the jar test uses two such maps so a folder parse and a jar parse of the same classes can be
 * compared line by line.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.Main;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Parses the sample classes (src/test/java/sample) the way loading files does: each root through
 * GetAllFilesInDirectoryFunction, then the FileParser.
 */
class ParseClassFilesTest {
    /**
     * Its parent also serves as the jar's base, so jar entry names begin with the sample folder,
     * just as the package paths do.
     */
    private static final Path SAMPLE = Path.of("target", "test-classes", "sample");
    /**
     * Built through program, so command-line mode is on before any parse runs.
     */
    private final Map<Class<?>, Object> typeToInstance = program();
    private final Model model = Model.class.cast(typeToInstance.get(Model.class));
    @TempDir
    Path temporary;

    @Test
    void aFolderGivesTheInternalFunctionsWithFlagsLengthsAndCallsInOrder() {
        parse(typeToInstance, SAMPLE);

        // Each internal function appears as presentation name plus JVM descriptor, sorted so parse
        // order doesn't matter. Constructors appear under their class name, while function looks
        // them up as <init>.
        assertEquals(List.of("sample.app.Runner.Runner ()V", "sample.app.Runner.main ([Ljava/lang/String;)V",
                "sample.app.Runner.run ()I", "sample.app.Runner.total (Lsample/lib/Shape;)D", "sample.app.Square.Square (I)V",
                "sample.app.Square.area ()D", "sample.lib.Base.Base (I)V", "sample.lib.Base.describe ()I", "sample.lib.Shape.area ()D"),
                model.getElements(Model.Level.FUNCTION).stream().filter(e -> e.getProperties().isInternal())
                        .map(e -> e.getNaming().getPresentationName() + " " + e.getSignature()).sorted().collect(Collectors.toList()));
        Element run = function("sample/app/Runner", "run", "()I");
        // The length in bytes of run's code as it stands in the sample class.
        assertEquals(21, run.getBytecodeLength());
        // A list compare, so function children must keep call order: the Square constructor, then
        // describe, then total.
        assertEquals(List.of(function("sample/app/Square", "<init>", "(I)V"), function("sample/lib/Base", "describe", "()I"),
                function("sample/app/Runner", "total", "(Lsample/lib/Shape;)D")), run.getRelations().getFunctionChildren());
        // The parent relation is the reverse of the child relation: main calls run.
        assertTrue(run.getRelations().getImmediateParents().contains(function("sample/app/Runner", "main", "([Ljava/lang/String;)V")));
        Element area = function("sample/lib/Shape", "area", "()D");
        // An abstract function has no code, so its length is 0.
        assertTrue(area.getProperties().isAbstract() && area.getProperties().isPublic() && area.getBytecodeLength() == 0);
        // Compared as a set, because the version list may repeat per class.
        assertEquals(Set.of("Java 17"), Set.copyOf(model.getJvmVersions()));
    }

    @Test
    void theLambdasCallsLandOnItsHostFunctionAndTheLambdaIsGone() {
        parse(typeToInstance, SAMPLE);

        Element total = function("sample/app/Runner", "total", "(Lsample/lib/Shape;)D");
        Element area = function("sample/lib/Shape", "area", "()D");
        // The Supplier lambda in total calls area, and that call is expected on total itself, in
        // both directions.
        assertTrue(total.getRelations().getImmediateChildren().contains(area));
        assertTrue(area.getRelations().getImmediateParents().contains(total));
        assertTrue(model.getElements(Model.Level.FUNCTION).stream().noneMatch(e -> e.getNaming().getName().startsWith("lambda$")));
    }

    @Test
    void aCallOnAnInheritedFunctionPointsAtTheSuperclassFunction() {
        parse(typeToInstance, SAMPLE);

        Element describe = function("sample/lib/Base", "describe", "()I");
        // run calls describe on a Square, yet the edge points at Base.describe, and no
        // Square.describe element is created.
        assertEquals(List.of(function("sample/app/Runner", "run", "()I")), List.copyOf(describe.getRelations().getImmediateParents()));
        assertTrue(model.getElements(Model.Level.FUNCTION).stream().noneMatch(e -> e.getNaming().getName().equals("describe")
                && e.getNaming().getDistinguishedOwningSetName().equals("sample/app/Square")));
    }

    @Test
    void theHigherLevelsHoldTheClassesAndPackagesWithTheirDependenciesAndAreRebuiltAlike() {
        parse(typeToInstance, SAMPLE);
        // A snapshot of the class and package levels, compared against the rebuilt levels below.
        List<String> parsed = describe(model, Model.Level.CLASS, Model.Level.PACKAGE);

        // External types such as java.lang.Double show up as dependencies; the java.lang.Object
        // line shows them marked not internal.
        assertTrue(parsed.contains("sample.app.Runner true [java.lang.Double, java.lang.Object, java.util.function.Supplier, sample.app.Square, sample.lib.Base, sample.lib.Shape]"), parsed::toString);
        assertTrue(parsed.contains("sample.lib.Shape true []"), parsed::toString);
        assertTrue(parsed.contains("java.lang.Object false []"), parsed::toString);
        assertTrue(parsed.contains("sample.app true [java.lang, java.util.function, sample.lib]"), parsed::toString);
        assertTrue(parsed.contains("sample.lib true [java.lang]"), parsed::toString);
        model.clearAllButFunctions();
        FileParser.class.cast(typeToInstance.get(FileParser.class)).createHigherLevels();
        // Rebuilding from the function elements alone must reproduce the same class and package
        // levels.
        assertEquals(parsed, describe(model, Model.Level.CLASS, Model.Level.PACKAGE));
    }

    @Test
    void theSameClassesInAJarParseAlike() throws IOException {
        Path jar = temporary.resolve("sample.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(SAMPLE)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Entry names are made relative to the sample folder's parent and use '/' whatever
                // the platform separator, since jar entry names require it.
                out.putNextEntry(new JarEntry(SAMPLE.getParent().relativize(file).toString().replace(File.separatorChar, '/')));
                out.write(Files.readAllBytes(file));
            }
        }
        // A separate map gives a separate model, so the two parses share no elements.
        Map<Class<?>, Object> fromJar = program();
        parse(typeToInstance, SAMPLE);
        parse(fromJar, jar);

        Model.Level[] levels = Model.Level.values();
        // All levels are compared, including functions, where describe also adds signature and
        // length.
        assertEquals(describe(model, levels), describe(Model.class.cast(fromJar.get(Model.class)), levels));
    }

    @Test
    void anUnreadableClassFileIsLoggedAndSkipped() throws IOException {
        // One readable class sits next to a broken one, to show parsing goes on past the failure.
        Files.copy(SAMPLE.resolve("lib/Shape.class"), temporary.resolve("Shape.class"));
        write(temporary.resolve("Broken.class"), "not a class");

        parse(typeToInstance, temporary);

        assertTrue(function("sample/lib/Shape", "area", "()D").getProperties().isInternal());
        assertTrue(log().stream().anyMatch(line -> line.contains("Class file not read: " + temporary.resolve("Broken.class"))));
    }

    @Test
    void aMalformedJarIsLoggedAndRefused() throws IOException {
        Path jar = temporary.resolve("broken.jar");
        write(jar, "not a jar");

        // A bad jar stops the parse with IllegalArgumentException instead of being skipped like a
        // bad class file, and the log names its absolute path.
        assertThrows(IllegalArgumentException.class, () -> parse(typeToInstance, jar));
        assertTrue(log().stream().anyMatch(line -> line.endsWith("Malformed jar file: " + jar.toFile().getAbsolutePath())));
    }

    private static Map<Class<?>, Object> program() {
        Map<Class<?>, Object> program = Main.createTypeToInstance();
        // No progress dialog.
        Options.class.cast(program.get(Options.class)).getOption(Options.OptionTag.COMMAND_LINE).setSelectedAlternative("true");
        return program;
    }

    private static void parse(Map<Class<?>, Object> program, Path root) {
        Logger logger = Logger.class.cast(program.get(Logger.class));
        FileParser.class.cast(program.get(FileParser.class)).process(new GetAllFilesInDirectoryFunction(program, logger).map(root.toFile()));
    }

    /**
     * className is the slash-separated internal name, name is the JVM name (<init> for
     * constructors), and signature is the descriptor; orElseThrow fails the test when nothing
     * matches.
     */
    private Element function(String className, String name, String signature) {
        return model.getElements(Model.Level.FUNCTION).stream().filter(e -> e.getNaming().getName().equals(name)
                && e.getSignature().equals(signature) && e.getProperties().isInClass(className)).findFirst().orElseThrow();
    }

    /**
     * One line per element: presentation name, internal, and the sorted names of what it depends on.
     */
    private static List<String> describe(Model model, Model.Level... levels) {
        // The lines are sorted, so two models compare equal regardless of element order; function
        // lines also carry signature and bytecode length.
        return Stream.of(levels).flatMap(level -> model.getElements(level).stream())
                .map(e -> e.getNaming().getPresentationName() + " " + e.getProperties().isInternal() + " "
                        + e.getRelations().getImmediateChildren().stream().map(c -> c.getNaming().getPresentationName()).sorted().collect(Collectors.toList())
                        + (e.getLevel() == Model.Level.FUNCTION ? " " + e.getSignature() + " " + e.getBytecodeLength() : ""))
                .sorted().collect(Collectors.toList());
    }

    private Collection<String> log() {
        return Logger.class.cast(typeToInstance.get(Logger.class)).getLog();
    }

    private static void write(Path path, String text) throws IOException {
        try (OutputStream out = Files.newOutputStream(path)) {
            // Uses the default charset, which doesn't matter for this ASCII text.
            out.write(text.getBytes());
        }
    }
}
