package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.view.Refactoring;

import java.util.Map;

import javax.swing.JPanel;

/**
 * A planned change to the model: its name, its level and the two elements it names.
 */
abstract class ConcreteRefactoring implements Refactoring {
    final Map<Class<?>, Object> typeToInstance;
    final Model.Level level;
    private final LocalRefactoringGroup localRefactoringGroup;
    private final LevelLibrary levelLibrary;
    private final String name;
    private final String firstElementName;
    private final String secondElementName;

    ConcreteRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup localRefactoringGroup, LevelLibrary levelLibrary,
            Model.Level level, String name, String firstElementName, String secondElementName) {
        this.typeToInstance = typeToInstance;
        this.localRefactoringGroup = localRefactoringGroup;
        this.levelLibrary = levelLibrary;
        this.level = level;
        this.name = name;
        this.firstElementName = firstElementName;
        this.secondElementName = secondElementName;
    }

    static String getSelectedElementName(Map<Class<?>, Object> typeToInstance, Model.Level level) {
        throw new UnsupportedOperationException("not joined yet");
    }

    static Model.Level getLevelFromName(String levelName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    abstract void addSecondElementIndicator(JPanel rowPanel);

    abstract void addSecondElementComboBox(JPanel rowPanel, Map<Model.Level, String[]> levelToListOfSiblingNames, RefactoringCreator refactoringCreator);

    abstract ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level);

    abstract ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String selectedElementName, String newName);

    abstract boolean isAvailableAtLevel(Model.Level level);

    @Override
    public Model.Level getLevel() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public int getId() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String getFirstElementName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String getSecondElementName() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
