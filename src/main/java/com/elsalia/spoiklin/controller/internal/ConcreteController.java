/*
 * Dispatches command strings from the views and the command line to the model, the view and the
 * command delegate, and carries out the shared steps the command classes call. processCommand
 * picks one handler by the command's text; most changes then finish by clearing the analysis
 * cache, adding a history snapshot, clearing the screen cache and redrawing. isInputAccepted is
 * the busy flag shared by processCommand, execute and acceptInput: execute clears it before a
 * delegate command runs and sets it again only when that command throws, so some other caller must
 * invoke acceptInput(true) when a command succeeds.
 */
package com.elsalia.spoiklin.controller.internal;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.controller.OneArgumentDelegate;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.InteractionHistory;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.View;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * One object plays the controller's roles, as ConcreteModel does the model's, and registers itself
 * under each of them. Commands that arrive while a command runs are turned away.
 */
public class ConcreteController implements Controller, LocalController, CommandLineController, ControllerSupport {
    private static final String OPTIONS_CHANGED = "Options changed";
    private final Map<Class<?>, Object> typeToInstance;
    private final Model model;
    private final ElementSelection elementSelection;
    private final PrimaryMutableModel primaryMutableModel;
    private final InteractionHistory history;
    private final Options options;
    private final Logger logger;
    private final View view;
    private final ManagementView managementView;
    /**
     * Starts true; only acceptInput writes it, and processCommand reads it before every command.
     */
    private boolean isInputAccepted = true;
    /**
     * Starts as the JVM's working directory; loadFileName replaces it with the folder of each file
     * it loads.
     */
    private String previousDirectoryOpened = System.getProperty("user.dir");

    public ConcreteController(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        // Registers itself under all four roles before reading its own entries; each lookup below
        // gives null for a type that no earlier constructor put in the map.
        typeToInstance.put(Controller.class, this);
        typeToInstance.put(LocalController.class, this);
        typeToInstance.put(CommandLineController.class, this);
        typeToInstance.put(ControllerSupport.class, this);
        this.model = Model.class.cast(typeToInstance.get(Model.class));
        this.elementSelection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
        this.primaryMutableModel = PrimaryMutableModel.class.cast(typeToInstance.get(PrimaryMutableModel.class));
        this.history = InteractionHistory.class.cast(typeToInstance.get(InteractionHistory.class));
        this.options = Options.class.cast(typeToInstance.get(Options.class));
        this.logger = Logger.class.cast(typeToInstance.get(Logger.class));
        this.view = View.class.cast(typeToInstance.get(View.class));
        this.managementView = ManagementView.class.cast(typeToInstance.get(ManagementView.class));
    }

    /**
     * Takes CommandDelegate's command names, "Options changed", an analysis name, which makes that
     * analysis colour the diagram, and a recent file's path, which loads it.
     */
    @Override
    public void processCommand(String command, Map<SubEvent, Boolean> data) {
        if (!isInputAccepted) {
            view.setStatus("Busy: " + command + " must wait", Color.ORANGE);
            return;
        }
        // The delegate is looked up on each call rather than in the constructor, since Main
        // constructs CommandDelegate only after this object.
        OneArgumentDelegate delegate = OneArgumentDelegate.class.cast(typeToInstance.get(OneArgumentDelegate.class));
        // A null result means no analysis has this name; it is looked up before the tests below
        // even when an earlier test will win.
        Analysis analysis = model.getAnalyses().getAnalysis(command);
        // The order of the tests sets priority: a name that is both a delegate command and an
        // analysis runs the command, and a recent file's path is loaded only when it matches
        // nothing earlier.
        if (OPTIONS_CHANGED.equals(command)) {
            applyOptions(data);
        } else if (delegate.isCommandRecognised(command)) {
            execute(delegate, command);
        } else if (analysis != null) {
            showAnalysis(analysis);
        } else if (options.getOption(Options.OptionTag.RECENT_FILES).getAlternatives().contains(command)) {
            loadFileName(command);
        } else {
            logger.log("Unknown command: " + command);
        }
    }

