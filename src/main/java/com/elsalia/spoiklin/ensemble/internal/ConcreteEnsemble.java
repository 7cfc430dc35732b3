/*
 * Runs each Ensemble operation one element at a time on the calling thread: filtering, keeping one
 * best element, folding, mapping a collection or a range of indexes, flattening and joining lists.
 * No method changes its input collections. The constructor registers the instance in
 * typeToInstance under Ensemble, which is where the other classes here look it up.
 */
package com.elsalia.spoiklin.ensemble.internal;

import com.elsalia.spoiklin.ensemble.ComparablePredicate;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.ensemble.Reduction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Eager operations: each returns a new list, in the order of its input.
 */
public class ConcreteEnsemble implements Ensemble {

    public ConcreteEnsemble(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(Ensemble.class, this);
    }

    @Override
    public <T> Collection<T> select(Collection<T> objects, Predicate<T> predicate) {
        List<T> selected = new ArrayList<>();
        for (T object : objects)
            if (predicate.apply(object)) selected.add(object);
        return selected;
    }

    /**
     * The first object is kept until a candidate for which apply(candidate, kept) holds replaces it.
     */
    @Override
    public <T> T reduce(Collection<T> objects, ComparablePredicate<T> predicate) {
        // Empty input gives null; a null element is also replaced by the next candidate, since
        // kept == null is tested first.
        T kept = null;
        for (T candidate : objects)
            if (kept == null || predicate.apply(candidate, kept)) kept = candidate;
        return kept;
    }

    @Override
    public <S, T> T reduce(Collection<S> objects, Reduction<S, T> reduction) {
        // Empty input returns the initial value unchanged; otherwise each object is folded into
        // the running value in input order.
        T accumulated = reduction.getInitialValue();
        for (S object : objects)
            accumulated = reduction.reduce(object, accumulated);
        return accumulated;
    }

    @Override
    public <S, T> Collection<T> map(Collection<S> objects, Function<S, T> function) {
        List<T> mapped = new ArrayList<>();
        for (S object : objects)
            mapped.add(function.map(object));
        return mapped;
    }

    @Override
    public <T> Collection<T> map(int index, Function<Integer, T> function) {
        List<T> mapped = new ArrayList<>();
        // Calls the function with 0 up to index - 1: index 3 gives f(0), f(1), f(2), and zero or a
        // negative index gives an empty list.
        for (int i = 0; i < index; i++)
            mapped.add(function.map(i));
        return mapped;
    }

    @Override
    public <S, T> Collection<T> mapUnpack(Collection<S> objects, Function<S, Collection<T>> function) {
        List<T> mapped = new ArrayList<>();
        for (S object : objects)
            mapped.addAll(function.map(object));
        return mapped;
    }

    @Override
    public <T> List<T> concatenate(List<List<T>> sequences) {
        List<T> joined = new ArrayList<>();
        for (List<T> sequence : sequences)
            joined.addAll(sequence);
        return joined;
    }
}
