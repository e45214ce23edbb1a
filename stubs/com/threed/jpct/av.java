// Stand-in for the 3-D engine (not the engine itself): primitive shapes.
package com.threed.jpct;

public final class av {
   private av() {
   }

   /** A new box object of the given side length, centred at 0. */
   public static an a(float size) {
      return new an(m.box(size));
   }
}
