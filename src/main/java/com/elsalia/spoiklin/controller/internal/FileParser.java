/*
 * process parses a batch of files; isCancelled reports a stopped run; createHigherLevels builds
 * the levels above.
 */
package com.elsalia.spoiklin.controller.internal;

import java.util.Collection;

public interface FileParser {
    void process(Collection<ParsableFile> files);
    boolean isCancelled();
    void createHigherLevels();
}
