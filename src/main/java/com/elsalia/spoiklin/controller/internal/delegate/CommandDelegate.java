/*
 * Maps command names from menus or the command line to actions, and runs them. Commands are kept
 * in three maps. Immediate runnables and lambdas run on the calling thread, and the local
 * controller is then told to accept input again. Threaded runnables are handed to the thread model
 * instead. The constructor first registers this object in the shared type-to-instance map and
 * reads its collaborators from that map. Only then does it build the command objects, because they
 * take those fields as constructor arguments. The class also provides reload and creation of
 * refactoring applications to other controller code.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.controller.OneArgumentDelegate;
import com.elsalia.spoiklin.controller.internal.ApplyRefactorings;
import com.elsalia.spoiklin.controller.internal.CommandLineController;
import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.controller.internal.RefactoringSupport;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.InteractionHistory;
import com.elsalia.spoiklin.model.InteractionState;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.thread.ThreadModel;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.RefactoringGroup;
import com.elsalia.spoiklin.view.View;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves both interfaces; initialize7 stores it under both keys in the shared map.
 */
public class CommandDelegate implements OneArgumentDelegate, RefactoringSupport {

    /**
     * This is the shared registry: fields are read from it, this object is written into it, and
     * several commands receive it directly.
     */
    private final Map<Class<?>, Object> typeToInstance;
    private final LocalController localController;
    /**
     * These commands are never run in place; execute passes them to the thread model's start
     * method.
     */
    private final Map<String, Runnable> commandToThreadedRunnable = new HashMap<>();
    private final Map<String, Runnable> commandToImmediateRunnable = new HashMap<>();
    /**
     * Keys in all three maps are matched exactly against the string given to execute, including
     * spelling and case.
     */
    private final Map<String, Runnable> commandToLambda = new HashMap<>();

    private FileParser fileParser;
    private Logger logger;
    private ThreadModel threadModel;
    private Controller controller;
    private View view;
    private Model model;
    private FunctionElements functionElements;
    private PrimaryMutableModel primaryMutableModel;
    private Options options;
    private ManagementView managementView;
    private ElementSelection elementSelection;
    private RefactoringGroup refactoringGroup;
    private Ensemble ensemble;
    private InteractionHistory history;
    private Runnable reload;
    private ControllerLibrary controllerLib;
    private SystemLibrary sysLibrary;
    private ControllerSupport controllerSupport;

    public CommandDelegate(Map<Class<?>, Object> typeToInstance, LocalController localController, CommandLineController commandLineController, ElementSelection sharedElementSelection, ControllerSupport controllerSupport) {
        this.typeToInstance = typeToInstance;
        this.localController = localController;
        this.elementSelection = sharedElementSelection;
        this.controllerSupport = controllerSupport;
        // Group 1 has to come first. It registers this object and reads the view, the system
        // library, the model and other fields. Group 2 then passes those fields into the command
        // objects, and would pass nulls if the order were reversed.
        initializeGroup1(typeToInstance);
        initializeGroup2(typeToInstance, localController, commandLineController, controllerSupport);
    }

    private void initializeGroup2(Map<Class<?>, Object> typeToInstance, LocalController localController, CommandLineController commandLineController, ControllerSupport controllerSupport) {
        initialize3(typeToInstance);
        initialize4(typeToInstance);
        // Reload is built only after every field it takes has been set. controllerLib is read
        // here, before initialize6 passes it to the load-refactorings and save-refactorings
        // commands.
        initialize5(typeToInstance, localController, controllerSupport);
        initialize6(commandLineController);
    }

    private void initializeGroup1(Map<Class<?>, Object> typeToInstance) {
        initialize7(typeToInstance);
        initialize1();
        initialize2(typeToInstance);
    }

    private void initialize7(Map<Class<?>, Object> typeToInstance) {
        // Later lookups of these two interfaces in the shared map return this delegate. A later
        // put under the same key would replace it.
        typeToInstance.put(OneArgumentDelegate.class, this);
        typeToInstance.put(RefactoringSupport.class, this);
    }

    private void initialize6(CommandLineController commandLineController) {
        buildCommandMap(commandLineController);
        buildThreadedCommandMap(commandLineController);
        buildLambdas(commandLineController);
    }

    private void initialize5(Map<Class<?>, Object> typeToInstance, LocalController localController, ControllerSupport controllerSupport) {
        // This Reload instance backs the reload() method. The "Reload" command builds a separate
        // instance from the same arguments.
        reload = new Reload(typeToInstance, localController, logger, view, options, ensemble, controller, refactoringGroup, fileParser, threadModel, model, history, controllerSupport, managementView);
        controllerLib = (ControllerLibrary) typeToInstance.get(ControllerLibrary.class);

    }

