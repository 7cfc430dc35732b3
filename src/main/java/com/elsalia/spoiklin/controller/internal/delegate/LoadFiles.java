/*
 * Asks the user for files to add, starting in the directory opened last time, and passes the
 * chosen path to the command-line controller for loading. If no path comes back, user input is
 * enabled again instead.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.controller.internal.CommandLineController;
import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.view.View;

import java.util.Map;

class LoadFiles implements Runnable {

	private final LocalController localController;
	private final Map<Class<?>, Object> typeToInstance;
	private final CommandLineController commandLineController;
	private final View view;
	private final Controller controller;


	LoadFiles(
			final Map<Class<?>, Object> typeToInstance, 
			final LocalController localController, 
			final CommandLineController commandLineController, 
			final View view, 
			final Controller controller)
	{
		this.localController = localController;
		this.typeToInstance = typeToInstance;
		this.commandLineController = commandLineController;
		this.view = view;
		this.controller = controller;
	}

	public void run() {

		String userChoice = getPath();

		// A null path means the dialog returned no choice; only then does this runnable call
		// acceptInput itself.
		if (userChoice != null) {
			commandLineController.loadFileName(userChoice);
		} else {
			localController.acceptInput( true );
		}
	}

	private String getPath() {
		// ControllerLibrary is looked up in the shared map at call time, not stored.
		return ControllerLibrary.class.cast(typeToInstance.get(ControllerLibrary.class))
			.getUserFileChoice(view, "Add files", controller.getPreviousDirectoryOpened());
	}
}
