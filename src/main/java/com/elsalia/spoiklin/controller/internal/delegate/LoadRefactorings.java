/*
 * Lets the user pick a refactoring file and loads its lines into the shared RefactoringGroup;
 * nothing happens in command-line mode. Search is switched off while the chooser is open and
 * switched back on afterwards, because run catches every Throwable from the chooser step. Errors
 * while reading or loading the chosen file are reported through SystemLibrary.fail together with
 * the file name. Errors before that point are only printed to standard output.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.FileChooser;
import com.elsalia.spoiklin.view.RefactoringGroup;
import com.elsalia.spoiklin.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.swing.JFileChooser;

class LoadRefactorings implements Runnable {

	private static final String SPECIFIC_ERROR_MSG = "Can't load file: ";
	private static final String GENERAL_ERROR_MSG = "R Tape loading error";
	private final Map<Class<?>, Object> typeToInstance;
	private final Options options;
	private final ControllerLibrary controllerLibrary;
	private final View view;
	private final SystemLibrary sysLibrary;

	LoadRefactorings(final Map<Class<?>, Object> typeToInstance,
			final LocalController localController,
			final ControllerLibrary controllerLibrary,
			final Options options, 
			final View view,
			final SystemLibrary sysLibrary)
	{
		this.typeToInstance = typeToInstance;
		this.controllerLibrary = controllerLibrary;
		this.options = options;
		this.view = view;
		this.sysLibrary = sysLibrary;
	}


	public void run() {
		
		// In command-line mode no dialog is shown, and search is left as it is.
		if ( options.isTrue(Options.OptionTag.COMMAND_LINE) ) {
			return;
		}

		try {
			loadRefactoringFile();
			
		} catch (final Throwable thr) {
			
			System.out.println("Ooops! SystemLbrary: " + thr);
		} 
		
		// Reached after success, a cancelled dialog or any caught failure, so search is always
		// switched back on.
		view.activateSearch();
	}

	private void loadRefactoringFile() {
		view.deactivateSearch();
		final FileChooser chooser = view.getFileChooser();
		final String title = "Save refactorings";
		// The dialog starts in the directory given by the controller library and accepts files or
		// directories; only APPROVE_OPTION leads to a load, so a cancel leaves the group
		// unchanged.
		final int choice = chooser.openFile(controllerLibrary.getDirectory(), title, JFileChooser.FILES_AND_DIRECTORIES);

		if (choice == JFileChooser.APPROVE_OPTION) {
			loadDataFromUserChosenFile(chooser);
		}
	}

	private void loadDataFromUserChosenFile(final FileChooser chooser) {
			
		final String fileName = getFileName(chooser);
		processDataLoading(fileName);
	}

	/**
	 * Stores the parent directory of the selection before any loading, so it is kept even if
	 * loading then fails.
	 */
	private String getFileName(final FileChooser chooser) {
		
		final File file = chooser.getSelectedFile();
		final String directory = file.getParent();
		controllerLibrary.storeRefactoringFileDirectory(directory);
		return file.getAbsolutePath();
	}

	private void processDataLoading(final String fileName) {

		try {

			loadData(fileName);

		} catch (final Throwable reason) {
			handleException(fileName, reason);
		}
	}

	private void handleException(final String fileName,
			final Throwable reason) {
		// Example message: "Can't load file: /tmp/r.txt " followed by the reason's message, under
		// the general title.
		sysLibrary.fail(typeToInstance, GENERAL_ERROR_MSG, SPECIFIC_ERROR_MSG	+ fileName + " " + reason.getMessage());
	}

	/**
	 * All lines are read first and then handed to the RefactoringGroup from the shared map in one
	 * call.
	 */
	private void loadData(final String fileName) throws IOException {
		final Collection<String> lines = controllerLibrary.readLines(fileName);
		final RefactoringGroup refactoringGroup = RefactoringGroup.class.cast(typeToInstance.get(RefactoringGroup.class));
		refactoringGroup.loadRefactorings(lines);
	}
}