    private void initialize4(Map<Class<?>, Object> typeToInstance) {
        functionElements = (FunctionElements) typeToInstance.get(FunctionElements.class);
        primaryMutableModel = (PrimaryMutableModel) typeToInstance.get(PrimaryMutableModel.class);
        history = (InteractionHistory) typeToInstance.get(InteractionHistory.class);
    }

    private void initialize3(Map<Class<?>, Object> typeToInstance) {
        refactoringGroup = (RefactoringGroup) typeToInstance.get(RefactoringGroup.class);
        fileParser = (FileParser) typeToInstance.get(FileParser.class);
        threadModel = (ThreadModel) typeToInstance.get(ThreadModel.class);
    }

    private void initialize2(Map<Class<?>, Object> typeToInstance) {
        model = (Model) typeToInstance.get(Model.class);
        ensemble = (Ensemble) typeToInstance.get(Ensemble.class);
        controller = (Controller) typeToInstance.get(Controller.class);
    }

    private void buildLambdas(CommandLineController commandLineController) {
        buildLambdasGroup1();
        buildLambdasGroup2();
        buildLambdasGroup3();
    }

    private void buildLambdasGroup3() {
        buildLambdas7();
        buildLambdas8();
        buildLambdas9();
    }

    private void buildLambdasGroup2() {
        buildLambdas4();
        buildLambdas5();
        buildLambdas6();
    }

    private void buildLambdasGroup1() {
        buildLambdas1();
        buildLambdas2();
        buildLambdas3();
    }

    private void buildLambdas1() {
        // Each lambda reads view, controllerSupport and the other fields when it runs, not when it
        // is stored. So those fields only have to be set before a command executes.
        commandToLambda.put("CDF", () -> view.getScreen().showCdfDiagram());
        commandToLambda.put("Clear highlighed", () -> controllerSupport.clearUserSelectedElement());
        commandToLambda.put("Extract highlighted", () -> controllerSupport.setScopeToHighlighted());
    }

    private void buildLambdas2() {
        commandToLambda.put("Remove highlighted", () -> controllerSupport.removeHighlightedFromScope());
        commandToLambda.put("Increase mag", () -> increaseMagnification());
        commandToLambda.put("Decrease mag", () -> decreaseMagnification());
    }

    private void buildLambdas3() {
        commandToLambda.put("Fit to screen", () -> fitToScreen());
        commandToLambda.put("Overview", () -> showGlobalOverview());
        commandToLambda.put("Local overview", () -> showLocalOverview());
    }

    private void buildLambdas4() {
        commandToLambda.put("Analysis distribution", () -> showAnalysisDistribution(view));
        commandToLambda.put("Usage", () -> view.showHelp());
        commandToLambda.put("About", () -> view.showAbout());
    }

    private void buildLambdas5() {
        commandToLambda.put("Session log", () -> view.showLog());
        commandToLambda.put("Transitive dependency length CDF", () -> view.getScreen().showTransitiveDependencyCDF());
        commandToLambda.put("Suggest element reallocation based on interface efficiency", () -> view.getScreen().showReallocationSuggestion());
    }

    private void buildLambdas6() {
        commandToLambda.put("Refactor model", () -> view.getScreen().showRefactorInterface());
        commandToLambda.put("Level up", () -> controllerSupport.levelUp());
        commandToLambda.put("Level down", () -> levelDown());
    }

    private void buildLambdas7() {
        commandToLambda.put("Go back to previous selection", () -> goBack());
        commandToLambda.put("Go forward to next selection", () -> goForward());
        commandToLambda.put("Add/Remove names", () -> addRemoveNames());
    }

    private void buildLambdas8() {
        // The screen image is captured at the moment the command runs, and is saved through the
        // system library together with the shared map.
        commandToLambda.put("Save graphics", () -> sysLibrary.saveGraphics(typeToInstance, view.getScreen().getBufferedImage()));
        commandToLambda.put("Save sequence", () -> controllerSupport.saveSequenceGraphics());
        commandToLambda.put("Snapshot", () -> view.getScreen().duplicateGraphics());
    }

    private void buildLambdas9() {
        commandToLambda.put("Find", () -> startSearch());
        commandToLambda.put("Expand all analysis scope", () -> controllerSupport.expandAllScope());
        commandToLambda.put("Exit", () -> exit());
    }

