/*
 * Builds and runs the modal options dialog, with one tab of checkboxes and radio groups per option
 * group plus a Colour tab of combo boxes. Checkbox and radio listeners only stage choices in
 * optionToAlternative through the LocalDialog callbacks, and nothing reaches an option until OK.
 * On OK the staged alternatives are set and the controller is told whether to redraw or reload.
 * Colour changes go to Options at once and only raise redrawSystem. Each showOptions discards the
 * old dialog and rebuilds it from current values, clearing staged choices and the flag.
 */
package com.elsalia.spoiklin.view.internal.option;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.Option;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.internal.GuiLibrary;
import com.elsalia.spoiklin.view.internal.OptionDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

class ConcreteOptionDialog implements ActionListener, OptionDialog, LocalDialog {
	private final Map<Class<?>, Object> typeToInstance;
	private final JFrame frame;
	private final Options options;
	/**
	 * Replaced by a freshly built dialog on each showOptions; actionPerformed hides whichever
	 * instance is current.
	 */
	private JDialog optionsDialog = null;
	/**
	 * Choices staged by the checkbox and radio listeners, one entry per option, so a later click
	 * on the same option overwrites an earlier one. It is read on OK and cleared on each show.
	 */
	private final Map<Option, String> optionToAlternative = new HashMap<>();
	private static final String OK_BUTTON_COMMAND = "OK";
	private static final String CANCEL_BUTTON_COMMAND = "CANCEL";
	/**
	 * Set by colour changes so that OK requests a redraw even when no staged option is
	 * presentation critical; reset at the start of each show.
	 */
	private boolean redrawSystem = false;
	private final GuiLibrary guiLib;
	private final Ensemble ensemble;

	ConcreteOptionDialog(final Map<Class<?>, Object> typeToInstance, final JFrame frame) {
		super();
		this.typeToInstance = typeToInstance;
		this.frame = frame;
		this.options = Options.class.cast(typeToInstance.get(Options.class));
		this.guiLib = GuiLibrary.class.cast(typeToInstance.get(GuiLibrary.class));
		this.ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
		// Building here means optionsDialog is non-null before the first showOptions, which
		// centres and disposes it.
		createOptionsDialog();
	}

	private void createOptionsDialog() {
		createAdornedOptionsDialog();
		JTabbedPane tabPane = new JTabbedPane();
		// Group tabs are added first, in the order their groups are first met, so the Colour tab
		// always follows them.
		addGenericOptions(tabPane);
		tabPane.addTab("Colour", null, getColourPanel(), "Choose graphics colours");
		optionsDialog.getContentPane().add(tabPane, BorderLayout.CENTER);
		optionsDialog.getContentPane().add(createButtonsPanel(), BorderLayout.PAGE_END); // last
		optionsDialog.setSize(new Dimension(400, 500));
	}

	private void createAdornedOptionsDialog() {
		optionsDialog = new JDialog(frame, "Spoiklin Soice options", true);
		// Title-bar closing is blocked here, and the adapter routes it to the Cancel command, so a
		// window close behaves exactly like pressing Cancel.
		optionsDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		optionsDialog.addWindowListener(new ClosingWindowAdapter(this, CANCEL_BUTTON_COMMAND));
	}

	private JPanel getColourPanel() {
		JPanel colourPanel = createColourPanel();
		colourPanel.setOpaque(true);
		Border padding = BorderFactory.createEmptyBorder(20, 20, 20, 20);
		colourPanel.setBorder(padding);
		return colourPanel;
	}

	private void addGenericOptions(JTabbedPane tabPane) {
		Map<String, JPanel> groupToPanel = new HashMap<>();
		// Panels are created per group on first use. The map is local, so every build creates its
		// group tabs from scratch.
		for (Option opt : getSortedOptions(options.getGenericOptions())) {
			addOption(tabPane, groupToPanel, opt);
		}
	}

