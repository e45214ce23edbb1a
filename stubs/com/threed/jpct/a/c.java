// Stand-in for the 3-D engine (not the engine itself): the global reset called at race setup.
package com.threed.jpct.a;

public final class c {
   private c() {
   }

   /** Nothing is cached by the stand-in, so there is nothing to reset. */
   public static void a() {
   }
}
