// Stand-in for the 3-D engine (not the engine itself): the engine's logger.
package com.threed.jpct;

/** Level 0 is an error, 1 a warning, 2 information; errors and warnings go to System.err. */
public final class ak {
   private ak() {
   }

   public static void a() {
   }

   static void a(String message, int level) {
      if(level < 2) {
         System.err.println("[engine] " + message);
      }
   }
}
