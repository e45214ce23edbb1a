/*
 * A growable list of ints: a() gives the count, a(int) appends and b(int) reads with an upper
 * bound check.
 */
package com.threed.jpct;

public final class ad {
   private int[] a = new int[10];
   private int b = 0;


   public final int a() {
      return this.b;
   }

   public final void a(int value) {
      if(this.b >= this.a.length) {
         // Grows by the current size, capped at 32768: 10 becomes 20, and 40000 becomes 72768.
         int[] grown = new int[this.b + Math.min(32768, this.b)];
         System.arraycopy(this.a, 0, grown, 0, this.b);
         this.a = grown;
      }

      this.a[this.b] = value;
      ++this.b;
   }

   public final int b(int index) {
      if(index >= this.b) {
         throw new ArrayIndexOutOfBoundsException(index);
      } else {
         return this.a[index];
      }
   }
}