    /**
     * The cache is cleared before refitting, so the following draw renders the new fit instead of
     * cached output.
     */
    private void fitToScreen() {
        controllerSupport.clearViewCache();
        view.getScreen().fitToScreen();
        view.draw();
    }

    private void increaseMagnification() {
        // The cache is cleared before the magnification changes; this method does not call
        // view.draw itself.
        controllerSupport.clearViewCache();
        view.getScreen().increaseMagnification();
    }

    private void initialize1() {
        initialize10();
        initialize11();
    }

    private void initialize11() {
        view = (View) typeToInstance.get(View.class);
        sysLibrary = (SystemLibrary) typeToInstance.get(SystemLibrary.class);
    }

    private void initialize10() {
        logger = (Logger) typeToInstance.get(Logger.class);
        options = (Options) typeToInstance.get(Options.class);
        managementView = (ManagementView) typeToInstance.get(ManagementView.class);
    }

    private void buildCommandMap(CommandLineController commandLineController) {
        addCommandsGroup1(commandLineController);
        addCommandsGroup2();
        addSequenceDiagramCommand();
    }

    private void addCommandsGroup2() {
        addChangeDependencyStrengthCommand();
        addReloadCommand();
        addShowOwningSetsCommand();
    }

    private void addCommandsGroup1(CommandLineController commandLineController) {
        addLoadCommand(commandLineController);
        addLoadRefactoringsCommand();
        addSaveRefactoringsCommand();
    }

    private void addSequenceDiagramCommand() {
        // The screen is fetched once, at build time, and the command keeps that reference.
        commandToImmediateRunnable.put("Sequence diagram", new ShowSequenceDiagram(view.getScreen()));
    }

    private void addShowOwningSetsCommand() {
        commandToImmediateRunnable.put("Show containers", new ShowOwningSets(typeToInstance, view, model, primaryMutableModel, controllerSupport));
    }

    private void addReloadCommand() {
        commandToImmediateRunnable.put("Reload", new Reload(typeToInstance, localController, logger, view, options, ensemble, controller, refactoringGroup, fileParser, threadModel, model, history, controllerSupport, managementView));
    }

    private void addChangeDependencyStrengthCommand() {
        commandToImmediateRunnable.put("Change dependency strength", new ChangeDependencyStrength(typeToInstance, controllerSupport));
    }

    private void addSaveRefactoringsCommand() {
        commandToImmediateRunnable.put("Save all refactorings", new SaveAllRefactorings(typeToInstance, localController, logger, controllerLib, options, view));
    }

    private void addLoadRefactoringsCommand() {
        commandToImmediateRunnable.put("Load refactorings", new LoadRefactorings(typeToInstance, localController, controllerLib, options, view, sysLibrary));
    }

    private void addLoadCommand(CommandLineController commandLineController) {
        commandToImmediateRunnable.put("Load files", new LoadFiles(typeToInstance, localController, commandLineController, view, controller));
    }

    private void buildThreadedCommandMap(CommandLineController commandLineController) {
        addApplyRefactorings(commandLineController);
        addStartAgainRefactoring();
    }

    private void addStartAgainRefactoring() {
        commandToThreadedRunnable.put("Start again", new StartAgainRefactoring(typeToInstance, localController, view, primaryMutableModel, model, fileParser, refactoringGroup));
    }

    private void addApplyRefactorings(CommandLineController commandLineController) {
        commandToThreadedRunnable.put("Apply refactorings", new ConcreteApplyRefactorings(typeToInstance, localController, commandLineController, view, model, sysLibrary, elementSelection, functionElements, primaryMutableModel, fileParser, refactoringGroup, controller, managementView));

    }

    @Override
    public boolean isCommandRecognised(String command) {
        // A name counts as recognised if any of the three maps holds it, which is the same set
        // execute can dispatch.
        return (commandToImmediateRunnable.keySet().contains(command) || commandToThreadedRunnable.keySet().contains(command) || commandToLambda.keySet().contains(command));
    }

    @Override
    public void execute(String command) {
        // Dispatch order is immediate map, then lambda map, then everything else to the thread
        // model. A name that is in neither of the first two maps reaches startThreadModel, where a
        // name missing from the threaded map yields a null runnable from HashMap.get.
        if (commandToImmediateRunnable.keySet().contains(command)) {
            executeImmediateRunnable(command);
            return;

        }
        if (commandToLambda.keySet().contains(command)) {
            executeLambda(command);
            return;
        }
        startThreadModel(command);
    }