    /**
     * A command that fails is logged, and input is accepted again.
     */
    private void execute(OneArgumentDelegate delegate, String command) {
        // Input stays off after a successful command, so that command, or what it starts, must
        // call acceptInput(true); after a RuntimeException it is logged, shown in red and input is
        // turned back on.
        acceptInput(false);
        try {
            delegate.execute(command);
        } catch (RuntimeException exception) {
            logger.log("Command failed: " + command, exception);
            view.setStatus(command + " failed: see the session log", Color.RED);
            acceptInput(true);
        }
    }

    private void applyOptions(Map<SubEvent, Boolean> data) {
        // Options are saved first, whichever of the flags follows.
        options.save();
        // A reload wins over a redraw: with both flags true only the reload happens, and a missing
        // flag counts as false because Boolean.TRUE.equals(null) is false.
        if (Boolean.TRUE.equals(data.get(SubEvent.RELOAD_SYSTEM))) {
            RefactoringSupport.class.cast(typeToInstance.get(RefactoringSupport.class)).reload();
        } else if (Boolean.TRUE.equals(data.get(SubEvent.REDRAW_GRAPHICS))) {
            clearViewCache();
            view.draw();
        }
    }

    private void showAnalysis(Analysis analysis) {
        model.getAnalyses().setCurrentAnalysis(analysis);
        // The screen cache is cleared so that draw renders with the new analysis rather than from
        // what it cached before.
        clearViewCache();
        view.draw();
    }

    @Override
    public void setUserSelectedElements(Collection<Element> elements) {
        // The selection is stored before the highlight cache is cleared and the snapshot taken, so
        // the history records the new selection.
        primaryMutableModel.setUserSelectedElements(elements);
        describe(elements);
        recalculateHighlightedElements();
        addStateSnapshot();
        clearViewCache();
        view.draw();
    }

    private void describe(Collection<Element> elements) {
        // The status line changes only for exactly one element; zero or several leave it as it
        // was.
        if (elements.size() != 1) return;
        Element element = elements.iterator().next();
        view.setStatus(String.join("  ", element.getNaming().getDescription(model.getAnalyses().getCurrentAnalysis())), Color.WHITE);
    }

    @Override
    public String getPreviousDirectoryOpened() {
        return previousDirectoryOpened;
    }

    /**
     * Writes the overview's paragraphs, one to a line, over the file.
     */
    @Override
    public void dumpStats(String path) {
        try {
            // Files.write with no options creates the file or truncates an existing one, writing
            // each paragraph followed by a line separator in UTF-8; a failure is logged, not
            // thrown.
            Files.write(Paths.get(path), managementView.getOverviewParagraphs());
        } catch (IOException exception) {
            logger.log("Cannot write statistics to " + path, exception);
        }
    }

    @Override
    public void acceptInput(boolean isInputAccepted) {
        this.isInputAccepted = isInputAccepted;
    }

    /**
     * Drops every element, leaving the model as it was before anything was loaded.
     */
    @Override
    public void clearModel() {
        // The selection is emptied first so it holds none of the functions about to be deleted.
        primaryMutableModel.setUserSelectedElements(List.of());
        // The functions are copied before deleting, since deleteElement changes the model while
        // the loop would otherwise still be iterating over its collection.
        for (Element function : new ArrayList<>(model.getElements(Model.Level.FUNCTION)))
            primaryMutableModel.deleteElement(function);
        model.clearAllButFunctions();
        history.clear();
        clearViewCache();
    }

    @Override
    public void recoverFromException() {
        // Recovery leaves an empty model and history, then reports the failure in red.
        clearModel();
        view.setStatus("Loading failed: see the session log", Color.RED);
    }

