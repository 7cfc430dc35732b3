/*
 * Step for Ensemble's reduce; the starting accumulator is null unless a subclass overrides it.
 */
package com.elsalia.spoiklin.ensemble;

public abstract class Reduction<S, T> {
    public abstract T reduce(S nextEntry, T previousAccumulatedResult);
    public T getInitialValue() {
        return null;
    }
}
