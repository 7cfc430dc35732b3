/*
 * Saves the current screen image under a given file name. Run first records the name on the
 * element selection passed in, then fetches the View from the shared map and hands the screen's
 * buffered image, together with the map, to the SystemLibrary.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.view.View;

import java.util.Map;

class SaveGraphicsCommand implements Runnable {

   private final Map<Class<?>, Object> typeToInstance;
   private final String fileName;
   private final SystemLibrary sysLib;
   private final ElementSelection elementSelection;

   SaveGraphicsCommand(final Map<Class<?>, Object> typeToInstance, final String fileName, final ElementSelection elementSelection,
         final SystemLibrary sysLib) {
      this.typeToInstance = typeToInstance;
      this.fileName = fileName;
      this.sysLib = sysLib;
      this.elementSelection = elementSelection;
   }

   @Override
   public void run() {
      elementSelection.setGraphicsFileName(fileName);
      final View view = View.class.cast(typeToInstance.get(View.class));
      // The image is captured when run executes, not when the command is built, so the screen's
      // state at that moment is what gets saved.
      sysLib.saveGraphics(typeToInstance, view.getScreen().getBufferedImage());
   }

   @Override
   public String toString() {
      return "SaveGraphicsCommand: " + fileName;
   }

}
