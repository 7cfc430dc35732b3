/*
 * Switches the shared View's screen to its sequence diagram when run. The command takes no
 * arguments, and the View is fetched from the type-to-instance map only at run time.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.view.View;

import java.util.Map;

class SequenceDiagramCommand implements Runnable {

   private final Map<Class<?>, Object> typeToInstance;

   SequenceDiagramCommand(final Map<Class<?>, Object> typeToInstance) {
      this.typeToInstance = typeToInstance;
   }

   @Override
   public void run() {
      View.class.cast(typeToInstance.get(View.class)).getScreen().showSequenceDiagram();
   }

   @Override
   public String toString() {
      return "SequenceDiagramCommand";
   }

}
