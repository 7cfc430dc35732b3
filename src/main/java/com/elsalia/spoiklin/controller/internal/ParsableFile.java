/*
 * A file or folder to parse, read as a stream, with short and absolute names.
 */
package com.elsalia.spoiklin.controller.internal;

import java.io.IOException;
import java.io.InputStream;

public interface ParsableFile {
    InputStream getStream() throws IOException;
    String getName();
    String getAbsoluteName();
    boolean isDirectory();
}
