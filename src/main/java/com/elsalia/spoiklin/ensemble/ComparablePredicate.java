/*
 * Two-argument test that Ensemble's first reduce overload takes.
 */
package com.elsalia.spoiklin.ensemble;

public abstract class ComparablePredicate<T> {
    public abstract boolean apply(T arg1, T arg2);
}
