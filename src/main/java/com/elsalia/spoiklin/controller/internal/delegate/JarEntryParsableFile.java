/*
 * Presents one entry of an open jar as a ParsableFile. Its stream is read from the jar on demand,
 * getName gives the part after the last slash, and getAbsoluteName gives the full path inside the
 * jar.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ParsableFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

class JarEntryParsableFile implements ParsableFile {

	private final JarEntry jarEntry;
	private final JarFile jarFile;
	private final String fileName;
	
	JarEntryParsableFile(
			final JarFile jarFile, 
			final JarEntry jarEntry) {
		
		this.jarFile = jarFile;
		this.jarEntry = jarEntry;
		this.fileName = getFileName(jarEntry);
	}

	public InputStream getStream() throws IOException {

		return jarFile.getInputStream(jarEntry);
	}

	/**
	 * Computed once, in the constructor. Example: "com/x/Foo.class" gives "Foo.class", and a name
	 * with no slash is returned unchanged.
	 */
	private String getFileName(final JarEntry jarEntry) {
		String name = jarEntry.getName();
		int nameStart = name.lastIndexOf("/");
		if(nameStart != -1){
			name = name.substring(nameStart + 1, name.length());
		}
		return name;
	}

	public String getName() {
		return fileName;
	}
	
	public String getAbsoluteName() {
		return jarEntry.getName();
	}

	public boolean isDirectory() {
		return jarEntry.isDirectory();
	}
}
