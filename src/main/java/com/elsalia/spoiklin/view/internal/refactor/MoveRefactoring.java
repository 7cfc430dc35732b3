/*
 * Plans a Move of a function into another class or of a class into another package, and is offered
 * at every level but the package level. Its target is chosen from the names one level above the
 * refactoring's own level. The refactor window makes its planning template and each planned copy
 * through the two factory methods.
 */
package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

import javax.swing.JPanel;

/**
 * Moves a function into another class of the level above, or a class into another package.
 */
class MoveRefactoring extends ConcreteRefactoring {

    MoveRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String firstElementName, String secondElementName) {
        super(typeToInstance, lrfg, levelLibrary, level, "Move", firstElementName, secondElementName);
    }

    @Override
    void addSecondElementComboBox(JPanel rowPanel, Map<Model.Level, String[]> levelToListOfSiblingNames, RefactoringCreator refactoringCreator) {
        // The choices come from the level above this refactoring's level. A function's target is
        // therefore picked among class names, and a class's target among package names.
        addChoice(rowPanel, "to", levelToListOfSiblingNames.get(levelLibrary.getLevelUp(level)));
    }

    @Override
    ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level) {
        // The planning template starts from the element currently selected at the level, with an
        // empty target until one is chosen.
        return new MoveRefactoring(typeToInstance, lrfg, levelLibrary, level, getSelectedElementName(typeToInstance, level), "");
    }

    @Override
    ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String selectedElementName, String newName) {
        return new MoveRefactoring(typeToInstance, lrfg, levelLibrary, level, selectedElementName, newName);
    }

    @Override
    boolean isAvailableAtLevel(Model.Level level) {
        // The window's kind list leaves Move out whenever the model is at the package level.
        return level != Model.Level.PACKAGE;
    }
}
