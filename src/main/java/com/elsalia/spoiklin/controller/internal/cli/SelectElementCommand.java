/*
 * Selects every element on the current level whose presentation name matches the given text,
 * handing the matches to the shared Controller. A failed match is reported through the shared
 * Logger, and all three collaborators are looked up in the type-to-instance map at run time.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.Logger;

import java.util.Collection;
import java.util.Map;

class SelectElementCommand implements Runnable {
	
	private final String elementName;
	private final Map<Class<?>, Object> typeToInstance;
	
	SelectElementCommand(final String elementName, final Map<Class<?>, Object> typeToInstance) {
		this.elementName = elementName;
		this.typeToInstance = typeToInstance;
	}

	@Override
	public void run() {
		final Collection<Element> elementsWithName = getElementsWithName();
		// An empty result is logged but does not stop the next step, so the controller is still
		// called, this time with the empty collection.
		if (elementsWithName.isEmpty()) {
			logError();
		}
		Controller.class.cast(typeToInstance.get(Controller.class)).setUserSelectedElements(elementsWithName);
	}

	private Collection<Element> getElementsWithName() {
		return ElementSelection.class.cast(typeToInstance.get(ElementSelection.class))
				.getElementsWithPresentationName(elementName);
	}

	private void logError() {
		final Logger logger = Logger.class.cast(typeToInstance.get(Logger.class));
		logger.log("Selection failure - there is no element on the current level named: " + elementName);
	}

	@Override
	public String toString() {
		return "SelectElementCommand: " + elementName;
	}
	
}
