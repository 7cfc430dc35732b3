/*
 * Collects the class files that can be reached from one starting file into a set of ParsableFile
 * objects. Directories are walked recursively, .class files become file-backed entries, and .jar
 * files are opened so that each .class entry inside becomes a jar-entry-backed file. processFile
 * and the two getFiles overloads call each other, and all of them add to the one set passed down.
 * A jar that cannot be opened is logged and raises IllegalArgumentException, which ends the whole
 * walk.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ParsableFile;
import com.elsalia.spoiklin.model.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

class FileReader {

	private final Map<Class<?>, Object> typeToInstance;
	private final Logger logger;

	FileReader(
			final Map<Class<?>, Object> typeToInstance, 
			final Logger logger) {
		this.typeToInstance = typeToInstance;
		this.logger = logger;
	}

	/**
	 * A folder is walked; a .jar or a single .class passed directly is read as it is.
	 */
	Collection<ParsableFile> getFiles(File directory) {

		// One set is shared by the whole walk and filled by the recursive calls.
		final Collection<ParsableFile> files = new HashSet<>();
		processFile(directory, files);
		return files;
	}

	private void getFiles(
			final File directory,
			final Collection<ParsableFile> files) {

		// listFiles gives null for a non-directory or on an I/O error, and such a case adds no
		// children.
		final File[] children = directory.listFiles();
		if (children != null) {
			getFiles(Arrays.asList(children), files);
		}
		// A directory whose name ends in ".jar" is also passed to processJar after its children
		// are walked.
		if (directory.getName().toLowerCase().endsWith(".jar")) {
			processJar(directory, files);
		}
	}

	private void getFiles(
			final Collection<File> directories, 
			final Collection<ParsableFile> files) {

		for (final File directory : directories) {
			processFile(directory, files);
		}
	}

	private void processFile(
			final File file,
			final Collection<ParsableFile> files) {

		if (file.isDirectory()) {
			getFiles(file, files);
		} else {
			final String name = file.getName();

			// The suffix checks ignore case, so "Foo.CLASS" counts; a file that matches neither
			// suffix is ignored.
			if (name.toLowerCase().endsWith(".class")) {
				files.add(new NormalParsableFile(file));
			}
			if (name.toLowerCase().endsWith(".jar")) {
				processJar(file, files);
			}
		}
	}

	private void processJar(
			final File file, 
			final Collection<ParsableFile> files) {
		
		try {

			// The JarFile is left open because each entry added keeps it and reads its stream from
			// it later.
			final JarFile jar = new JarFile(file);
			final Enumeration<JarEntry> enu = jar.entries();

			processJarEntries(file, files, jar, enu);
			
		} catch (final IOException ioe) {
			failMalformed(file);
		}
	}

	private void processJarEntries(
			final File file, 
			final Collection<ParsableFile> files,
			final JarFile jar, 
			Enumeration<JarEntry> enu) {
		
		while (enu.hasMoreElements()) {
			processJarEntry(files, file, jar, enu.nextElement());
		}
	}

	/**
	 * Logs the absolute path, then throws an unchecked exception that passes straight out of
	 * getFiles.
	 */
	private void failMalformed(
			final File file) {
		
		logger.log("Malformed jar file: " + file.getAbsolutePath());
		throw new IllegalArgumentException("Malformed jar file: " + file);
	}

	private void processJarEntry(
			final Collection<ParsableFile> files, 
			final File file, 
			final JarFile jar,
			final JarEntry entry) {

		// Only entries ending in .class are kept; directory entries and other resources are
		// skipped.
		if (entry.getName().toLowerCase().endsWith(".class")) {
			files.add(new JarEntryParsableFile(jar, entry));
		}
	}
}
