/*
 * Writes the colour picked in a combo box straight to Options for its tag and flags the dialog for
 * redraw. Unlike other choices it is not staged, so Cancel does not undo it.
 */
package com.elsalia.spoiklin.view.internal.option;

import com.elsalia.spoiklin.model.Options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class SetColourActionListener implements ActionListener {

	private final LocalDialog localDialog;
	private final Options options;
	private final Options.ColourTag colourTag;

	SetColourActionListener(final LocalDialog localDialog, final Options options, final Options.ColourTag colourTag) {
		super();
		this.localDialog = localDialog;
		this.options = options;
		this.colourTag = colourTag;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JComboBox<?> cb = (JComboBox<?>) e.getSource();
		String colour = (String) cb.getSelectedItem();
		options.setColour(colourTag, colour);
		localDialog.setRedrawSystem();
	}
}
