package com.elsalia.spoiklin.ensemble.internal;

import com.elsalia.spoiklin.ensemble.EnsembleFactory;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.view.MinMax;

import java.util.Map;
import java.util.TreeSet;

public class ConcreteEnsembleFactory implements EnsembleFactory {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteEnsembleFactory(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(EnsembleFactory.class, this);
    }

    @Override
    public Predicate<Element> createIsInternalPredicate() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Function<String, String> createAppendStringFunction(StringBuffer stringBuffer) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Function<Element, Element> createGetOwningSetFunction() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Predicate<Element> createIsElementNamedPredicate(String elementName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Predicate<Element> createIsInElementScopePredicate() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Predicate<Element> createIsPrivatePredicate() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Predicate<Element> createIsPublicPredicate() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Function<Element, Element> getCalculateMinMaxFunction(MinMax minMax, Analysis analysis, TreeSet<Element> elementsToCompare) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
