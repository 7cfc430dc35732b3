/*
 * Builds the predicates and functions passed to Ensemble operations over elements: tests on
 * elements, a function that appends strings to a given buffer, an owning-set lookup, and a min-max
 * function that works from an analysis and a sorted set of elements.
 */
package com.elsalia.spoiklin.ensemble;

import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.view.MinMax;

import java.util.TreeSet;

public interface EnsembleFactory {

    Predicate<Element> createIsInternalPredicate();
    Function<String, String> createAppendStringFunction(StringBuffer stringBuffer);
    Function<Element, Element> createGetOwningSetFunction();
    Predicate<Element> createIsElementNamedPredicate(String elementName);
    Predicate<Element> createIsInElementScopePredicate();

    public Predicate<Element> createIsPrivatePredicate();
    public Predicate<Element> createIsPublicPredicate();
    Function<Element, Element> getCalculateMinMaxFunction(final MinMax minMax, final Analysis analysis, final TreeSet<Element> elementsToCompare);

}
