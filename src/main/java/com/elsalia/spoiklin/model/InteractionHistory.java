/*
 * Declares a history of interaction states that can be stepped back and forward.
 */
package com.elsalia.spoiklin.model;

public interface InteractionHistory {
    void clear();
    void add(InteractionState state);
    InteractionState getPreviousInteractionState();
    InteractionState getNextInteractionState();
    boolean hasNextState();
}
