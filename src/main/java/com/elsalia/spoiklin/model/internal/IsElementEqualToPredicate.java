/*
 * Matches elements equal to one fixed element. The sought element must not be null, because apply
 * calls its equals.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;

class IsElementEqualToPredicate implements Predicate<Element> {

	private final Element soughtElement;

	IsElementEqualToPredicate(Element soughtElement) {
		this.soughtElement = soughtElement;
	}

	public boolean apply(Element element) {
		return soughtElement.equals(element);
	}

}
