/*
 * Extract-from kind at the class level only. The first element is the selected class, and the
 * interface name, the second element, is typed into a text field.
 */
package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

import javax.swing.JPanel;

/**
 * Extracts from a class an interface of the public functions that other classes call, named by the second element.
 */
class ExtractFromRefactoring extends ConcreteRefactoring {

    ExtractFromRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String firstElementName, String secondElementName) {
        super(typeToInstance, lrfg, levelLibrary, level, "Extract from", firstElementName, secondElementName);
    }

    @Override
    void addSecondElementComboBox(JPanel rowPanel, Map<Model.Level, String[]> levelToListOfSiblingNames, RefactoringCreator refactoringCreator) {
        // The second element is free text labelled "interface", rather than a choice among
        // existing names.
        addTextField(rowPanel, "interface");
    }

    @Override
    ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level) {
        // The first element is the selection resolved at this refactoring's own level, so a
        // selected function yields its owning class when the level is the class level.
        return new ExtractFromRefactoring(typeToInstance, lrfg, levelLibrary, level, getSelectedElementName(typeToInstance, level), "");
    }

    @Override
    ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String selectedElementName, String newName) {
        // Used by read, with the class and the interface name taken from the line.
        return new ExtractFromRefactoring(typeToInstance, lrfg, levelLibrary, level, selectedElementName, newName);
    }

    @Override
    boolean isAvailableAtLevel(Model.Level level) {
        // Offered only at the class level.
        return level == Model.Level.CLASS;
    }
}
