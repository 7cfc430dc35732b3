/*
 * Registers itself in the shared map under SequenceFactory when built and passes that map to each
 * new diagram, which looks up its collaborators there; every call creates a fresh diagram.
 */
package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.view.internal.SequenceDiagram;
import com.elsalia.spoiklin.view.internal.SequenceFactory;

import java.util.Map;

/**
 * The implementation of the SequenceFactory interface
 */
public class ConcreteSequenceFactory implements SequenceFactory
	{

	private final Map<Class<?>, Object> typeToInstance;

	public ConcreteSequenceFactory(Map<Class<?>, Object> typeToInstance)
		{
		this.typeToInstance = typeToInstance;
		typeToInstance.put(SequenceFactory.class, this);
		}
	
	public SequenceDiagram createSequenceDiagram()
		{
		return new ConcreteSequenceDiagram(typeToInstance);
		}

	}
