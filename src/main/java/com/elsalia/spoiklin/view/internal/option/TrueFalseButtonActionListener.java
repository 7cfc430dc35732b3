/*
 * Stages the checkbox's state at click time as the text "true" or "false" for its option. This is
 * the same form the dialog passes to isSelected when setting the box's initial tick, and the value
 * is applied only on OK.
 */
package com.elsalia.spoiklin.view.internal.option;

import com.elsalia.spoiklin.model.Option;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class TrueFalseButtonActionListener implements ActionListener {
	private final JCheckBox button;
	private final Option option;
	private final LocalDialog localDialog;

	TrueFalseButtonActionListener(final LocalDialog lDialog, final Option opt, final JCheckBox b) {
		super();
		this.localDialog = lDialog;
		this.option = opt;
		this.button = b;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String value = Boolean.toString(false);
		if (button.isSelected())
			value = Boolean.toString(true);
		localDialog.addOptionToAlternative(option, value);
	}
}
