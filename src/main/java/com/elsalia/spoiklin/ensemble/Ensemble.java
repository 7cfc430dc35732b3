/*
 * Bulk operations driven by callbacks: select filters with a Predicate, the two map overloads and
 * mapUnpack apply a Function, the two reduce overloads fold with a ComparablePredicate or a
 * Reduction, and concatenate joins lists.
 */
package com.elsalia.spoiklin.ensemble;

import java.util.Collection;
import java.util.List;

public interface Ensemble {

    public <T> Collection<T> select(Collection<T> objects, Predicate<T> predicate);
    public <T>  T reduce(Collection<T> objects, ComparablePredicate<T> predicate);
    public <S, T> T reduce(Collection<S> objects, Reduction<S, T> reduction);
    public <S, T> Collection<T> map(Collection<S> objects, Function<S, T> function);
    public <T> Collection<T> map(int index, Function<Integer, T> function);
    public <S, T> Collection<T> mapUnpack(Collection<S> objects, Function<S, Collection<T>> function);
    public <T> List<T> concatenate(List<List<T>> sequences);

}
