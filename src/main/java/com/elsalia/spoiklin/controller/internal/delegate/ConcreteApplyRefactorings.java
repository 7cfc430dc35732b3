/*
 * Applies the refactorings held in the shared RefactoringGroup to the loaded model, either as a
 * batch through run() or one at a time through apply(). run() resets the progress counters, shows
 * a progress view that polls this object as its ProgressReporter, and then walks the group's
 * refactorings; once one fails or the batch is cancelled, the rest are skipped but still counted.
 * Each success has everything above the function level rebuilt by the parser, and the refactoring
 * is marked as applied in the group. Both paths choose an operation on the Refactor helper by the
 * refactoring's exact name. snapAllRefactorings replays refactoring names read from a file and
 * saves a numbered picture after each one.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.controller.internal.ApplyRefactorings;
import com.elsalia.spoiklin.controller.internal.CommandLineController;
import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.Refactoring;
import com.elsalia.spoiklin.view.RefactoringGroup;
import com.elsalia.spoiklin.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

class ConcreteApplyRefactorings implements Runnable, ProgressReporter, ApplyRefactorings {

	private LocalController localController;
	private Map<Class<?>, Object> typeToInstance;
	/**
	 * Counts refactorings visited in the current batch, whether attempted or skipped, so the
	 * progress view can compare it with the total.
	 */
	private int numProcessed = 0;
	/**
	 * Stays at -1 until the first batch starts, so isCompleted answers false before any run (0 !=
	 * -1).
	 */
	private int totalNumberToProcess = -1;
	/**
	 * Set by cancel() and cleared at the start of each batch; it is only checked before each
	 * refactoring starts, so a refactoring already under way runs to its end.
	 */
	private boolean isCancelled = false;
	/**
	 * Does the actual model edits and returns whether each one succeeded; it is built in
	 * initialize5 from the same collaborators this class holds.
	 */
	private Refactor refactor;
	private View view;
	private Model model;
	private SystemLibrary library;
	private ElementSelection elementSelection;
	private FileParser parser;
	private RefactoringGroup refactoringGroup;
	private ControllerSupport controllerSupport;
	private ManagementView managementView;
	
	ConcreteApplyRefactorings(
			Map<Class<?>, Object> typeToInstance,
			LocalController localController,
			CommandLineController commandLineController,
			View view, 
			Model model, 
			SystemLibrary library, 
			ElementSelection elementSelection, 
			FunctionElements functionElements, 
			PrimaryMutableModel primaryMutableModel,
			FileParser parser, 
			RefactoringGroup refactoringGroup, 
			Controller controller, 
			ManagementView managementView) 
	{
		initialize1(typeToInstance, localController, commandLineController);
		initialize2(view, model, library);
		initialize3(elementSelection, functionElements, primaryMutableModel);
		initialize4(parser, refactoringGroup, managementView);
		initialize5(typeToInstance, view, model, library, elementSelection, functionElements, primaryMutableModel, parser);
	}

	private void initialize5(Map<Class<?>, Object> typeToInstance, View view, Model model, SystemLibrary library,
			ElementSelection elementSelection, FunctionElements functionElements, PrimaryMutableModel primaryMutableModel,
			FileParser parser) {
		// ControllerSupport is read from the shared map, not passed in; run() and apply() both
		// call it, so the map must hold one before either runs.
		this.controllerSupport = ControllerSupport.class.cast(typeToInstance.get(ControllerSupport.class));
		refactor = new Refactor(typeToInstance, controllerSupport, library, view, model, functionElements, primaryMutableModel, elementSelection, parser);
	}

	private void initialize4(FileParser parser, RefactoringGroup refactoringGroup, ManagementView managementView) {
		this.parser = parser;
		this.refactoringGroup = refactoringGroup;
		this.managementView = managementView;
	}

	private void initialize3(ElementSelection elementSelection, FunctionElements functionElements, PrimaryMutableModel primaryMutableModel) {
		this.elementSelection = elementSelection;
	}

	private void initialize2(View view, Model model, SystemLibrary library) {
		this.view = view;
		this.model = model;
		this.library = library;
	}

	private void initialize1(
			Map<Class<?>, Object> typeToInstance,
			LocalController localController,
			CommandLineController commandLineController) {
		this.localController = localController;
		this.typeToInstance = typeToInstance;
	}

	/**
	 * Runs one batch; postProcess is called once after the whole batch, not per refactoring, and
	 * user input is enabled again only at the very end.
	 */
	public void run() {

		Collection<Refactoring> refactorings = refactoringGroup.getAllRefactorings();

		// prepare must come first so the progress view shown there already sees the new total and
		// a zero count.
		prepare(refactorings);
		applyRefactorings(refactorings);
		controllerSupport.postProcess();

		localController.acceptInput( true );
	}

	private void applyRefactorings(
			Collection<Refactoring> refactorings) {
		// The flag is passed through every step and never becomes true again once false. Example:
		// with three pending refactorings where the second fails, the first is applied, the second
		// is marked failed, the third stays pending and untouched, and numProcessed still reaches
		// 3.
		boolean canApply = true;
		for (Refactoring refactoring : refactorings) {
			canApply = applyRefactoring(refactoringGroup, canApply, refactoring);
		}

	}

	private void prepare(
			Collection<Refactoring> refactorings) {
		isCancelled = false;
		totalNumberToProcess = refactorings.size();
		numProcessed = 0;
		
		view.showProgress("Applying refactorings ...", this);
	}

	/**
	 * Returns the incoming flag unchanged when the refactoring is skipped, so one failure carries
	 * on to all later refactorings.
	 */
	private boolean applyRefactoring(
			RefactoringGroup refactoringGroup, 
			boolean canApply,
			Refactoring refactoring) 
	{
		int refactoringId = refactoring.getId();

		if ( canRefactoringBeApplied(refactoringGroup, canApply, refactoringId) ) {
			canApply = applyRefactoring(refactoringGroup, refactoring, refactoringId);
		}

		// Counted even when skipped, so isCompleted becomes true at the end of every batch,
		// cancelled or not.
		numProcessed++;

		return canApply;
	}

	private boolean applyRefactoring(
			RefactoringGroup refactoringGroup, 
			Refactoring refactoring, 
			int refactoringId) 
	{
		boolean canApply = processRefactoring(refactoring);

		if (canApply) {
			// The higher levels are rebuilt before the refactoring is marked applied, so the group
			// sees the model as it stands after the change.
			recreateHigherLevels();
			refactoringGroup.appliedRefactoring(refactoringId);
		} else {
			refactoringGroup.failedRefactoring(refactoringId);
		}
		
		// Buttons are redrawn after every attempt, success or failure, so the view shows each
		// result as the batch moves on.
		refactoringGroup.redrawButtons();
		
		return canApply;
	}

	/**
	 * A refactoring that is no longer pending (already applied or failed) is skipped without
	 * changing the flag.
	 */
	private boolean canRefactoringBeApplied(
			RefactoringGroup refactoringGroup, 
			boolean canApply, 
			int refactoringId) {

		return		
			refactoringGroup.isPending(refactoringId) && 
			canApply &&
			!isCancelled;
	}


	private void recreateHigherLevels() {
		
		// Everything above functions is dropped first, so createHigherLevels rebuilds only from
		// the edited functions.
		model.clearAllButFunctions();
		parser.createHigherLevels();	
	}

	/**
	 * Both element names must be non-empty. The name is then matched exactly (case-sensitive)
	 * against Move, Connect and Create, then Rename and Extract from; any other name is reported
	 * as unknown. Each failure path reports through library.fail before returning false.
	 */
	private boolean processRefactoring(Refactoring refactoring) {
		
		String element1 = refactoring.getFirstElementName();
		String element2 = refactoring.getSecondElementName();
		
		// Example: a Move whose second name is "" fails here, and the Refactor helper is never
		// called.
		if (element1.length() == 0 || element2.length() == 0) {
			failMalformed(refactoring);
			return false;
		} else {
			
			Optional<Boolean> moveConnectCreateResult = getMoveConnectCreateResult(refactoring, element1, element2);
			
			if (moveConnectCreateResult.isPresent()) {
				
				return moveConnectCreateResult.get();
				
			} else {
				
				Optional<Boolean> renameExtractResult = getRenameExtractResult(refactoring, element1, element2);
				
				if (renameExtractResult.isPresent()) {
					return renameExtractResult.get();
					
				} else {
					failUnknown(refactoring);
					return false;
				}
			}
		}
	}

	private void failUnknown(Refactoring refactoring) {
		library.fail(typeToInstance, "Unknown refactoring", "No refactoring found for: " + refactoring.getName());
	}

	private void failMalformed(Refactoring refactoring) {
		library.fail(typeToInstance, "Malformed refactoring", "One or both names are empty for " + refactoring.getName());
	}

	/**
	 * An empty Optional means the name is neither of these two; a present value carries the
	 * helper's own success flag.
	 */
	private Optional<Boolean> getRenameExtractResult(Refactoring refactoring, String element1, String element2) {
		
		if (refactoring.getName().equals("Rename")) {
			return Optional.of(refactor.renameElement(element1, element2, refactoring.getLevel()));
			
		} else if (refactoring.getName().equals("Extract from")) {
			return Optional.of(refactor.extractInterface(element1, element2));
			
		} else {
			return Optional.empty();
		}
	}

	/**
	 * Of all five operations, only Create and Rename pass the refactoring's level on to the
	 * helper.
	 */
	private Optional<Boolean> getMoveConnectCreateResult(Refactoring refactoring, String element1, String element2) {
		
		if (refactoring.getName().equals("Move")) {
			return Optional.of(refactor.moveElement(element1, element2));
			
		} else if (refactoring.getName().equals("Connect")) {
			return Optional.of(refactor.connectFunction(element1, element2));
			
		} else if (refactoring.getName().equals("Create")) {
			return Optional.of(refactor.createElement(element1, element2, refactoring.getLevel()));
			
		} else 
			return Optional.empty();
		}



	public int getTotalWork() {
		return totalNumberToProcess;
	}

	public int getProgressValue() {
		return numProcessed;
	}

	/**
	 * Compares the visited count with the total size of the batch.
	 */
	public boolean isCompleted() {
		return totalNumberToProcess == numProcessed;
	}

	public void cancel() {
		isCancelled = true;
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	public String getProgressMessage() {
		return "Progressing!";
	}

	/**
	 * Applies one named refactoring outside the batch: it does not check or change pending status,
	 * does not touch the progress counters, and post-processes at once on success. A failure has
	 * already been reported by processRefactoring before the exception is thrown here.
	 */
	@Override
	public void apply(String refactoringName) {

		Refactoring refactoring = refactoringGroup.getRefactoring(refactoringName);
		
		boolean canApply = processRefactoring(refactoring);

		if (canApply) {
			recreateHigherLevels();
			controllerSupport.postProcess();
		} else {
			
			throw new RuntimeException("Oops, the following refactoring could not be applied: " + refactoring);
		}
	}

	/**
	 * Each line of the file is taken as a refactoring name and passed to apply; the first line
	 * that fails throws and stops the replay. An IOException while reading the file is rethrown
	 * unchecked.
	 */
	@Override
	public void snapAllRefactorings(String fileName) {
		
		try {
			
			// Picture numbers start at 1 and rise by one per line.
			int picNameInteger = 1;

			ControllerLibrary controllerLibrary = ControllerLibrary.class.cast(typeToInstance.get(ControllerLibrary.class));
			
			Collection<String> lines = controllerLibrary.readLines(fileName);

			for (String line : lines ) {
				picNameInteger = takeSnapshot(picNameInteger, view, elementSelection, line);
			}
			
		} catch (IOException e) {

			throw new RuntimeException(e);
		}
	}

	/**
	 * Order per line: add a legend with the current number, apply the refactoring, set the
	 * graphics file name, then save the screen image. Example: for the first line the legend reads
	 * "Refactoring: 1", the name ends in "snap-1", and 2 is returned.
	 */
	private int takeSnapshot(int picNameInteger, View view, ElementSelection elementSelection, String line) {
		view.addLegend("Refactoring: " + picNameInteger);
		
		apply(line);
		
		picNameInteger = setGraphicsFileName(picNameInteger, elementSelection);

		library.saveGraphics(typeToInstance, view.getScreen().getBufferedImage());
		return picNameInteger;
	}

	private int setGraphicsFileName(int picNameInteger, ElementSelection elementSelection) {
		// Post-increment: the name uses the incoming number, while the returned value is one
		// higher (1 gives "snap-1" and returns 2).
		elementSelection.setGraphicsFileName(System.getProperty("user.dir") + File.separator + "snap-" + picNameInteger ++);
		return picNameInteger;
	}

	/**
	 * Returns the text of the first overview paragraph that contains "disorder", from that word up
	 * to and including the next "%". Example: "Total disorder: 42%." gives "disorder: 42%". If no
	 * "%" follows, end is -1 and the result is the empty string.
	 */
	private String getDisorder(View view) {
		
		for ( String line : managementView.getOverviewParagraphs() ) {
			int start = line.indexOf("disorder");
			if ( start != -1) {
				line = line.substring(start);
				int end = line.indexOf("%");
				line = line.substring(0, end + 1);
				return line;
			}
		}
		
		return "No disorder found";
	}

}
