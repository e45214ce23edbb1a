// Stand-in for the 3-D engine (not the engine itself): a 3-D float vector, written from the game's calls.
package com.threed.jpct;

/**
 * 3-D vector: b = x, c = y, d = z. a(float) and g(ay) change the vector itself; a(), e(ay) and
 * the static a(x,y,z) give new vectors. equals is identity, as the collision query relies on.
 */
public class ay {
   public float b;
   public float c;
   public float d;

   public ay() {
   }

   public ay(float x, float y, float z) {
      this.b = x;
      this.c = y;
      this.d = z;
   }

   public ay(double x, double y, double z) {
      this((float)x, (float)y, (float)z);
   }

   public ay(ay source) {
      this(source.b, source.c, source.d);
   }

   public static ay a(float x, float y, float z) {
      return new ay(x, y, z);
   }

   /** Normalised copy; a zero vector gives a zero vector. */
   public ay a() {
      float length = this.b();
      return length == 0.0F ? new ay(this) : new ay(this.b / length, this.c / length, this.d / length);
   }

   /** Scales this vector in place. */
   public void a(float factor) {
      this.b *= factor;
      this.c *= factor;
      this.d *= factor;
   }

   /** Length. */
   public float b() {
      return (float)Math.sqrt(this.b * this.b + this.c * this.c + this.d * this.d);
   }

   void b(float x, float y, float z) {
      this.b = x;
      this.c = y;
      this.d = z;
   }

   /** Dot product (signed). */
   public float d(ay other) {
      return this.b * other.b + this.c * other.c + this.d * other.d;
   }

   /** New vector this - other; this is left unchanged. */
   public ay e(ay other) {
      return new ay(this.b - other.b, this.c - other.c, this.d - other.d);
   }

   /** Distance between the two points. */
   public float f(ay other) {
      return this.e(other).b();
   }

   /** Adds other to this vector in place. */
   public void g(ay other) {
      this.b += other.b;
      this.c += other.c;
      this.d += other.d;
   }

   @Override
   public String toString() {
      return "(" + this.b + "," + this.c + "," + this.d + ")";
   }
}