    /**
     * The path becomes the system to load: the recent files' selected entry, which Reload reads.
     */
    @Override
    public void loadFileName(String path) {
        options.getOption(Options.OptionTag.RECENT_FILES).setSelectedAlternative(path);
        // getAbsoluteFile resolves a relative path against the working directory, so "lib/app.jar"
        // run from /home/u gives /home/u/lib; the parent is null only for a root path, which keeps
        // the previous directory.
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null) previousDirectoryOpened = parent.getPath();
        // The reload goes through RefactoringSupport, looked up at call time.
        RefactoringSupport.class.cast(typeToInstance.get(RefactoringSupport.class)).reload();
    }

    @Override
    public void addStateSnapshot() {
        history.add(primaryMutableModel.getInteractionState());
    }

    @Override
    public void clearUserSelectedElement() {
        setUserSelectedElements(List.of());
    }

    @Override
    public void clearViewCache() {
        view.getScreen().clearCache();
    }

    @Override
    public void expandAllScope() {
        // Passes an empty collection and an empty owner name to setScope, which also clears the
        // selection, fits the view to the screen and redraws.
        setScope(List.of(), "");
    }

    @Override
    public void levelUp() {
        model.levelUp();
        postProcess();
    }

    /**
     * Post-processes the level, records it in the history, and redraws it.
     */
    @Override
    public void postProcess() {
        postProcessModel();
        addStateSnapshot();
        clearViewCache();
        view.draw();
    }

    @Override
    public void postProcessModel() {
        model.postProcess();
        recalculateHighlightedElements();
        // The analysis availability in the management view is updated only when the program was
        // not started from the command line.
        if (!SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).isSystemRunningFromCommandLine(typeToInstance))
            managementView.updateAnalysisAvailability();
        // For example, 12 internal elements on a level whose element name is "class" show "12
        // internal class elements" in green.
        view.setStatus(model.getInternalElements().size() + " internal " + model.getLevelElementName() + " elements", Color.GREEN);
    }

    @Override
    public void recalculateHighlightedElements() {
        model.getAnalyses().clearCache();
    }

    @Override
    public void removeHighlightedFromScope() {
        // The scope is copied so removeIf changes only the copy, leaving the in-scope elements
        // that are not highlighted.
        Collection<Element> remaining = new ArrayList<>(model.getInternalElementsInScope());
        remaining.removeIf(model::isHighlighted);
        setScope(remaining, "");
    }

    @Override
    public void saveSequenceGraphics() {
        BufferedImage image = view.getScreen().getSequenceImage();
        // With no sequence image, nothing is saved.
        if (image != null) SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).saveGraphics(typeToInstance, image);
    }

    /**
     * Selects the elements whose names begin with the text; the status line lists the first of them.
     */
    @Override
    public void searchFor(String text, int maxNumberOfMatches) {
        // Empty text matches nothing yet counts as a success, so the pink status appears only when
        // non-empty text matches no element.
        Collection<Element> matches = text.isEmpty() ? List.of() : model.getInternalElements(elementSelection.getElementsBeginningWith(text));
        primaryMutableModel.setSearchSucceeded(text.isEmpty() || !matches.isEmpty());
        // When nothing matches, the current selection is kept.
        if (!matches.isEmpty()) setUserSelectedElements(matches);
        view.setStatus("Find: " + text + "  " + getNames(matches, maxNumberOfMatches), elementSelection.hasSearchSucceeded() ? Color.WHITE : Color.PINK);
    }

    private String getNames(Collection<Element> elements, int maxNumberOfNames) {
        List<String> names = new ArrayList<>();
        // Every element is visited, but at most maxNumberOfNames names are kept; for example, five
        // matches with a maximum of three give "a, b, c ..." and three matches give "a, b, c".
        for (Element element : elements)
            if (names.size() < maxNumberOfNames) names.add(element.getNaming().getPresentationName());
        return String.join(", ", names) + (elements.size() > maxNumberOfNames ? " ..." : "");
    }

    @Override
    public void setScopeToHighlighted() {
        Collection<Element> highlighted = new ArrayList<>(model.getInternalElementsInScope());
        // Keeps only the highlighted elements among those in scope.
        highlighted.removeIf(element -> !model.isHighlighted(element));
        Collection<Element> selected = elementSelection.getUserSelectedElements();
        // The scope owner's name is the selected element's name only when exactly one element is
        // selected; otherwise it is empty.
        setScope(highlighted, selected.size() == 1 ? selected.iterator().next().getNaming().getPresentationName() : "");
    }

    private void setScope(Collection<Element> scope, String scopeElementName) {
        elementSelection.setElementScope(scope);
        elementSelection.setElementScopeOwner(scopeElementName);
        view.getScreen().setScopeElementName(scopeElementName);
        // The selection is cleared directly in the model rather than through
        // setUserSelectedElements, so this change adds a single snapshot and a single redraw.
        primaryMutableModel.setUserSelectedElements(List.of());
        recalculateHighlightedElements();
        addStateSnapshot();
        clearViewCache();
        // The view is fitted to the new scope before it is drawn.
        view.getScreen().fitToScreen();
        view.draw();
    }
}
