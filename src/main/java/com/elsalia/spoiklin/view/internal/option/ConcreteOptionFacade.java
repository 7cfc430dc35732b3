/*
 * Registers itself in the shared map as the OptionFacade. Each call builds a new option dialog
 * bound to the given frame and hands it the same map for its lookups.
 */
package com.elsalia.spoiklin.view.internal.option;

import com.elsalia.spoiklin.view.internal.OptionDialog;
import com.elsalia.spoiklin.view.internal.OptionFacade;

import java.util.Map;

import javax.swing.JFrame;

public class ConcreteOptionFacade implements OptionFacade {
	final private Map<Class<?>, Object> typeToInstance;

	public ConcreteOptionFacade(final Map<Class<?>, Object> typeToInstance) {
		super();
		this.typeToInstance = typeToInstance;
		this.typeToInstance.put(OptionFacade.class, this);
	}

	@Override
	public OptionDialog createOptionDialog(JFrame frame) {
		return new ConcreteOptionDialog(typeToInstance, frame);
	}
}
