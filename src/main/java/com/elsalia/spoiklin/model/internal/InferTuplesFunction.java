/*
 * Turns a tuple of elements into a tuple of their owning sets, kept in order. A set that repeats
 * right after itself stays as one entry. A set seen earlier but not last marks the result as
 * circular on that set.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Tuple;

class InferTuplesFunction implements Function<Tuple, Tuple> {

	@Override
	public Tuple map(Tuple tuple) {
		ConcreteTuple resultTuple = new ConcreteTuple();
		for (Element classElement : tuple.getElements()) addToTuple(resultTuple, classElement);
		return resultTuple;
	}

	private void addToTuple(ConcreteTuple tuple, Element classElement) {
		Element owningPackage = classElement.getRelations().getOwningSet();
		if (!tuple.getElements().contains(owningPackage)) {
			tuple.add(owningPackage);
			return;
		} else if (tuple.isLastElement(owningPackage)) {
			return;
		}
		tuple.setCircular(owningPackage);
	}
}