	private void addOption(final JTabbedPane tabPane, final Map<String, JPanel> groupToPanel, final Option opt) {
		// Options that are not user visible get no control, and their group gets no tab unless a
		// visible option belongs to it.
		if (opt.isUserVisible()) {
			JPanel panel = groupToPanel.get(opt.getGroupName());
			if (panel == null)
				panel = addPanel(groupToPanel, opt, tabPane);
			addOption(panel, opt);
		}
	}

	/**
	 * Non-binary options are each inserted at index 0, so they come out in reverse input order,
	 * while binary options keep their order at the end. For input A(binary), B, C(binary), D the
	 * result is D, B, A, C, which puts radio groups above checkboxes within a tab.
	 */
	private Collection<Option> getSortedOptions(Collection<Option> options) {
		List<Option> sortedOptions = new ArrayList<>();
		for (Option o : options) {
			if (o.isBinaryOption())
				sortedOptions.add(o);
			else
				sortedOptions.add(0, o);
		}
		return sortedOptions;
	}

	private JPanel addPanel(final Map<String, JPanel> groupToPanel, final Option opt, final JTabbedPane tabPane) {
		JPanel panel = getOpaqueVerticalPanel();
		String optionGroupName = opt.getGroupName();
		String groupDescription = opt.getGroupDescription();
		// The tab title is the group name and its tooltip the group description. The scroll pane
		// lets a group with many options scroll.
		tabPane.addTab(optionGroupName, null, new JScrollPane(panel), groupDescription);
		groupToPanel.put(optionGroupName, panel);
		return panel;
	}

