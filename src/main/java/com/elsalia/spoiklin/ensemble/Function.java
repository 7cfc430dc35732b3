/*
 * One-method callback from one value to another, used by Ensemble's map operations.
 */
package com.elsalia.spoiklin.ensemble;

public interface Function<S, T> {
    T map(S operand);
}
