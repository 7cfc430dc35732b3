/*
 * Wraps a file on disk as a ParsableFile and reports the file's own name and its absolute path.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ParsableFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class NormalParsableFile implements ParsableFile {

	private File file = null;
	
	NormalParsableFile(File file) {
		this.file = file;
	}

	public InputStream getStream() throws IOException {
		
		// Each call opens a new stream, which the caller has to close.
		return new FileInputStream(file);
	}

	public String getName() {

		return file.getName();
	}

	public String getAbsoluteName() {
		return file.getAbsolutePath();
	}
	
	public boolean isDirectory() {
		return file.isDirectory();
	}
}
