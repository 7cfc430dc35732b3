/*
 * Reloads the selected system and builds the object that applies refactorings.
 * createRefactoringApplication gets its collaborators as explicit arguments alongside the map;
 * ConcreteLocalProcessor gathers them from the map each time a -refactor or -snap command runs, so
 * every such command uses a new instance.
 */
package com.elsalia.spoiklin.controller.internal;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.RefactoringGroup;
import com.elsalia.spoiklin.view.View;

import java.util.Map;

public interface RefactoringSupport {
    void reload();
    ApplyRefactorings createRefactoringApplication(Map<Class<?>, Object> typeToInstance, LocalController localController,
            CommandLineController commandLineController, View view, Model model, SystemLibrary sysLibrary,
            ElementSelection elementSelection, FunctionElements functionElements, PrimaryMutableModel primaryMutableModel,
            FileParser fileParser, RefactoringGroup refactoringGroup, Controller controller);
}
