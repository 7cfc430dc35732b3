/*
 * Callbacks the listeners use to stage a choice, flag a redraw or run a command.
 */
package com.elsalia.spoiklin.view.internal.option;

import com.elsalia.spoiklin.model.Option;

interface LocalDialog {
	void addOptionToAlternative(Option opt, String name);
	void setRedrawSystem();
	void actionPerformed(String name);
}
