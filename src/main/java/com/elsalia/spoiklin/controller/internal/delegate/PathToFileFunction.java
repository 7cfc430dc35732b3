/*
 * Turns a path string into a File, as an ensemble Function for mapping collections of paths; the
 * path is not checked for existence.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.ensemble.Function;

import java.io.File;

class PathToFileFunction implements Function<String, File> {

	@Override
	public File map(String input) {

		return new File(input);
	}
}
