/*
 * Stages a radio button's alternative for its option when the button is clicked; the choice takes
 * effect only if the dialog later closes with OK.
 */
package com.elsalia.spoiklin.view.internal.option;

import com.elsalia.spoiklin.model.Option;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameButtonActionListener implements ActionListener {
	final private LocalDialog localDialog;
	final private Option option;
	final private String name;

	NameButtonActionListener(final LocalDialog localDialog, final Option option, final String name) {
		this.localDialog = localDialog;
		this.option = option;
		this.name = name;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		localDialog.addOptionToAlternative(option, name);
	}
}
