/*
 * Collects every descendant reachable through immediate-child links without leaving the model's
 * element scope. An element outside scope yields an empty set. Otherwise the walk is depth-first
 * into a shared set. An out-of-scope child hides everything below it, unless another in-scope path
 * reaches it.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

class GetVisibleChildrenFunction implements Function<Element, Collection<Element>> {
	private final Model model;

	GetVisibleChildrenFunction(Map<Class<?>, Object> typeToInstance) {
		this.model = Model.class.cast(typeToInstance.get(Model.class));
	}

	@Override
	public Collection<Element> map(Element element) {
		Collection<Element> visibleChildren = new HashSet<Element>();
		if (model.isInElementScope(element)) 
			recordChildren(element, visibleChildren, element.getRelations().getImmediateChildren());
		return visibleChildren;
	}

	private void recordChildren(Element element, Collection<Element> visibleChildren, Collection<Element> children) {
		for (Element child : children)
			recordChild(element, visibleChildren, child);
	}

	private void recordChild(Element element, Collection<Element> visibleChildren, Element child) {
		if (isChildToBeRecorded(element, visibleChildren, child))
			recordChildAndItsChildren(element, visibleChildren, child);
	}

	private void recordChildAndItsChildren(Element element, Collection<Element> visibleChildren, Element child) {
		visibleChildren.add(child);
		recordChildren(element, visibleChildren, child.getRelations().getImmediateChildren());
	}

	private boolean isChildToBeRecorded(Element element, Collection<Element> visibleChildren, Element child) {
		// Skipping the start element and children already recorded keeps cycles from recursing
		// forever. A cycle back to the start never adds the start itself.
		return !child.equals(element) && !visibleChildren.contains(child) && model.isInElementScope(child);
	}
}
