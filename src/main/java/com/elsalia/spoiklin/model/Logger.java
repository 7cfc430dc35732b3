/*
 * Declares a log of text lines, some with a throwable.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface Logger {
    void log(String text);
    void log(String text, Throwable t);
    Collection<String> getLog();
}
