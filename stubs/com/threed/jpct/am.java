// Stand-in for the 3-D engine (not the engine itself): mesh vertex data, written from the calls of a_2 and the missiles.
package com.threed.jpct;

import java.io.Serializable;

/**
 * One set of vertices: f is the vertex count, i/j/k the x/y/z positions and l/m/n the normals.
 * An object keeps its mesh here (an.dX); a_2 keeps one per animation frame.
 */
public class am implements Serializable {
   int f;
   float[] i;
   float[] j;
   float[] k;
   float[] l;
   float[] m;
   float[] n;

   am(int count) {
      this.f = count;
      this.i = new float[count];
      this.j = new float[count];
      this.k = new float[count];
      this.l = new float[count];
      this.m = new float[count];
      this.n = new float[count];
   }

   am(am source) {
      this.f = source.f;
      this.i = source.i.clone();
      this.j = source.j.clone();
      this.k = source.k.clone();
      this.l = source.l.clone();
      this.m = source.m.clone();
      this.n = source.n.clone();
   }

   /** Missile setup calls it once; the stand-in draws nothing, so there is nothing to compact. */
   public void c() {
   }
}
