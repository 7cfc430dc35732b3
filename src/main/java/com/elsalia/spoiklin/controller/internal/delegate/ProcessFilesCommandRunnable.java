/*
 * Loads a set of files or directories into the model: it records them as recent files, parses
 * every class file found under them, then resets the view cache and the interaction history. run
 * wraps all the work so that any Throwable starts recovery and is logged, and in every case input
 * is enabled again afterwards. The FileParser can be cancelled during processing; a cancelled
 * parse clears the model, otherwise the model is post-processed. State snapshots are added twice,
 * once after parsing and once after the history is cleared.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.controller.internal.ParsableFile;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.model.InteractionHistory;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Option;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.View;

import java.io.File;
import java.util.Collection;
import java.util.Map;

class ProcessFilesCommandRunnable implements Runnable {

	private final LocalController controller;
	private final Map<Class<?>, Object> typeToInstance;
	private final Collection<File> directories;
	private final Logger logger;
	private final View view;
	private final Options options;
	private final Ensemble ensemble;
	private final FileParser fileParser;
	private final Model model;
	private final InteractionHistory history;
	private final ControllerSupport controllerSupport;
	private final ManagementView managementView;

	ProcessFilesCommandRunnable(
			Map<Class<?>, Object> typeToInstance,
			LocalController localController,
			Collection<File> dirs,
			Logger logger,
			View view,
			Options options,
			Ensemble ensemble,
			Model model,
			InteractionHistory history,
			FileParser fileParser, 
			ControllerSupport controllerSupport, 
			ManagementView managementView)
	{
		this.controller = localController;
		this.typeToInstance = typeToInstance;
		this.directories = dirs;
		this.logger = logger;
		this.view = view;
		this.options = options;
		this.ensemble = ensemble;
		this.model = model;
		this.history = history;
		this.fileParser = fileParser;
		this.controllerSupport = controllerSupport;
		this.managementView = managementView;
	}

	public void run() {
		
		try {
			
			processFiles();
			// The management view hears about the loaded elements only when processing finished
			// without an exception.
			managementView.filesProcessed(model.getInternalElements());
			
		} catch (final Throwable e) {
			
			// Recovery runs before logging, so the controller's state is restored even if logging
			// then fails.
			controller.recoverFromException();
			logger.log("Error processing files ", e);
		}

		// Reached after both success and failure, so input is always enabled again.
		controller.acceptInput( true );
	}

	private void processFiles() {
		
		view.getScreen().showWaiting();
				
		processFiles(view, directories);
		
		controllerSupport.clearViewCache();
		// The history is cleared before the last snapshot, so the new history starts from the
		// freshly loaded model.
		history.clear();
		controllerSupport.addStateSnapshot();
		
	}
	
	private void processFiles(
			View view,
			Collection<File> directories) 
	{
		
		// Every input is added to the recent-files option, and the options are saved before
		// parsing, so the list is stored even if parsing later fails.
		final Option recentFiles = options.getOption(Options.OptionTag.RECENT_FILES);
		ensemble.map(directories, new AddToOptionFunction(recentFiles));
		options.save();
		view.getScreen().setTitle();
		processClassFiles(directories);
		controllerSupport.addStateSnapshot();
		view.newRecentFile();
		view.draw();
	}
	
	private void processClassFiles( final Collection<File> directories) {
				
		FileParser parser = getParserAfterProcessing(directories);
				
		// Cancellation is read from the parser after it has processed the files.
		if (parser.isCancelled()) {
			controller.clearModel();
			
		} else {
			controllerSupport.postProcessModel();
		}		
	}

	private FileParser getParserAfterProcessing( final Collection<File> directories) {
		
		// The class files found under each input are gathered into one collection for a single
		// parse.
		final Collection<ParsableFile> javaClassFiles = 
			ensemble.mapUnpack(
					directories, 
					new GetAllFilesInDirectoryFunction(typeToInstance, logger)
			);
		
		fileParser.process(javaClassFiles);
		// The same shared parser instance is returned, so the cancel check sees the state left by
		// this parse.
		return fileParser;
	}
	
	
}
