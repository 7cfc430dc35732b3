package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.view.Refactoring;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A planned change to the model: its name, its level and the two elements it names. Its line, as
 * the group reads it and toString writes it, is the level, the name and the two elements separated
 * by SEPARATOR, such as "FUNCTION;Rename;sample.app.Runner.run;go".
 */
abstract class ConcreteRefactoring implements Refactoring {
    /**
     * The group splits lines on this, and toString joins with it.
     */
    static final String SEPARATOR = ";";
    final Map<Class<?>, Object> typeToInstance;
    final Model.Level level;
    final LevelLibrary levelLibrary;
    private final int id;
    private final String name;
    private final String firstElementName;
    /**
     * addChoice and addTextField replace this, so the second element follows the row's input as it
     * changes.
     */
    private Supplier<String> secondElementInput;

    ConcreteRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup localRefactoringGroup, LevelLibrary levelLibrary,
            Model.Level level, String name, String firstElementName, String secondElementName) {
        this.typeToInstance = typeToInstance;
        this.levelLibrary = levelLibrary;
        this.level = level;
        this.name = name;
        this.firstElementName = firstElementName;
        // The name given is used until a row adds an input.
        this.secondElementInput = () -> secondElementName;
        // Every instance takes the group's next id, the kinds the group keeps included.
        this.id = localRefactoringGroup.getNextId();
    }

    /**
     * The presentation name of the first element the user selected, or of its owning set at a level
     * above it; empty when nothing is selected or the selection lies above the level.
     */
    static String getSelectedElementName(Map<Class<?>, Object> typeToInstance, Model.Level level) {
        Collection<Element> selected = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class)).getUserSelectedElements();
        Element element = selected.isEmpty() ? null : selected.iterator().next();
        // This climbs through owning sets while the element's level ordinal is below the wanted
        // one.
        while (element != null && element.getLevel().ordinal() < level.ordinal())
            element = element.getRelations().getOwningSet();
        // If the climb ends at another level, or has no owner left, the result is empty.
        return element == null || element.getLevel() != level ? "" : element.getNaming().getPresentationName();
    }

    /**
     * The level of a line's first entry, the level's name such as "CLASS".
     */
    static Model.Level getLevelFromName(String levelName) {
        // valueOf throws on an unknown name; the group checks the name before calling this.
        return Model.Level.valueOf(levelName);
    }

    /**
     * The row of a planned refactoring shows its second element read-only.
     */
    void addSecondElementIndicator(JPanel rowPanel) {
        rowPanel.add(createReadOnlyField(getSecondElementName()));
    }

    abstract void addSecondElementComboBox(JPanel rowPanel, Map<Model.Level, String[]> levelToListOfSiblingNames, RefactoringCreator refactoringCreator);

    abstract ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level);

    abstract ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
            String selectedElementName, String newName);

    abstract boolean isAvailableAtLevel(Model.Level level);

    static JTextField createReadOnlyField(String text) {
        JTextField field = new JTextField(text);
        field.setEditable(false);
        return field;
    }

    /**
     * After the preposition, a choice among the names: the name chosen is the second element.
     */
    void addChoice(JPanel rowPanel, String preposition, String[] names) {
        JComboBox<String> comboBox = new JComboBox<>(names);
        rowPanel.add(new JLabel(preposition));
        rowPanel.add(comboBox);
        // With nothing selected the second element is "", not "null".
        secondElementInput = () -> Objects.toString(comboBox.getSelectedItem(), "");
    }

    /**
     * After the preposition, a field for a new name: the text typed is the second element. The
     * diagram's search rests while the field has the focus.
     */
    void addTextField(JPanel rowPanel, String preposition) {
        JTextField textField = new JTextField(20);
        textField.addFocusListener(new SearchActivationFocusListener(typeToInstance));
        rowPanel.add(new JLabel(preposition));
        rowPanel.add(textField);
        secondElementInput = textField::getText;
    }

    @Override
    public Model.Level getLevel() {
        return level;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFirstElementName() {
        return firstElementName;
    }

    @Override
    public String getSecondElementName() {
        // Read on each call, so toString writes the current choice or text.
        return secondElementInput.get();
    }

    @Override
    public String toString() {
        return String.join(SEPARATOR, level.name(), name, getFirstElementName(), getSecondElementName());
    }
}
