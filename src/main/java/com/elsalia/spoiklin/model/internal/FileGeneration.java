/*
 * Writes a text dump of the model to system-<level>.dat in a given directory. The Controller's
 * dumpStats writes an overview to that path first. This code then appends a marker line, a JVM
 * version line, and one block per internal element. Each block holds the element line, its
 * internal children and parents, and its value for each active analysis. An element line gives the
 * presentation name, the signature and the bytecode-size analysis value truncated to an int. An
 * IOException is printed and not rethrown.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

class FileGeneration {

	private final Model model;
	private final Map<Class<?>, Object> typeToInstance;

	FileGeneration(Map<Class<?>, Object> typeToInstance) {
		this.typeToInstance = typeToInstance;
		this.model = Model.class.cast(typeToInstance.get(Model.class));
	}

	void saveFilesForPostProcessing(String directory) {
		File outputFile = getOutputFile(directory);
		// Any file from an earlier run is deleted before the overview is written.
		outputFile.delete();
		System.out.println("Saving system in generated file: " + outputFile);
		try {
			outputAllData(outputFile);
		} catch (IOException e) {
			System.out.println("Ouch: fail - " + outputFile);
		}

	}

	private void outputAllData(File outputFile) throws IOException {
		writeOverview(outputFile);
		// The file is opened in append mode so that the element data follows the overview just
		// written.
		// If a write fails, the writer is still closed. The failure is only printed.
		try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(outputFile, true))) {
			bufferedWriter.write("END OF OVERVIEW\n");
			bufferedWriter.write(getJvmVersion() + "\n");
			writeAllElementData(outputFile, bufferedWriter);
		}
	}

	private String getJvmVersion() {
		Collection<String> jvmVersions = model.getJvmVersions();
		if (jvmVersions.isEmpty()) return "No JVM revision encountered"; 
		// Writes the number of versions and only the first one the collection yields. Example:
		// three versions give "3 " followed by that first version.
		return jvmVersions.size() + " " + jvmVersions.iterator().next(); 
	}

	private void writeOverview(File outputFile) {
		Controller.class.cast(typeToInstance.get(Controller.class)).dumpStats(outputFile.getAbsolutePath());
	}

	private File getOutputFile(String directory) {
		// Appends "//" unless the path already ends with it; java.io.File collapses repeated
		// separators.
		if (!directory.endsWith("//")) directory += "//"; 
		String filename = "system-" +  model.getLevel() + ".dat";
		return new File(directory + filename);
	}

	private void writeAllElementData(File outputFile, BufferedWriter bufferedWriter) throws IOException {
		for (Element element: model.getInternalElements()) writeElementData(bufferedWriter, element);
	}

	/**
	 * Block layout: the element line, children{...}, parents{...}, then properties{...} with one
	 * name=value line per active analysis.
	 */
	private void writeElementData(Writer writer, Element element) throws IOException {
		writeElementFamily(writer, element);
		writer.write("properties{\n");
		writeProperties(writer, element);
		writer.write("}\n");
	}

	private void writeProperties(Writer writer, Element element) throws IOException {
		for (Analysis analysis : model.getAnalyses().getActiveAnalyses()) {
			double value = element.getAnalysisValue(analysis);
			writer.write(analysis.getName() + "=" + value + "\n");
		}
	}
	
	private void writeElementFamily(Writer writer, Element element) throws IOException {
		outputElement(writer, element);
		writeChildren(writer, element);
		writeParents(writer, element);
	}

	private void writeChildren(Writer writer, Element element) throws IOException {
		writer.write("children{\n"); 
		// Only internal children, as selected by the SystemLibrary, are listed. Parents below are
		// filtered the same way.
		Collection<Element> children = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).getImmediateInternalChildren(typeToInstance, element);
		for (Element child : children) 
			outputElement(writer, child);
		writer.write("}\n");
	}
	
	private void writeParents(Writer writer, Element element) throws IOException {
		writer.write("parents{\n"); 
		Collection<Element> parents = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).getImmediateInternalParents(typeToInstance,element);
		for (Element parent : parents) 
			outputElement(writer, parent);
		writer.write("}\n");
	}

	private void outputElement(Writer writer, Element element) throws IOException {
		double elementLength = getElementSize(element); 
		String name = getName(element);
		// The key is written exactly as "bytcodeLength". The cast truncates the value, so 123.9
		// becomes 123.
		writer.write(name + " sig=" + element.getSignature() + " bytcodeLength=" + (int) elementLength + "\n");
	}

	private String getName(Element element) {
		String name = element.getNaming().getPresentationName();
		return initializeName(element, name);
	}

	
	private String initializeName(Element element, String name) {
		// An empty presentation name is written as ?default_name, so every element line starts
		// with a non-empty token.
		if (element.getNaming().getPresentationName().length() == 0) name = "?default_name";
		return name;
	}

	
	private double getElementSize(Element element) {
		// The size analysis is looked up by the exact name "Size (bytecode)".
		return element.getAnalysisValue(model.getAnalyses().getAnalysis("Size (bytecode)"));
	}

}
