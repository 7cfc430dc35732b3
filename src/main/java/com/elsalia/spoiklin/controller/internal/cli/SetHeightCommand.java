/*
 * Sets the shared View's screen height to a whole number supplied as text, with the View looked up
 * in the map at run time.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.view.View;

import java.util.Map;

class SetHeightCommand implements Runnable {

   private final int height;
   private final Map<Class<?>, Object> typeToInstance;

   SetHeightCommand(final String text, final Map<Class<?>, Object> typeToInstance) {
      // Parsing happens in the constructor, so bad input fails while commands are being built,
      // before any of them run: "600" gives 600, while "600px" throws NumberFormatException.
      this.height = Integer.parseInt(text);
      this.typeToInstance = typeToInstance;
   }

   @Override
   public void run() {
      View.class.cast(typeToInstance.get(View.class)).getScreen().setHeight(height);
   }

   @Override
   public String toString() {
      return "SetHeightCommand: " + height;
   }

}
