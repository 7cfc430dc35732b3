/*
 * Loads settings from a named file into the shared Options instance. Options is looked up in the
 * type-to-instance map only when run is called, and the file name is handed to File as given.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.model.Options;

import java.io.File;
import java.util.Map;

class LoadOptionsCommand implements Runnable {

   private final Map<Class<?>, Object> typeToInstance;
   private final String fileName;

   LoadOptionsCommand(final Map<Class<?>, Object> typeToInstance, final String fileName) {
      this.typeToInstance = typeToInstance;
      this.fileName = fileName;
   }

   @Override
   public void run() {
      Options.class.cast(typeToInstance.get(Options.class)).load(new File(fileName));
   }

   @Override
   public String toString() {
      return "LoadOptionsCommand: " + fileName;
   }
}
