/*
 * Stores up to c lights as parallel arrays indexed by light number; b counts lights in use and o
 * marks skipped ones. Every accessor checks the index through d first, so a negative, skipped or
 * uncounted index changes nothing. a(e) turns each enabled light's x, y and z from d, e and f into
 * camera space in g, h and i. b(int) enables a light for that pass, and c(int) writes fixed
 * defaults into k, l and j.
 */
package com.threed.jpct;

import java.io.Serializable;

final class ah implements Serializable {
   private al s = new al();
   int a = 1;
   int c;
   int b;
   float[] d;
   float[] e;
   float[] f;
   float[] g;
   float[] h;
   float[] i;
   float[] j;
   float[] l;
   float[] k;
   al[] m;
   boolean[] n;
   float[] p;
   float[] q;
   float[] r;
   boolean[] o;

   ah(int capacity) {
      this.c = capacity;
      this.b = 0;
      this.d = new float[this.c];
      this.e = new float[this.c];
      this.f = new float[this.c];
      this.g = new float[this.c];
      this.h = new float[this.c];
      this.i = new float[this.c];
      this.j = new float[this.c];
      this.l = new float[this.c];
      this.k = new float[this.c];
      this.m = new al[this.c];
      this.n = new boolean[this.c];
      this.p = new float[this.c];
      this.q = new float[this.c];
      this.r = new float[this.c];
      this.o = new boolean[this.c];

      // New lights start with p and q at -2, r at -1, and not skipped.
      for(int index = 0; index < this.c; ++index) {
         this.p[index] = -2.0F;
         this.q[index] = -2.0F;
         this.r[index] = -1.0F;
         this.o[index] = false;
      }

   }

   /**
    * Only an index at or past b is logged; negative or skipped indexes fail silently.
    */
   private boolean d(int index) {
      boolean valid;
      if(index < 0) {
         valid = false;
      } else if(index < this.b && this.o[index]) {
         valid = false;
      } else if(index < this.b) {
         valid = true;
      } else {
         ak.a("Tried to modify an undefined light source!", 1);
         valid = false;
      }

      return valid;
   }

   /**
    * Returns 0 for any index that d rejects.
    */
   final float a(int index) {
      return !this.d(index)?0.0F:this.p[index];
   }

   final void a(int index, float x, float y, float z) {
      if(this.d(index)) {
         this.f[index] = z;
         this.d[index] = x;
         this.e[index] = y;
      }

   }

   final void a(e camera) {
      al rotation = camera.m;

      for(int light = 0; light < this.b; ++light) {
         if(this.n[light] && !this.o[light]) {
            // The same matrix is rebuilt for each light, from the negated camera position and the
            // camera.m rotation.
            this.s.a();
            this.s.a(-camera.o, -camera.p, -camera.q);
            this.s.a(rotation);
            float m00 = this.s.a[0][0];
            float m10 = this.s.a[1][0];
            float m11 = this.s.a[1][1];
            float m21 = this.s.a[2][1];
            float m22 = this.s.a[2][2];
            float m12 = this.s.a[1][2];
            float m20 = this.s.a[2][0];
            float m02 = this.s.a[0][2];
            float m01 = this.s.a[0][1];
            float m30 = this.s.a[3][0];
            float m31 = this.s.a[3][1];
            float m32 = this.s.a[3][2];
            float x = this.d[light];
            float y = this.e[light];
            float z = this.f[light];
            // Row vector times matrix, with row 3 as the translation.
            this.g[light] = m00 * x + m10 * y + z * m20 + m30;
            this.h[light] = x * m01 + m11 * y + z * m21 + m31;
            this.i[light] = x * m02 + y * m12 + z * m22 + m32;
         }
      }

   }

   final void b(int index) {
      if(this.d(index)) {
         this.n[index] = true;
      }

   }

   final void c(int index) {
      if(this.d(index)) {
         this.k[index] = 60.0F;
         this.l[index] = 50.0F;
         this.j[index] = 50.0F;
      }

   }
}