	private JPanel getOpaqueVerticalPanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		Border padding = BorderFactory.createEmptyBorder(20, 20, 20, 20);
		panel.setOpaque(true);
		panel.setBorder(padding);
		return panel;
	}

	private void addOption(final JPanel panel, final Option opt) {
		if (opt.isBinaryOption())
			panel.add(getCheckChoices(opt));
		else
			panel.add(getRadioChoices(opt));
	}

	private JPanel getCheckChoices(final Option opt) {
		final JPanel panel = getVerticalPanel();
		final String altGpName = opt.getAlternativeGroupName();
		// The checkbox label and action command are the option's alternative group name. The box
		// starts ticked only when opt.isSelected reports the text "true".
		final JCheckBox trueFalseButton = new JCheckBox(altGpName);
		trueFalseButton.setActionCommand(altGpName);
		if (opt.isSelected(Boolean.toString(true)))
			trueFalseButton.setSelected(true);
		addValueButtonListener(opt, trueFalseButton);
		trueFalseButton.setToolTipText(opt.getToolTipText());
		panel.add(trueFalseButton);
		return panel;
	}

	private JPanel getVerticalPanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getPanelPadding());
		return panel;
	}

	private void addValueButtonListener(final Option opt, final JCheckBox trueFalseButton) {
		trueFalseButton.addActionListener(new TrueFalseButtonActionListener(this, opt, trueFalseButton));
	}

	private JPanel getRadioChoices(final Option opt) {
		JPanel panel = getBorderedPanel(opt.getAlternativeGroupName());
		panel.setToolTipText(opt.getToolTipText());
		panel.add(getPanelPadding());
		Collection<String> alternatives = opt.getAlternatives();
		// One ButtonGroup per option makes its radio buttons mutually exclusive; each button's
		// listener stages its own alternative text.
		final ButtonGroup group = new ButtonGroup();
		for (String alternative : alternatives)
			addRadioButton(opt, panel, group, alternative);
		return panel;
	}

	private void addRadioButton(final Option opt, final JPanel panel, final ButtonGroup group, final String alternative) {
		final JRadioButton nameButton = new JRadioButton(alternative);
		nameButton.setActionCommand(alternative);
		if (opt.isSelected(alternative))
			nameButton.setSelected(true);
		addNameButtonListener(opt, alternative, nameButton);
		panel.add(nameButton);
		group.add(nameButton);
	}

	private void addNameButtonListener(final Option opt, final String alternative, final JRadioButton nameButton) {
		nameButton.addActionListener(new NameButtonActionListener(this,opt,alternative));
	}

	private JPanel getBorderedPanel(final String name) {
		return guiLib.getBorderedPanel(typeToInstance, name);
	}

	private JLabel getPanelPadding() {
		// A label made of spaces that widens whatever panel holds it; getVerticalPanel and
		// getRadioChoices add it so their panels are at least this wide.
		return new JLabel("                                                                                             ");
	}

	private JPanel createButtonsPanel() {
		JButton okButton = createOkButton();
		JButton cancelButton = createCancelButton();
		final JPanel buttonPanel = createEmptyButtonsPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	private JPanel createEmptyButtonsPanel() {
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		// A fixed 5x5 gap and horizontal glue come before the buttons, pushing OK and Cancel
		// toward the trailing edge.
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return buttonPanel;
	}

	private JButton createCancelButton() {
		final JButton cancelButton = new JButton("Cancel");
		centerButtonText(cancelButton);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setActionCommand(CANCEL_BUTTON_COMMAND);
		cancelButton.addActionListener(this);
		return cancelButton;
	}

	private void centerButtonText(JButton okButton) {
		okButton.setVerticalTextPosition(AbstractButton.CENTER);
		okButton.setHorizontalTextPosition(AbstractButton.LEADING); // aka
																	// LEFT,
																	// for left
																	// to-right
																	// locales
	}

	private JButton createOkButton() {
		final JButton okButton = new JButton("OK");
		centerButtonText(okButton);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setActionCommand(OK_BUTTON_COMMAND);
		okButton.addActionListener(this);
		return okButton;
	}

	@Override
	public void showOptions() {
		// Rebuilds the whole dialog on every show, so the controls reflect the current option
		// values and stale selections are discarded. The centre call before the rebuild acts on
		// the old dialog instance, which is then disposed.
		redrawSystem = false;
		centre(optionsDialog);
		optionsDialog.dispose();
		// Staged choices from a cancelled or earlier show are dropped before the new dialog's
		// listeners can add any.
		optionToAlternative.clear();
		createOptionsDialog();
		// guiLib centres the new dialog on the frame; pack then sizes it to its contents,
		// replacing the 400x500 set during the build.
		guiLib.centre(optionsDialog, frame);
		optionsDialog.pack();
		// Because the dialog is modal, this call blocks until actionPerformed hides it.
		optionsDialog.show();
	}

	private JPanel createColourPanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Colour tags are copied into a TreeSet, so rows follow the tags' natural order and a
		// duplicate tag gets only one row.
		final Collection<Options.ColourTag> colourables = new TreeSet<Options.ColourTag>(options.getColourables());
		for (final Options.ColourTag colourTag : colourables)
			createColourPanel(panel, colourTag);
		return panel;
	}

	private void createColourPanel(final JPanel panel, final Options.ColourTag colourTag) {
		final JPanel jPanel = createPanelForColourOption(colourTag);
		panel.add(jPanel);
	}

	private JPanel createPanelForColourOption(final Options.ColourTag colourTag) {
		final JPanel panel = new JPanel();
		final FlowLayout flowLayout = new FlowLayout();
		panel.setLayout(flowLayout);
		panel.add(new JLabel(getPretty(colourTag.toString())));
		panel.add(getColourComboBox(colourTag));
		return panel;
	}

	private JComboBox<?> getColourComboBox(final Options.ColourTag colourTag) {
		final JComboBox<?> colourCombo = createColourList(colourTag);
		colourCombo.addActionListener(new SetColourActionListener(this, options, colourTag));
		return colourCombo;
	}

	private JComboBox<?> createColourList(final Options.ColourTag colourTag) {
		final String[] colourNames = options.getColourNames();
		// Colour names are sorted and deduplicated the same way, so combo indexes follow sorted
		// order rather than the order getColourNames returns.
		final String[] sortedColours = new TreeSet<String>(Arrays.asList(colourNames)).toArray(new String[0]);
		final JComboBox<?> colourList = new JComboBox<Object>(sortedColours);
		final String currentColourName = options.getColourName(colourTag);
		// The current colour must be in the list; otherwise getIndex throws and the dialog build
		// fails.
		int index = getIndex(sortedColours, currentColourName);
		colourList.setSelectedIndex(index);
		return colourList;
	}

	/**
	 * Lowercases the text and capitalises only its first letter, e.g. "ABC_DEF" becomes "Abc_def".
	 * The input needs at least one character for substring(0, 1).
	 */
	private String getPretty(String colourTagMode) {
		final String lowerCase = colourTagMode.toLowerCase();
		return lowerCase.substring(0, 1).toUpperCase() + lowerCase.substring(1);
	}

	/**
	 * Linear search for the position of an exact match; for names [blue, green, red] and "green"
	 * it returns 1.
	 */
	private int getIndex(final String[] colourNames, final String currentColourName) {
		int index = 0;
		for (String name : colourNames) {
			if (name.equals(currentColourName)) {
				return index;
			}
			index++;
		}
		// A name missing from the list is an error rather than a fallback to index 0.
		throw new RuntimeException("No name found for " + currentColourName);
	}

	@Override
	public void actionPerformed(String command) {
		// Every command hides the dialog, ending the modal show for OK, Cancel and a window close
		// alike; only OK goes on to apply choices.
		optionsDialog.setVisible(false);
		if (!command.equals(OK_BUTTON_COMMAND))
			return;
		// Each staged option receives its staged alternative, and the options are collected into a
		// set for the two checks below.
		final Collection<Option> opts = optionToAlternative.keySet().stream().map(opt -> setOptionAlternative(opt)).collect(Collectors.toSet());
		// A redraw is requested if any changed option is presentation critical, and a reload if
		// any is processing critical; with nothing staged, both are false.
		boolean redrawGraphics = opts.stream().anyMatch(Option::isPresentationCritical);
		boolean reloadSystem = opts.stream().anyMatch(Option::isProcessingCritical);
		informController(redrawGraphics, reloadSystem);
	}

	private Option setOptionAlternative(final Option optionToSet) {
		optionToSet.setSelectedAlternative(optionToAlternative.get(optionToSet));
		return optionToSet;
	}

	private void informController(final boolean _redrawGraphics, final boolean _reloadSystem) {
		final Map<Controller.SubEvent, Boolean> data = new HashMap<>();
		// A colour change alone also requests a redraw through redrawSystem, while reload depends
		// only on staged options. On OK the controller is called even when both are false.
		data.put(Controller.SubEvent.REDRAW_GRAPHICS, _redrawGraphics || redrawSystem);
		data.put(Controller.SubEvent.RELOAD_SYSTEM, _reloadSystem);
		final Controller controller = Controller.class.cast(typeToInstance.get(Controller.class));
		controller.processCommand("Options changed", data);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the OK and Cancel buttons register this listener, so the source is a JButton and
		// its command picks the path.
		String command = ((JButton) (e.getSource())).getActionCommand();
		actionPerformed(command);
	}

	/**
	 * Puts the dialog's centre on the frame's centre; the frame must be showing, since
	 * getLocationOnScreen throws otherwise. With the frame at (100, 50) sized 800x600 and the
	 * dialog 400x500, x = 100 + 400 - 200 = 300 and y = 50 + 300 - 250 = 100.
	 */
	private void centre(final JDialog jDialog) {
		final Point pt = frame.getLocationOnScreen();
		final int fHeight = frame.getSize().height;
		final int fWidth = frame.getSize().width;
		final int x = pt.x + (fWidth / 2) - (jDialog.getSize().width / 2);
		final int y = pt.y + (fHeight / 2) - (jDialog.getSize().height / 2);
		jDialog.setLocation(x, y);
	}

	@Override
	public void addOptionToAlternative(Option opt, String alternative) {
		optionToAlternative.put(opt, alternative);
	}

	@Override
	public void setRedrawSystem() {
		redrawSystem = true;
	}
}
