/*
 * Turns command-line tokens into Runnables without running any of them: getCommands builds a table
 * from each token to a factory, then walks the tokens once, letting each factory make a command
 * from the token after it. The commands are returned in token order and run later by
 * ControllerLibrary. Some factories read their collaborators from the map when the command is
 * made, others only when it runs, so every entry must be registered before getCommands is called.
 * getNewProcessor makes a fresh processor for another map and selection; this object is passed to
 * LoadCommandFileCommand for that purpose.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.controller.internal.ApplyRefactorings;
import com.elsalia.spoiklin.controller.internal.CommandLineController;
import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.controller.internal.RefactoringSupport;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.RefactoringGroup;
import com.elsalia.spoiklin.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the command-line tokens, each with its argument where it takes one, into commands. An
 * unknown token or a missing argument stops the reading with an IllegalArgumentException.
 */
public class ConcreteLocalProcessor implements LocalProcessor {
    private final Map<Class<?>, Object> typeToInstance;
    private final ElementSelection elementSelection;

    public ConcreteLocalProcessor(Map<Class<?>, Object> typeToInstance, ElementSelection elementSelection) {
        this.typeToInstance = typeToInstance;
        this.elementSelection = elementSelection;
    }

    @Override
    public Collection<Runnable> getCommands(String[] tokens, CommandLineController cmdLineController) {
        // The table is rebuilt on every call, and its lambdas capture this call's controller.
        Map<String, Function<String, Runnable>> tokenToCommand = getTokenToCommand(cmdLineController);
        List<Runnable> commands = new ArrayList<>();
        for (int index = 0; index < tokens.length; index++) {
            String token = tokens[index];
            // -sequence is the only token without an argument and is checked before the table; for
            // example, "-load a.jar -sequence -saveSequence s.png" gives three commands.
            if (token.equals("-sequence")) {
                commands.add(new SequenceDiagramCommand(typeToInstance));
                continue;
            }
            // Function here is the ensemble package's own interface; its map method makes the
            // command from the argument.
            Function<String, Runnable> command = tokenToCommand.get(token);
            if (command == null) throw new IllegalArgumentException("Unknown token: " + token);
            // The next token is always taken as the argument, even when it starts with a dash:
            // "-load -select" loads a file named "-select".
            if (++index == tokens.length) throw new IllegalArgumentException("Missing argument after " + token);
            commands.add(command.map(tokens[index]));
        }
        return commands;
    }

    /**
     * The tokens that take an argument, each with the command it makes of that argument.
     */
    private Map<String, Function<String, Runnable>> getTokenToCommand(CommandLineController cmdLineController) {
        Map<String, Function<String, Runnable>> tokenToCommand = new HashMap<>();
        // The file is loaded only when the command runs, through the command-line controller.
        tokenToCommand.put("-load", path -> () -> cmdLineController.loadFileName(path));
        tokenToCommand.put("-options", fileName -> new LoadOptionsCommand(typeToInstance, fileName));
        tokenToCommand.put("-commands", fileName -> new LoadCommandFileCommand(typeToInstance, fileName, cmdLineController, elementSelection, this));
        tokenToCommand.put("-select", name -> new SelectElementCommand(name, typeToInstance));
        tokenToCommand.put("-width", width -> new SetWidthCommand(width, typeToInstance));
        tokenToCommand.put("-height", height -> new SetHeightCommand(height, typeToInstance));
        // SystemLibrary is read from the map when getCommands makes this command, not when it
        // runs.
        tokenToCommand.put("-saveGraphics", fileName -> new SaveGraphicsCommand(typeToInstance, fileName, elementSelection, get(SystemLibrary.class)));
        tokenToCommand.put("-saveSequence", fileName -> new SaveSequenceGraphicsCommand(typeToInstance, fileName, get(ControllerSupport.class)));
        // A new ApplyRefactorings is built each time the command runs, with its collaborators read
        // from the map at that moment.
        tokenToCommand.put("-refactor", line -> () -> createRefactoringApplication(cmdLineController).apply(line));
        tokenToCommand.put("-snap", fileName -> () -> createRefactoringApplication(cmdLineController).snapAllRefactorings(fileName));
        tokenToCommand.put("-generate", directory -> () -> get(PrimaryMutableModel.class).saveFilesForPostProcessing(directory));
        return tokenToCommand;
    }

    private ApplyRefactorings createRefactoringApplication(CommandLineController cmdLineController) {
        // Each collaborator is read from the map now; an absent RefactoringSupport gives null and
        // so a NullPointerException at this call.
        return get(RefactoringSupport.class).createRefactoringApplication(typeToInstance, get(LocalController.class), cmdLineController,
                get(View.class), get(Model.class), get(SystemLibrary.class), elementSelection, get(FunctionElements.class),
                get(PrimaryMutableModel.class), get(FileParser.class), get(RefactoringGroup.class), get(Controller.class));
    }

    @Override
    public LocalProcessor getNewProcessor(Map<Class<?>, Object> typeToInstance, ElementSelection elementSelection) {
        // Uses only its arguments, not this processor's map or selection.
        return new ConcreteLocalProcessor(typeToInstance, elementSelection);
    }

    private <T> T get(Class<T> type) {
        // Class.cast gives null for an absent key and throws ClassCastException for an entry of
        // another type.
        return type.cast(typeToInstance.get(type));
    }
}
