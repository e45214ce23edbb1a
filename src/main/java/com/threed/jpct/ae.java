/*
 * Caches boxed Integers for -2000 through 1999; other values go through Integer.valueOf.
 */
package com.threed.jpct;

final class ae {
   private static final Integer[] a = new Integer[4000];

   static {
      for(int index = 0; index < a.length; ++index) {
         a[index] = Integer.valueOf(index - 2000);
      }

   }

   public static Integer a(int value) {
      return value >= -2000 && value <= 1999?a[value + 2000]:Integer.valueOf(value);
   }
}
