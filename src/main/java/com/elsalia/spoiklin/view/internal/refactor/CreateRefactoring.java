/*
 * Create kind. The new element's name is typed in, and its owner, the first element, is the
 * selection resolved at the level above through the level library. It is offered at every level
 * except the package level.
 */
package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

import javax.swing.JPanel;

/**
 * Creates a new function in a class, or a new class in a package: the first element is the owner, one level above.
 */
class CreateRefactoring extends ConcreteRefactoring {

    CreateRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String firstElementName, String secondElementName) {
        super(typeToInstance, lrfg, levelLibrary, level, "Create", firstElementName, secondElementName);
    }

    @Override
    void addSecondElementComboBox(JPanel rowPanel, Map<Model.Level, String[]> levelToListOfSiblingNames, RefactoringCreator refactoringCreator) {
        // The second element is free text, the name to create, rather than a choice among existing
        // names.
        addTextField(rowPanel, "named");
    }

    @Override
    ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level) {
        // The selection is resolved at the level above this one, so a selected element below that
        // level is walked up through its owning sets to the owner.
        return new CreateRefactoring(typeToInstance, lrfg, levelLibrary, level, getSelectedElementName(typeToInstance, levelLibrary.getLevelUp(level)), "");
    }

    @Override
    ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String selectedElementName, String newName) {
        // Used by read, with the owner and the new name taken from the line.
        return new CreateRefactoring(typeToInstance, lrfg, levelLibrary, level, selectedElementName, newName);
    }

    @Override
    boolean isAvailableAtLevel(Model.Level level) {
        // Any level except the package level.
        return level != Model.Level.PACKAGE;
    }
}
