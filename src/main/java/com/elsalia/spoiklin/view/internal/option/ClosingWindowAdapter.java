/*
 * Turns a window-close request into a named command on the dialog, so closing the window takes the
 * same path as pressing that command's button.
 */
package com.elsalia.spoiklin.view.internal.option;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosingWindowAdapter extends WindowAdapter {
	private final LocalDialog localDialog;
	private final String command;

	ClosingWindowAdapter(final LocalDialog localDialog, final String command) {
		super();
		this.localDialog = localDialog;
		this.command = command;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		localDialog.actionPerformed(command);
	}
}
