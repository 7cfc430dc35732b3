/*
 * Saves sequence-diagram graphics: run stores the file name on the ElementSelection held in the
 * shared map, then asks ControllerSupport to do the save.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.model.ElementSelection;

import java.util.Map;

class SaveSequenceGraphicsCommand implements Runnable {

   private final Map<Class<?>, Object> typeToInstance;
   private final String fileName;
   private final ControllerSupport controllerSupport;

   SaveSequenceGraphicsCommand(final Map<Class<?>, Object> typeToInstance, final String fileName, final ControllerSupport controllerSupport) {
      this.typeToInstance = typeToInstance;
      this.fileName = fileName;
      this.controllerSupport = controllerSupport;
   }

   @Override
   public void run() {
      // Unlike SaveGraphicsCommand, the selection is fetched from the map at run time and is not
      // passed to the constructor, so whichever instance the map holds at that moment receives the
      // name.
      final ElementSelection elementSelection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
      elementSelection.setGraphicsFileName(fileName);
      controllerSupport.saveSequenceGraphics();
   }

   @Override
   public String toString() {
      return "SaveSequenceGraphicsCommand: " + fileName;
   }

}
