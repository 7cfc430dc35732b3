/*
 * Builds every part of the program into one shared map keyed by interface type, then either queues
 * the window's start on the Swing event thread or runs the command-line tokens and exits with
 * their status. createTypeToInstance fills the map in three stages (model, then view, then
 * controller) by calling constructors only for their effect on the map; only the controller and
 * the element selection are kept in locals. startWindow and runCommandLine only read entries that
 * those stages put in, so the map must be complete before either runs.
 */
package com.elsalia.spoiklin;

import com.elsalia.spoiklin.controller.internal.CommandLineController;
import com.elsalia.spoiklin.controller.internal.ConcreteController;
import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.controller.internal.cli.ConcreteLocalProcessor;
import com.elsalia.spoiklin.controller.internal.delegate.CommandDelegate;
import com.elsalia.spoiklin.controller.internal.delegate.ConcreteControllerLibrary;
import com.elsalia.spoiklin.controller.internal.parse.ConcreteFileParser;
import com.elsalia.spoiklin.ensemble.internal.ConcreteEnsemble;
import com.elsalia.spoiklin.ensemble.internal.ConcreteEnsembleFactory;
import com.elsalia.spoiklin.ensemble.internal.ConcreteSystemLibrary;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.internal.ConcreteAnalyses;
import com.elsalia.spoiklin.model.internal.ConcreteAnalysisGroup2;
import com.elsalia.spoiklin.model.internal.ConcreteModel;
import com.elsalia.spoiklin.model.internal.ConcreteOptions;
import com.elsalia.spoiklin.thread.internal.ConcreteThreadModel;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.internal.Window;
import com.elsalia.spoiklin.view.internal.general.ConcreteColourer;
import com.elsalia.spoiklin.view.internal.general.ConcreteGuiLibrary;
import com.elsalia.spoiklin.view.internal.general.ConcreteManagementView;
import com.elsalia.spoiklin.view.internal.general.ConcreteOverview;
import com.elsalia.spoiklin.view.internal.general.ConcreteView;
import com.elsalia.spoiklin.view.internal.option.ConcreteOptionFacade;
import com.elsalia.spoiklin.view.internal.refactor.ConcreteRefactoringGroup;
import com.elsalia.spoiklin.view.internal.sequence.ConcreteSequenceFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Starts the program. Every part registers itself in one type-to-instance map, in the order in which
 * the later parts look the earlier ones up.
 */
public class Main {

    /**
     * With no arguments the window opens; otherwise the arguments are command-line tokens, run in
     * order, and the program ends when they are done.
     */
    public static void main(String[] args) {
        // The map is filled on the calling thread before any Swing work is queued, so both paths
        // see the same finished set of instances.
        Map<Class<?>, Object> typeToInstance = createTypeToInstance();
        if (args.length == 0) {
            // invokeLater runs startWindow later on the event dispatch thread, where Swing
            // components are meant to be touched; main itself returns at once.
            SwingUtilities.invokeLater(() -> startWindow(typeToInstance));
        } else {
            // System.exit ends the JVM with runCommandLine's 0 or 1 once every command has run.
            System.exit(runCommandLine(typeToInstance, args));
        }
    }

    private static void startWindow(Map<Class<?>, Object> typeToInstance) {
        // Class.cast gives null for a type never registered, so a missing entry shows up here as a
        // NullPointerException; the management view is started before the frame becomes visible.
        ManagementView.class.cast(typeToInstance.get(ManagementView.class)).start();
        Window.class.cast(typeToInstance.get(Window.class)).getFrame().setVisible(true);
    }

    /**
     * Returns the exit status: 0 when every token ran, 1 when a token or its argument was wrong or a
     * command failed.
     */
    static int runCommandLine(Map<Class<?>, Object> typeToInstance, String[] tokens) {
        // The COMMAND_LINE option is switched on before any token is read, so code that checks it
        // while the commands are built or run sees command-line mode.
        Options.class.cast(typeToInstance.get(Options.class)).getOption(Options.OptionTag.COMMAND_LINE).setSelectedAlternative("true");
        try {
            ElementSelection elementSelection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
            CommandLineController controller = CommandLineController.class.cast(typeToInstance.get(CommandLineController.class));
            // All tokens are turned into commands before any of them runs, so an unknown token or
            // a missing argument stops the program before it has loaded or saved anything.
            Collection<Runnable> commands = new ConcreteLocalProcessor(typeToInstance, elementSelection).getCommands(tokens, controller);
            ControllerLibrary.class.cast(typeToInstance.get(ControllerLibrary.class)).processCommandLine(commands);
            return 0;
        } catch (RuntimeException exception) {
            System.err.println(exception.getMessage());
            return 1;
        }
    }

    /**
     * Each call builds new instances into a new map, so callers can get a separate graph without
     * starting the window or reading tokens.
     */
    public static Map<Class<?>, Object> createTypeToInstance() {
        Map<Class<?>, Object> typeToInstance = new HashMap<>();
        // The stages run in this order because ConcreteController's constructor reads Model, View,
        // ManagementView, Options and other entries, which must already be in the map when the
        // controller stage starts.
        createModel(typeToInstance);
        createView(typeToInstance);
        createController(typeToInstance);
        return typeToInstance;
    }

    private static void createModel(Map<Class<?>, Object> typeToInstance) {
        new ConcreteOptions(typeToInstance);
        new ConcreteEnsemble(typeToInstance);
        new ConcreteEnsembleFactory(typeToInstance);
        new ConcreteSystemLibrary(typeToInstance);
        new ConcreteModel(typeToInstance);
        new ConcreteAnalyses(typeToInstance);
        new ConcreteAnalysisGroup2(typeToInstance);
    }

    private static void createView(Map<Class<?>, Object> typeToInstance) {
        new ConcreteGuiLibrary(typeToInstance);
        new ConcreteColourer(typeToInstance);
        new ConcreteView(typeToInstance);
        new ConcreteOverview(typeToInstance);
        new ConcreteManagementView(typeToInstance);
        new ConcreteOptionFacade(typeToInstance);
        new ConcreteSequenceFactory(typeToInstance);
        new ConcreteRefactoringGroup(typeToInstance);
    }

    private static void createController(Map<Class<?>, Object> typeToInstance) {
        new ConcreteThreadModel(typeToInstance);
        new ConcreteFileParser(typeToInstance);
        new ConcreteControllerLibrary(typeToInstance);
        // ConcreteController registers itself under Controller, LocalController,
        // CommandLineController and ControllerSupport, and is passed below as three of
        // CommandDelegate's arguments.
        ConcreteController controller = new ConcreteController(typeToInstance);
        // ElementSelection must have been registered by an earlier stage; if it was not, null is
        // passed on.
        ElementSelection elementSelection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
        new CommandDelegate(typeToInstance, controller, controller, elementSelection, controller);
    }
}
