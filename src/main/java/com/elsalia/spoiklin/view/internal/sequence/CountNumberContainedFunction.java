/*
 * Adds one to the count stored under each mapped element's owning set and returns the element
 * unchanged.
 */
package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;

import java.util.Map;

/**
 * A function for accumulating the number of elements contained in a given 
 * owning set.
 */
class CountNumberContainedFunction implements Function<Element, Element>
	{
	
	private final Map<Element,Integer> owningSetToNumContained;
	
	CountNumberContainedFunction(Map<Element,Integer> owningSetToNumContained)
		{
		this.owningSetToNumContained = owningSetToNumContained;
		}

	public Element map(Element contained) 
		{
		Element owningSet = contained.getRelations().getOwningSet();
		// The owning set needs an entry already; a missing one yields null, which throws on
		// unboxing.
		int total = owningSetToNumContained.get(owningSet);
		owningSetToNumContained.put(owningSet, total + 1);
		return contained;
		}
	
	}
