/*
 * Connect kind at the function level only. Its first element is the selected function, and its
 * second is chosen from the sibling names of the refactoring's level.
 */
package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

import javax.swing.JPanel;

/**
 * Makes a function call another function.
 */
class ConnectRefactoring extends ConcreteRefactoring {

    ConnectRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String firstElementName, String secondElementName) {
        super(typeToInstance, lrfg, levelLibrary, level, "Connect", firstElementName, secondElementName);
    }

    @Override
    void addSecondElementComboBox(JPanel rowPanel, Map<Model.Level, String[]> levelToListOfSiblingNames, RefactoringCreator refactoringCreator) {
        // The choice list is the sibling names recorded for this refactoring's level.
        addChoice(rowPanel, "to", levelToListOfSiblingNames.get(level));
    }

    @Override
    ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level) {
        // The first element is the selection resolved at the same level. The second stays empty
        // until a name is chosen.
        return new ConnectRefactoring(typeToInstance, lrfg, levelLibrary, level, getSelectedElementName(typeToInstance, level), "");
    }

    @Override
    ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String selectedElementName, String newName) {
        // Used by read, with both names taken as they are from the line.
        return new ConnectRefactoring(typeToInstance, lrfg, levelLibrary, level, selectedElementName, newName);
    }

    @Override
    boolean isAvailableAtLevel(Model.Level level) {
        // Connect is offered only at the function level.
        return level == Model.Level.FUNCTION;
    }
}
