/*
 * Builds the rename entry of the refactoring UI: the element being renamed comes from the
 * superclass, while the new name is whatever is typed into a text field that getSecondElementName
 * reads live. Three constructors cover a fresh entry from the current selection, a copy with a
 * given old and new name, and one rebuilt from a string array of details. One focus listener,
 * shared by all instances, turns the view's search off while the field has focus.
 */
package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;

import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A concrete implementation of Refactoring - for renaming an element.
 */
class RenameRefactoring extends ConcreteRefactoring
	{

	/**
	 * Holds the new name; its text is what getSecondElementName returns, so edits take effect with
	 * no further call.
	 */
	private final JTextField textField = new JTextField(20);
	/**
	 * Static and created by the first instance only, so every instance shares one listener built
	 * from the first typeToInstance map seen.
	 */
	private static SearchActivationFocusListener focusListener;
	private final LevelLibrary levelLibrary;

	/**
	 * The second name handed to the superclass is the selected element at secondLevel. getNewInstance
	 * passes the level above the current one.
	 */
	RenameRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, 
			Model.Level level, Model.Level secondLevel)
		{
		super(typeToInstance, lrfg, levelLibrary, level, "Rename", 
				getSelectedElementName(typeToInstance, level), getSelectedElementName(typeToInstance, secondLevel));
		setUpFocusListener();
		this.levelLibrary = levelLibrary;
		}

	private void setUpFocusListener()
		{
		if(focusListener == null)
			focusListener = new SearchActivationFocusListener(typeToInstance);
		textField.addFocusListener(focusListener);
		}

	private RenameRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, 
			Model.Level level, String selectedElementName, String newName)
		{
		super(typeToInstance, lrfg, levelLibrary, level, "Rename", selectedElementName, newName);
		// Prefills the field so getSecondElementName returns newName until the user edits it.
		textField.setText(newName);
		setUpFocusListener();
		this.levelLibrary = levelLibrary;
		}
	
	RenameRefactoring(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, String[] refactoringDetails)
		{
		// Reads index 0 as the level name, 2 as the current name and 3 as the new name; an array
		// shorter than four throws.
		super(typeToInstance, lrfg, levelLibrary, getLevelFromName(refactoringDetails[0]), 
			"Rename", refactoringDetails[2], refactoringDetails[3]);
		textField.setText(refactoringDetails[3]);
		setUpFocusListener();
		this.levelLibrary = levelLibrary;
		}
	
	@Override
	void addSecondElementIndicator(JPanel rowPanel)
		{
		rowPanel.add(getSecondElementPanel(getLevel()));
		}
	
	@Override
	void addSecondElementComboBox(JPanel rowPanel, Map<Model.Level,String[]> levelToListOfSiblingNames,
			RefactoringCreator refactoringCreator)
		{
		// Unlike addSecondElementIndicator, this puts a read-only "to" field before the text
		// field.
		rowPanel.add(getSecondElementPanelWithPreposition(level));
		}
	
	private JPanel getSecondElementPanel(Model.Level level)
		{
		JPanel textFieldPanel = new JPanel();
		BoxLayout layoutTextField = new BoxLayout(textFieldPanel, BoxLayout.X_AXIS);
		textFieldPanel.setLayout(layoutTextField);
		textFieldPanel.add(textField);
		return textFieldPanel;
		}
	
	private JPanel getSecondElementPanelWithPreposition(Model.Level level)
		{
		JPanel textFieldPanel = new JPanel();
		BoxLayout layoutTextField = new BoxLayout(textFieldPanel, BoxLayout.X_AXIS);
		textFieldPanel.setLayout(layoutTextField);
		textFieldPanel.add(getPrepositionTextField());
		textFieldPanel.add(textField);
		return textFieldPanel;
		}
		
	private JTextField getPrepositionTextField()
		{
		// A non-editable field serves as the "to" label.
		JTextField txt = new JTextField();
		txt.setText("to");
		txt.setEditable(false);
		return txt;
		}
	
	@Override
	public String getSecondElementName()
		{
		return textField.getText();
		}

	@Override
	ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level)
		{
		// The second level handed on is the one above level, as the library reports it.
		Model.Level secondLevel = levelLibrary.getLevelUp(level);
		return new RenameRefactoring(typeToInstance, lrfg, levelLibrary, level, secondLevel);
		}
	
	@Override
	ConcreteRefactoring getNewInstance(Map<Class<?>, Object> typeToInstance, LocalRefactoringGroup lrfg, LevelLibrary levelLibrary, Model.Level level,
			String selectedElementName, String newName) 
		{
		return new RenameRefactoring(typeToInstance, lrfg, levelLibrary, level, selectedElementName, newName);
		}

	@Override
	boolean isAvailableAtLevel(Model.Level level)
		{
		// Rename is offered at every level.
		return true; 
		}

	}
