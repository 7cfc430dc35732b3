/*
 * Copies a set of elements along with the links among them. First every original gets a new
 * ConcreteElement, built from it and the shared type-to-instance map. Then a second pass relinks
 * each copy's parents, children, function children and abstract children to the copies of the
 * original's relatives. The passes must run in this order, because relinking looks up relatives in
 * the complete original-to-copy map.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

class DeepCopyFunctions {

	private final Map<Class<?>, Object> typeToInstance;

	DeepCopyFunctions(Map<Class<?>, Object> typeToInstance) {
		this.typeToInstance = typeToInstance;
	}

	Collection<Element> copyFunctionElements(Collection<Element> elements) {
		Map<Element, Element> elementToCopiedElement = getElementToCopiedElement(elements);
		copyRelations(elementToCopiedElement);
		// One copy per distinct original by equals/hashCode. Duplicates in the input collapse into
		// a single copy.
		return elementToCopiedElement.values();
	}

	private void copyRelations(Map<Element, Element> elementToCopiedElement) {
		for (Map.Entry<Element, Element> originalElementToCopy : elementToCopiedElement.entrySet()) {
			copyRelations(elementToCopiedElement, originalElementToCopy.getKey(), originalElementToCopy.getValue());
		}		
	}

	private Map<Element, Element> getElementToCopiedElement(Collection<Element> elements) {
		Map<Element, Element> copiesMap = new HashMap<Element, Element>();
		for (Element element : elements) {
			copiesMap.put(element, new ConcreteElement(element, typeToInstance));
		}
		return copiesMap;
	}

	private void copyRelations(Map<Element, Element> elementToCopiedElement, Element original, Element copy) {
		copyParents(elementToCopiedElement, original, copy);
		copyChildren(elementToCopiedElement, original, copy);
		copyFunctionChildren(elementToCopiedElement, original, copy);
		copyAbstractChildren(elementToCopiedElement, original, copy);
	}

	private void copyAbstractChildren(Map<Element, Element> elementToCopiedElement, Element original, Element copy) {
		for (Element abstractChild : getCorrespondingCopies(elementToCopiedElement, original.getRelations().getImmediateAbstractChildren())) {
			copy.getRelations().addAbstractChild(abstractChild);
		}
	}

	private void copyChildren(Map<Element, Element> elementToCopiedElement, Element original, Element copy) {
		for (Element child: getCorrespondingCopies(elementToCopiedElement, original.getRelations().getImmediateChildren())) {
			copy.getRelations().addChild(child);
		}		
	}

	private void copyParents(Map<Element, Element> elementToCopiedElement, Element original, Element copy) {
		for (Element parent : getCorrespondingCopies(elementToCopiedElement, original.getRelations().getImmediateParents())) {
			copy.getRelations().addParent(parent);
		}
	}

	private void copyFunctionChildren(Map<Element, Element> elementToCopiedElement, Element original, Element copy) {
		// Function children are gathered in a list, so repeats and order survive. The other
		// relation kinds go through a set and are de-duplicated.
		for (Element functionChild : getCorrespondingCopies(elementToCopiedElement, original.getRelations().getFunctionChildren(), new ArrayList<Element>())) {
			copy.getRelations().addFunctionChild(functionChild);
		}
	}

	private Collection<Element> getCorrespondingCopies(Map<Element, Element> elementToCopiedElement, Collection<Element> elements, Collection<Element> copies) {
		for (Element element : elements) {
			// A relative outside the copied collection has no entry, so get yields null for it.
			copies.add(elementToCopiedElement.get(element));
		}
		return copies;
	}

	private Collection<Element> getCorrespondingCopies(Map<Element, Element> elementToCopiedElement, Collection<Element> elements) {
		return getCorrespondingCopies(elementToCopiedElement, elements, new HashSet<Element>());
	}
}
