package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;

import java.util.Collection;

/**
 * Function used to add the string representations of elements to a list of labels.
 */
class AddElementNameFunction implements Function<Element, Element> {
	private final Collection<String> names;

	AddElementNameFunction(Collection<String> names) {
		this.names = names;
	}

	/**
	 * Records the element's presentation name as a side effect and returns the element unchanged,
	 * so the function can sit in a mapping chain.
	 */
	@Override
	public Element map(Element element) {
		names.add(element.getNaming().getPresentationName());
		return element;
	}
}
