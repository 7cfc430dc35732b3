/*
 * Runs a script of commands read from a file. The file is read whole and split into
 * whitespace-separated tokens. A fresh processor, obtained from the LocalProcessor passed in,
 * turns those tokens into commands, and the ControllerLibrary runs them. The tokens are handled
 * like a command line, so a script may spread its commands over one or many lines.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.controller.internal.CommandLineController;
import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.model.ElementSelection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

class LoadCommandFileCommand implements Runnable {

   private final Map<Class<?>, Object> typeToInstance;
   private final String fileName;
   private final CommandLineController cmdLineController;
   private final ControllerLibrary library;
   private final ElementSelection elementSelection;
   private final LocalProcessor localProcessor;

   LoadCommandFileCommand(final Map<Class<?>, Object> typeToInstance, final String fileName,
         final CommandLineController cmdLineController, final ElementSelection elementSelection, LocalProcessor localProcessor) {
      this.typeToInstance = typeToInstance;
      this.fileName = fileName;
      this.cmdLineController = cmdLineController;
      this.elementSelection = elementSelection;
      this.localProcessor = localProcessor;
      // The library is looked up once, at construction rather than in run, so the shared map must
      // already hold a ControllerLibrary when this command is built.
      this.library = ControllerLibrary.class.cast(typeToInstance.get(ControllerLibrary.class));
   }

   @Override
   public void run() {
      final List<String> commandFileTokens = getCommandFileTokens();
      final String[] tokenArray = commandFileTokens.toArray(new String[commandFileTokens.size()]);
      // A new processor is requested on each run, bound to the same map and selection this command
      // was given, and the processor that created this command is not reused.
      final Collection<Runnable> commands = localProcessor.getNewProcessor(typeToInstance, elementSelection)
            .getCommands(tokenArray, cmdLineController);
      library.processCommandLine(commands);
   }

   private List<String> getCommandFileTokens() {
      return getTokens(getFileTokenizer());
   }

   private List<String> getTokens(final StringTokenizer tokenizer) {
      final List<String> tokens = new ArrayList<>();
      while (tokenizer.hasMoreTokens()) {
         tokens.add(tokenizer.nextToken());
      }
      return tokens;
   }

   private StringTokenizer getFileTokenizer() {
      final String fileContents = readFile(fileName);
      // StringTokenizer's default delimiters are space, tab, newline, carriage return and form
      // feed, so line breaks count like spaces: a file holding "a b" then "c" gives the tokens a,
      // b, c. Quotes are not recognised, so a value containing spaces becomes several tokens.
      return new StringTokenizer(fileContents);
   }

   private String readFile(final String path) {
      final StringBuffer buffer = new StringBuffer();
      BufferedReader reader;
      try {
         reader = new BufferedReader(new FileReader(new File(path)));
         String line = null;
         while ((line = reader.readLine()) != null) {
            // The newline is added back because readLine strips it; without it, the last token of
            // one line would merge with the first token of the next.
            buffer.append(line + "\n");
         }
         reader.close();
      } catch (Throwable exception) {
         // Any failure to open or read the file, a missing file included, leaves run as an
         // unchecked RuntimeException wrapping the cause.
         throw new RuntimeException(exception);
      }
      return buffer.toString();
   }

   @Override
   public String toString() {
      return "LoadCommandFileCommand: " + fileName;
   }
}
