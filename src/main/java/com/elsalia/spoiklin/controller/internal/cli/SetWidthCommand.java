/*
 * Sets the shared View's screen width to a whole number supplied as text, with the View looked up
 * in the map at run time.
 */
package com.elsalia.spoiklin.controller.internal.cli;

import com.elsalia.spoiklin.view.View;

import java.util.Map;

class SetWidthCommand implements Runnable {

   private final int width;
   private final Map<Class<?>, Object> typeToInstance;

   SetWidthCommand(final String text, final Map<Class<?>, Object> typeToInstance) {
      // Parsing happens in the constructor, so bad input fails while commands are being built,
      // before any of them run: "800" gives 800, while "wide" throws NumberFormatException.
      this.width = Integer.parseInt(text);
      this.typeToInstance = typeToInstance;
   }

   @Override
   public void run() {
      View.class.cast(typeToInstance.get(View.class)).getScreen().setWidth(width);
   }

   @Override
   public String toString() {
      return "SetWidthCommand: " + width;
   }

}
