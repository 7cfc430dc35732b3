/*
 * Turns tokens into runnable commands and can create a new processor bound to a given map and
 * selection; LoadCommandFileCommand uses the latter to parse script files.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.controller.internal.CommandLineController;
import com.elsalia.spoiklin.model.ElementSelection;

import java.util.Collection;
import java.util.Map;

interface LocalProcessor {

   Collection<Runnable> getCommands(String[] tokens, CommandLineController cmdLineController);

   LocalProcessor getNewProcessor(Map<Class<?>, Object> typeToInstance, ElementSelection elementSelection);

}
