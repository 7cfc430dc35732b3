/*
 * Builds small lambdas over Element for the ensemble operations: tests on an element's properties,
 * name and scope, a lookup of its owning set, a function that appends each text to a buffer, and
 * one that widens a MinMax. The two functions with side effects return their input unchanged, so
 * they can run inside a map without changing what is mapped. The scope test fetches the Model from
 * typeToInstance each time it is applied, not when it is created.
 */
package com.elsalia.spoiklin.ensemble.internal;

import com.elsalia.spoiklin.ensemble.EnsembleFactory;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.view.MinMax;

import java.util.Map;
import java.util.TreeSet;

/**
 * Makes the Predicate and Function objects that the model's ensemble operations take.
 */
public class ConcreteEnsembleFactory implements EnsembleFactory {
    /**
     * Kept so that the scope predicate can fetch the Model at the time it is applied.
     */
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteEnsembleFactory(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(EnsembleFactory.class, this);
    }

    @Override
    public Predicate<Element> createIsInternalPredicate() {
        return element -> element.getProperties().isInternal();
    }

    @Override
    public Function<String, String> createAppendStringFunction(StringBuffer stringBuffer) {
        // Appends in the order the ensemble maps: mapping ["a", "b"] through ConcreteEnsemble
        // leaves "ab" at the end of the buffer.
        return text -> {
            stringBuffer.append(text);
            return text;
        };
    }

    @Override
    public Function<Element, Element> createGetOwningSetFunction() {
        return element -> element.getRelations().getOwningSet();
    }

    /**
     * Names are full presentation names, such as "a.b.C.run".
     */
    @Override
    public Predicate<Element> createIsElementNamedPredicate(String elementName) {
        // An exact, case-sensitive match of the whole name, so "C.run" does not match "a.b.C.run".
        return element -> element.getNaming().getPresentationName().equals(elementName);
    }

    @Override
    public Predicate<Element> createIsInElementScopePredicate() {
        return element -> Model.class.cast(typeToInstance.get(Model.class)).isInElementScope(element);
    }

    @Override
    public Predicate<Element> createIsPrivatePredicate() {
        return element -> element.getProperties().isPrivate();
    }

    @Override
    public Predicate<Element> createIsPublicPredicate() {
        return element -> element.getProperties().isPublic();
    }

    /**
     * Each element mapped that is among those compared widens the min-max to its analysis value.
     */
    @Override
    public Function<Element, Element> getCalculateMinMaxFunction(MinMax minMax, Analysis analysis, TreeSet<Element> elementsToCompare) {
        return element -> {
            // Elements outside the set leave the min-max unchanged; contains follows the TreeSet's
            // ordering, so an element counts as present when it compares equal to a member.
            if (elementsToCompare.contains(element)) minMax.include(element.getAnalysisValue(analysis));
            return element;
        };
    }
}
