/*
 * Creates the sequence diagrams, which execute then fills.
 */
package com.elsalia.spoiklin.view.internal;

public interface SequenceFactory {
    SequenceDiagram createSequenceDiagram();
}
