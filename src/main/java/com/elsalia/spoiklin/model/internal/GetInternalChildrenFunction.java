/*
 * Maps an element to those of its children from getChildren, not getImmediateChildren, that pass
 * the EnsembleFactory's is-internal predicate. The Ensemble and EnsembleFactory are taken once
 * from the shared type-to-instance map. A new predicate is created on every call.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.EnsembleFactory;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;

import java.util.Collection;
import java.util.Map;

class GetInternalChildrenFunction implements Function<Element, Collection<Element>> {
	private final Ensemble ensemble;
	private final EnsembleFactory ensembleFactory;

	GetInternalChildrenFunction(Map<Class<?>, Object> typeToInstance) {
		this.ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
		this.ensembleFactory = EnsembleFactory.class.cast(typeToInstance.get(EnsembleFactory.class));
	}

	@Override
	public Collection<Element> map(Element element) {
		Predicate<Element> predicate = ensembleFactory.createIsInternalPredicate();
		Collection<Element> children = element.getRelations().getChildren();
		return ensemble.select(children, predicate);
	}

}
