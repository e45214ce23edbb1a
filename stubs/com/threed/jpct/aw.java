// Stand-in for the 3-D engine (not the engine itself): an RGB colour.
package com.threed.jpct;

public class aw {
   public final int red;
   public final int green;
   public final int blue;

   public aw(int red, int green, int blue) {
      this.red = red;
      this.green = green;
      this.blue = blue;
   }

   @Override
   public String toString() {
      return "rgb(" + this.red + "," + this.green + "," + this.blue + ")";
   }
}
