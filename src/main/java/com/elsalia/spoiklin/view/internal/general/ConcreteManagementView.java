/*
 * Acts as the view entry point for the program. It registers itself as the ManagementView in the
 * shared type-to-instance map and forwards overview, processing and toolbar requests to the
 * Overview and Window found in that map. Overview and Model are fetched once in the constructor,
 * so they must already be registered. Window and OptionFacade are looked up on each use. start
 * must run before showOptions, because start is what creates the option dialog.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.internal.OptionDialog;
import com.elsalia.spoiklin.view.internal.OptionFacade;
import com.elsalia.spoiklin.view.internal.Overview;
import com.elsalia.spoiklin.view.internal.Window;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

public class ConcreteManagementView implements ManagementView {
	private final Map<Class<?>, Object> typeToInstance;
	private final Overview overview;
	private final Model model;
	private OptionDialog optionDialog;
	/**
	 * Queue of work to run after drawing; each callback leaves the queue as it runs, so it runs at
	 * most once.
	 */
	private final List<Runnable> postDrawingCallbacks = new ArrayList<>();

	public ConcreteManagementView(final Map<Class<?>, Object> typeToInstance) {
		super();
		this.typeToInstance = typeToInstance;
		this.typeToInstance.put(ManagementView.class, this);
		overview = Overview.class.cast(typeToInstance.get(Overview.class));
		this.model = Model.class.cast(typeToInstance.get(Model.class));
	}

	@Override
	public void addPostDrawingCallback(Runnable callback) {
		postDrawingCallbacks.add(callback);
	}

	@Override
	public void start() {
		// Queued callbacks run before the option dialog is built against the window's frame.
		runPostDrawingCallbacks();
		final OptionFacade optionsFacade = OptionFacade.class.cast(typeToInstance.get(OptionFacade.class));
		Window window = Window.class.cast(typeToInstance.get(Window.class));
		final JFrame frame = window.getFrame();
		optionDialog = optionsFacade.createOptionDialog(frame);
	}

	@Override
	public void runPostDrawingCallbacks() {
		// The head is removed before it runs. A callback that queues another therefore sees it run
		// in this same loop, and one that throws leaves the rest queued for a later call.
		while (!postDrawingCallbacks.isEmpty()) {
			Runnable runnable = postDrawingCallbacks.remove(0);
			runnable.run();
		}
	}

	@Override
	public void showOverview(Collection<Element> elements) {
		Window window = Window.class.cast(typeToInstance.get(Window.class));
		overview.execute(elements, window.getCanvas());
	}

	@Override
	public void filesProcessed(Collection<Element> elements) {
		Window window = Window.class.cast(typeToInstance.get(Window.class));
		overview.filesProcessed(elements, window.getCanvas());
	}

	@Override
	public Collection<String> getOverviewParagraphs() {
		// Paragraphs come from the model's internal elements, not from the collection last passed
		// to showOverview.
		return overview.getOverviewParagraphs(model.getInternalElements());
	}

	@Override
	public void showOptions() {
		optionDialog.showOptions();
	}

	@Override
	public void updateAnalysisAvailability() {
		Window window = Window.class.cast(typeToInstance.get(Window.class));
		window.getMenusToolBar().updateAnalysisAvailability();		
	}
}
