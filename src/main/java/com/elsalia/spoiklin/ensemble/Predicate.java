/*
 * One-method boolean test on a single value, used by Ensemble's select.
 */
package com.elsalia.spoiklin.ensemble;

public interface Predicate<T> {
    boolean apply(T element);
}