    /**
     * The thread model is looked up in the shared map at call time, not taken from the threadModel
     * field.
     */
    private void startThreadModel(String command) {
        ((ThreadModel) typeToInstance.get(ThreadModel.class)).start(commandToThreadedRunnable.get(command));
    }

    private void executeLambda(String command) {
        executeMethod(command);
        // Input is re-enabled only after the lambda has returned, because the lambda runs on this
        // thread. Threaded commands get no such call here.
        localController.acceptInput(true);
    }

    private void executeImmediateRunnable(String command) {
        commandToImmediateRunnable.get(command).run();
        localController.acceptInput(true);
    }

    @Override
    public void reload() {
        reload.run();
    }

    @Override
    public ApplyRefactorings createRefactoringApplication(Map<Class<?>, Object> typeToInstance, LocalController localController, CommandLineController commandLineController, View view, Model model, SystemLibrary sysLibrary, ElementSelection elementSelection, FunctionElements functionElements, PrimaryMutableModel primaryMutableModel, FileParser fileParser, RefactoringGroup refactoringGroup, Controller controller) {
        // The application is built from the given arguments, except that it uses this delegate's
        // own fileParser and managementView fields.
        return new ConcreteApplyRefactorings(typeToInstance, localController, commandLineController, view, model, sysLibrary, elementSelection, functionElements, primaryMutableModel, this.fileParser, refactoringGroup, controller, managementView);
    }

    private void showGlobalOverview() {
        // Shows every internal element, whereas showLocalOverview shows only those in the current
        // scope.
        Collection<Element> elements = model.getInternalElements();
        managementView.showOverview(elements);
    }

    private void showLocalOverview() {
        Collection<Element> elements = model.getInternalElementsInScope();
        managementView.showOverview(elements);
    }

    private void showAnalysisDistribution(View view) {
        AnalysisDistribution report = new AnalysisDistribution(typeToInstance);
        view.showDialog("Analysis value to number of elements", report.getReport());
    }

    private void levelDown() {
        // The model changes level first, and the controller support then post-processes the
        // result.
        primaryMutableModel.levelDown();
        controllerSupport.postProcess();
    }

    private void goBack() {
        changeInteractionState(history.getPreviousInteractionState());
    }

    private void goForward() {
        // At the end of the history this returns without touching the model or the view.
        if (!history.hasNextState()) {
            return;
        }
        changeInteractionState(history.getNextInteractionState());
    }

    private void changeInteractionState(InteractionState interactionState) {
        // The level is recorded before the state is applied, so a state that moves the model to a
        // different level can be detected.
        Model.Level level = model.getLevel();
        primaryMutableModel.setInteractionState(interactionState);
        // Post-processing runs only when applying the state changed the level. For example, going
        // back from a deeper level to a higher one triggers it, but staying on the same level does
        // not.
        if (model.getLevel() != level) {
            controllerSupport.postProcessModel();
        }
        // The state is set again after any post-processing, so it is the last change to the model
        // before highlights are recalculated.
        primaryMutableModel.setInteractionState(interactionState);
        controllerSupport.recalculateHighlightedElements();
        updateViewToMatchState(interactionState);
    }

    private void updateViewToMatchState(InteractionState interactionState) {
        // The screen is refit before the scope name is set and the view is drawn, so the redraw
        // shows the restored selection at the new fit.
        view.getScreen().fitToScreen();
        view.getScreen().setScopeElementName(interactionState.getScopeElementName());
        view.draw();
    }

    private void exit() {
        ((SystemLibrary) typeToInstance.get(SystemLibrary.class)).exitApplication(typeToInstance);
        System.exit(-1);
    }

    private void addRemoveNames() {
        boolean areNamesDisplayed = model.areNamesDisplayed();
        // Toggles the current flag: shown names become hidden, and hidden names become shown. The
        // cache is cleared so that the redraw reflects the change.
        primaryMutableModel.setNamesDisplayed(!areNamesDisplayed);
        controllerSupport.clearViewCache();
        view.draw();
    }

    private void executeMethod(String command) {
        commandToLambda.get(command).run();
    }

    private void startSearch() {
        // The search begins from an empty query, and the view's search timer is then restarted.
        controllerSupport.searchFor("", 4);
        view.restartSearchTimer();
    }

    private void decreaseMagnification() {
        // As with increaseMagnification, the cache is cleared before the change and no draw is
        // issued here.
        controllerSupport.clearViewCache();
        view.getScreen().decreaseMagnification();
    }

}
