package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.view.View;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;

/**
 * Deactivates the view's search while the text field where a new element
 * is going to be named has focus, and reactivates it when focus is lost.
 */
class SearchActivationFocusListener implements FocusListener 
	{

	private final View view;

	public SearchActivationFocusListener(Map<Class<?>, Object> typeToInstance)
		{
		// Class.cast(null) returns null. If no View is registered under View.class, focus events
		// throw NullPointerException.
		view = View.class.cast(typeToInstance.get(View.class));
		}

	public void focusGained(FocusEvent e) 
		{
		view.deactivateSearch();
		}

	public void focusLost(FocusEvent e) 
		{
		view.activateSearch();
		}
	}
