/*
 * Writes each stack trace element it maps into a shared buffer as one tab-indented line, and
 * returns the element unchanged.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Function;

class AppendStackElementFunction implements Function<StackTraceElement, StackTraceElement> {

    private final StringBuffer buffer;

    AppendStackElementFunction(StringBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public StackTraceElement map(StackTraceElement stackTraceElement) {
        buffer.append("\t" + stackTraceElement + "\n");
        return stackTraceElement;
    }
}
