/*
 * Holds one slot in a bj container: the constructor registers a new ay and keeps its index, and
 * each method forwards that index.
 */
package com.threed.jpct;

public final class ag {
   private int a = -1;
   private boolean b = false;
   private bj c = null;
   private ay d = new ay();

   public ag(bj container) {
      this.c = container;
      this.a = container.a(new ay());
      this.b = true;
   }

   public final void a() {
      this.b = true;
      this.c.a(this.a);
   }

   public final void a(ay vector) {
      this.c.a(this.a, vector);
   }

   public final void b() {
      this.c.b(this.a);
   }
}
