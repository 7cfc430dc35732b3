/*
 * Adapts FileReader to the ensemble Function interface, so that a collection of starting files can
 * be mapped to the class files under each one.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ParsableFile;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Logger;

import java.io.File;
import java.util.Collection;
import java.util.Map;

class GetAllFilesInDirectoryFunction implements Function<File, Collection<ParsableFile>> {

	private final Map<Class<?>, Object> typeToInstance;
	private final Logger log;

	GetAllFilesInDirectoryFunction(
			Map<Class<?>, Object> typeToInstance, 
			Logger log) {
		this.typeToInstance = typeToInstance;
		this.log = log;
	}

	@Override
	public Collection<ParsableFile> map(File input) {
		// A new reader is made for each input; only the type map and the logger are shared between
		// calls.
		FileReader fileReader = new FileReader(typeToInstance, log);
		return fileReader.getFiles(input);
	}
}
