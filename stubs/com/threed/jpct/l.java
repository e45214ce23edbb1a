// Stand-in for the 3-D engine (not the engine itself): global settings.
package com.threed.jpct;

public final class l {
   /** Sub-sequence slots per animation (a_2). */
   static int f = 20;
   /** Shift of the projection centre, as a share of the half width / height (af). */
   static float o = 0.0F;
   static float p = 0.0F;
   public static float v = 0.0F;

   private l() {
   }
}
