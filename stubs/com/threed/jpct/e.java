// Stand-in for the 3-D engine (not the engine itself): a camera, written from the calls of CameraRig, bj, af and ah.
package com.threed.jpct;

/**
 * Camera: position o/p/q and rotation m (world to camera, for row vectors: its columns are the
 * camera's x, y and z axes in the world). i and j are the projection scales set by a(int,int).
 */
public class e {
   /** Horizontal field of view in radians used by a(int,int). */
   private static final float FIELD_OF_VIEW = 1.25F;

   float i;
   float j;
   al m = new al();
   float o;
   float p;
   float q;

   public e() {
   }

   /** Position (a new vector). */
   public ay a() {
      return new ay(this.o, this.p, this.q);
   }

   /** Moves by distance along the direction. */
   public void a(ay direction, float distance) {
      this.o += direction.b * distance;
      this.p += direction.c * distance;
      this.q += direction.d * distance;
   }

   /** Projection scales for a frame of this size. */
   void a(int width, int height) {
      this.i = (float)(width / 2.0D / Math.tan(FIELD_OF_VIEW / 2.0D));
      this.j = this.i;
   }

   /** Turns the camera's z axis toward the point, its y axis kept as close to world +y as it goes. */
   public void b(ay target) {
      ay forward = target.e(this.a()).a();
      ay right = new ay(forward.d, 0.0F, -forward.b);
      if(forward.b() == 0.0F || right.b() == 0.0F) {
         return;
      }
      right = right.a();
      ay down = new ay(forward.c * right.d - forward.d * right.c, forward.d * right.b - forward.b * right.d, forward.b * right.c - forward.c * right.b);
      this.setAxes(right, down, forward);
   }

   /** Sets the position. */
   public void c(ay position) {
      this.o = position.b;
      this.p = position.c;
      this.q = position.d;
   }

   /** Takes the orientation of an object's rotation matrix (an.B()): the camera looks along its z axis. */
   public void d(al rotation) {
      this.setAxes(new ay(rotation.a[0][0], rotation.a[0][1], rotation.a[0][2]), new ay(rotation.a[1][0], rotation.a[1][1], rotation.a[1][2]), new ay(rotation.a[2][0], rotation.a[2][1], rotation.a[2][2]));
   }

   /** Puts the camera at the object's position. */
   public void e(an object) {
      this.c(object.N());
   }

   private void setAxes(ay x, ay y, ay z) {
      al rotation = new al();
      float[][] columns = {{x.b, x.c, x.d}, {y.b, y.c, y.d}, {z.b, z.c, z.d}};
      for(int axis = 0; axis < 3; ++axis) {
         for(int k = 0; k < 3; ++k) {
            rotation.a[k][axis] = columns[axis][k];
         }
      }
      this.m = rotation;
   }
}
