package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.view.RefactoringGroup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The refactor interface: a row for each planned refactoring, its button coloured by its state; a
 * row for planning a refactoring of a chosen kind at the current level, starting from the selected
 * element; and buttons that send the refactoring commands. The planning row takes the level and
 * the selection when the window opens and when a kind is chosen.
 */
public class RefactorWindow implements RefactoringCreator {
    /**
     * Each button sends its label's partner as the controller command; here the two strings are
     * the same.
     */
    private static final String[][] LABEL_TO_COMMAND = {{"Apply refactorings", "Apply refactorings"}, {"Start again", "Start again"},
        {"Load refactorings", "Load refactorings"}, {"Save all refactorings", "Save all refactorings"}};
    private final Map<Class<?>, Object> typeToInstance;
    private final ConcreteRefactoringGroup group;
    private final JPanel rowsPanel = new JPanel();
    private final JPanel creatorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JFrame frame;
    /**
     * The kind the planning row tries to show first, kept across redraws and openings.
     */
    private String kindName = "Rename";
    /**
     * Set by addKind while redrawCreator fills the kinds, before redrawCreator reads it.
     */
    private ConcreteRefactoring template;

    RefactorWindow(Map<Class<?>, Object> typeToInstance, ConcreteRefactoringGroup group) {
        this.typeToInstance = typeToInstance;
        this.group = group;
    }

    /**
     * Opens the refactor interface of the group registered in the map.
     */
    public static void open(Map<Class<?>, Object> typeToInstance) {
        // Throws ClassCastException if the group registered under RefactoringGroup is not a
        // ConcreteRefactoringGroup.
        RefactorWindow window = ConcreteRefactoringGroup.class.cast(typeToInstance.get(RefactoringGroup.class)).getWindow();
        // Swing components are built and changed only on the event dispatch thread.
        SwingUtilities.invokeLater(window::showPlan);
    }

    private void showPlan() {
        // The frame is kept across openings; each opening rebuilds the rows and takes the current
        // level and selection anew.
        if (frame == null) frame = createFrame();
        redraw();
        redrawCreator();
        frame.setVisible(true);
        frame.toFront();
    }

    /**
     * Made when first shown, as the command line may have no display.
     */
    private JFrame createFrame() {
        JFrame newFrame = new JFrame("Refactor model");
        rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
        JPanel commandsPanel = new JPanel();
        for (String[] labelAndCommand : LABEL_TO_COMMAND)
            commandsPanel.add(createButton(labelAndCommand[0], () -> sendCommand(labelAndCommand[1])));
        // Two rows: the planning row above, the command buttons below.
        JPanel southPanel = new JPanel(new GridLayout(2, 1));
        southPanel.add(creatorPanel);
        southPanel.add(commandsPanel);
        JPanel northPanel = new JPanel(new BorderLayout());
        // Placed at NORTH so the rows keep their preferred height at the top, not stretched over
        // the scroll pane.
        northPanel.add(rowsPanel, BorderLayout.NORTH);
        newFrame.add(new JScrollPane(northPanel), BorderLayout.CENTER);
        newFrame.add(southPanel, BorderLayout.SOUTH);
        newFrame.setSize(900, 450);
        return newFrame;
    }

    private void sendCommand(String command) {
        // A new, empty map of sub-events for each command.
        Controller.class.cast(typeToInstance.get(Controller.class)).processCommand(command, new HashMap<>());
    }

    /**
     * Shows the planned refactorings, numbered in order, each button in its state's colour.
     */
    void redraw() {
        // The rows are rebuilt whole; revalidate and repaint are needed after removing and adding
        // components on a shown panel.
        rowsPanel.removeAll();
        int number = 1;
        for (ConcreteRefactoring refactoring : group.getRefactorings())
            rowsPanel.add(createRow(refactoring, number++));
        rowsPanel.revalidate();
        rowsPanel.repaint();
    }

    private JPanel createRow(ConcreteRefactoring refactoring, int number) {
        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton button = new JButton(String.valueOf(number));
        // The colour is looked up in the group by the refactoring's id.
        button.setBackground(group.getState(refactoring.getId()));
        rowPanel.add(button);
        rowPanel.add(new JLabel(refactoring.getLevel() + " " + refactoring.getName()));
        rowPanel.add(ConcreteRefactoring.createReadOnlyField(refactoring.getFirstElementName()));
        refactoring.addSecondElementIndicator(rowPanel);
        return rowPanel;
    }

    /**
     * The planning row: the kinds available at the current level, the selected element and the
     * input for the second element of the kind chosen, and the button that adds the refactoring.
     */
    private void redrawCreator() {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        creatorPanel.removeAll();
        JComboBox<String> kindBox = new JComboBox<>();
        for (ConcreteRefactoring kind : group.getKinds())
            if (kind.isAvailableAtLevel(model.getLevel())) addKind(kindBox, kind, model.getLevel());
        // Added only after the kinds are filled in, so the selection changes made by addItem and
        // setSelectedItem do not call chooseKind and redraw again.
        kindBox.addActionListener(event -> chooseKind((String) kindBox.getSelectedItem()));
        creatorPanel.add(kindBox);
        creatorPanel.add(ConcreteRefactoring.createReadOnlyField(template.getFirstElementName()));
        template.addSecondElementComboBox(creatorPanel, getLevelToNames(model), this);
        creatorPanel.add(createButton("Add", this::addRefactoring));
        creatorPanel.revalidate();
        creatorPanel.repaint();
    }

    /**
     * Rename is available at every level, so a kind not available at the level gives way to it.
     */
    private void addKind(JComboBox<String> kindBox, ConcreteRefactoring kind, Model.Level level) {
        kindBox.addItem(kind.getName());
        // The first kind added becomes the template as a fallback; a later kind named kindName
        // replaces it.
        if (kind.getName().equals(kindName) || kindBox.getItemCount() == 1) {
            // A new template each time, so it takes the level and the selection as they are now.
            template = kind.getNewInstance(typeToInstance, group, kind.levelLibrary, level);
            kindBox.setSelectedItem(kind.getName());
        }
    }

    private void chooseKind(String name) {
        // Remembered so that a later redraw, even at another level, keeps this kind whenever it is
        // available there.
        kindName = name;
        redrawCreator();
    }

    private void addRefactoring() {
        // A new instance is added, not the template, so later changes in the planning row do not
        // alter a planned refactoring.
        group.addRefactoring(template.getNewInstance(typeToInstance, group, template.levelLibrary, template.getLevel(),
                template.getFirstElementName(), template.getSecondElementName()));
        redraw();
    }

    /**
     * For each level, the sorted presentation names of its internal elements.
     */
    private Map<Model.Level, String[]> getLevelToNames(Model model) {
        Map<Model.Level, String[]> levelToNames = new EnumMap<>(Model.Level.class);
        for (Model.Level level : Model.Level.values())
            levelToNames.put(level, model.getInternalElements(model.getElements(level)).stream()
                    .map(element -> element.getNaming().getPresentationName()).distinct().sorted().toArray(String[]::new));
        return levelToNames;
    }

    private static JButton createButton(String label, Runnable action) {
        JButton button = new JButton(label);
        button.addActionListener(event -> action.run());
        return button;
    }
}
