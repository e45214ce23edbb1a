// Stand-in for the 3-D engine (not the engine itself): a 4x4 matrix, written from the calls of ah and the camera.
package com.threed.jpct;

import java.io.Serializable;

/**
 * 4x4 matrix for row vectors: x' = x*a[0][0] + y*a[1][0] + z*a[2][0] + a[3][0]. Rows 0-2 are the
 * images of the axes, row 3 the translation.
 */
public class al implements Serializable {
   float[][] a = new float[4][4];

   public al() {
      this.a();
   }

   /** Resets to identity. */
   final void a() {
      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 4; ++col) {
            this.a[row][col] = row == col ? 1.0F : 0.0F;
         }
      }
   }

   /** Translates after this transform (adds to row 3). */
   final void a(float x, float y, float z) {
      this.a[3][0] += x * this.a[3][3];
      this.a[3][1] += y * this.a[3][3];
      this.a[3][2] += z * this.a[3][3];
   }

   /** this = this * other: this transform first, then other. */
   final void a(al other) {
      float[][] result = new float[4][4];
      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 4; ++col) {
            float sum = 0.0F;
            for(int k = 0; k < 4; ++k) {
               sum += this.a[row][k] * other.a[k][col];
            }
            result[row][col] = sum;
         }
      }
      this.a = result;
   }

   final al b() {
      al copy = new al();
      for(int row = 0; row < 4; ++row) {
         System.arraycopy(this.a[row], 0, copy.a[row], 0, 4);
      }
      return copy;
   }
}
