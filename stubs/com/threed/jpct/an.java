// Stand-in for the 3-D engine (not the engine itself): a 3-D object, written from the game's calls.
package com.threed.jpct;

/**
 * A mesh instance with a transform. The object's centre is the middle of its mesh's bounding box;
 * a mesh point q is placed at origin + translation + R * scale * (q - centre), then through the
 * parent's transform when the object is attached. The origin starts at the centre, so a loaded
 * object sits where its model put it; e(ay) sets it, b(ay) adds to the translation, H() clears
 * the translation and G() the rotation R. N() is the centre's world position.
 */
public class an {
   /** Distance reported by b(ay,ay) when the ray misses. */
   static final float NO_HIT = 1.0E12F;

   boolean dP;
   am dX;
   boolean es;

   private float centreX;
   private float centreY;
   private float centreZ;
   private ay origin;
   private ay translation = new ay();
   /** Row-major 3x3; column k is local axis k in the parent's space. */
   private float[] rotation = {1, 0, 0, 0, 1, 0, 0, 0, 1};
   private float scale = 1.0F;
   private an parent;
   private boolean visible = true;
   private int transparency = -1;
   private float alpha = 1.0F;
   private String texture;
   private int collisionMode;
   private boolean billboard;
   private boolean built;
   bj world;

   an(am mesh) {
      this.dX = mesh;
      float[] box = localBox(mesh);
      this.centreX = (box[0] + box[3]) / 2.0F;
      this.centreY = (box[1] + box[4]) / 2.0F;
      this.centreZ = (box[2] + box[5]) / 2.0F;
      this.origin = new ay(this.centreX, this.centreY, this.centreZ);
   }

   /** A copy of the object: mesh, transform, texture and flags; not its parent or world. */
   public an(an source) {
      this.dP = source.dP;
      this.dX = new am(source.dX);
      this.centreX = source.centreX;
      this.centreY = source.centreY;
      this.centreZ = source.centreZ;
      this.origin = new ay(source.origin);
      this.translation = new ay(source.translation);
      this.rotation = source.rotation.clone();
      this.scale = source.scale;
      this.visible = source.visible;
      this.transparency = source.transparency;
      this.alpha = source.alpha;
      this.texture = source.texture;
      this.collisionMode = source.collisionMode;
      this.billboard = source.billboard;
      this.built = source.built;
   }

   // ---- transform ----

   /** World position of the object's centre (a new vector). */
   public ay N() {
      float[] point = {this.origin.b + this.translation.b, this.origin.c + this.translation.c, this.origin.d + this.translation.d};
      if(this.parent != null) {
         point = this.parent.toWorld(point[0], point[1], point[2]);
      }
      return new ay(point[0], point[1], point[2]);
   }

   /** Local Z axis in world space, unit length (a new vector). */
   public ay E() {
      return this.axis(2);
   }

   /** Local X axis in world space, unit length (a new vector). */
   public ay C() {
      return this.axis(0);
   }

   /** Local Y axis in world space, unit length (a new vector). */
   public ay D() {
      return this.axis(1);
   }

   /** World rotation as a matrix for row vectors (row k = local axis k). */
   public al B() {
      float[] world = this.worldRotation();
      al matrix = new al();
      for(int k = 0; k < 3; ++k) {
         for(int i = 0; i < 3; ++i) {
            matrix.a[k][i] = world[i * 3 + k];
         }
      }
      return matrix;
   }

   /** The scale set by d(float). */
   public float A() {
      return this.scale;
   }

   /** Rotates about the X axis by the angle in radians. */
   public void a(float angle) {
      float cos = (float)Math.cos(angle);
      float sin = (float)Math.sin(angle);
      this.rotate(new float[] {1, 0, 0, 0, cos, -sin, 0, sin, cos});
   }

   /** Rotates about the Y axis by the angle in radians: atan2(E().b, E().d) grows by the angle. */
   public void b(float angle) {
      float cos = (float)Math.cos(angle);
      float sin = (float)Math.sin(angle);
      this.rotate(new float[] {cos, 0, sin, 0, 1, 0, -sin, 0, cos});
   }

   /** Rotates about the Z axis by the angle in radians. */
   public void c(float angle) {
      float cos = (float)Math.cos(angle);
      float sin = (float)Math.sin(angle);
      this.rotate(new float[] {cos, -sin, 0, sin, cos, 0, 0, 0, 1});
   }

   /** Sets the scale (not a multiplier). */
   public void d(float scale) {
      this.scale = scale;
   }

   /** Adds to the translation. */
   public void b(ay move) {
      this.translation.g(move);
   }

   /** Sets the origin: after H() the centre is at this point. */
   public void e(ay position) {
      this.origin = new ay(position);
   }

   /** Clears the translation. */
   public void H() {
      this.translation = new ay();
   }

   /** Clears the rotation. */
   public void G() {
      this.rotation = new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1};
   }

   /** Attaches this object to a parent: it then follows the parent's transform. */
   public void a(an newParent) {
      this.parent = newParent;
   }

   // ---- state ----

   public void a(boolean show) {
      this.visible = show;
   }

   public void setVisible(boolean show) {
      this.a(show);
   }

   public boolean l() {
      return this.visible;
   }

   /** Transparency; -1 is opaque. */
   public void c(int value) {
      this.transparency = value;
   }

   public int s() {
      return this.transparency;
   }

   public void setAlpha(float value) {
      this.alpha = value;
   }

   /** Texture by name. */
   public void b(String name) {
      this.texture = name;
   }

   /** Collision mode: objects with a mode other than 0 block the moves of the others. */
   public void b(int mode) {
      this.collisionMode = mode;
   }

   public am J() {
      return this.dX;
   }

   /** Build step after loading; the stand-in has nothing to build. */
   public void m() {
      this.built = true;
   }

   /** Draws the object facing the camera. */
   public void w() {
      this.billboard = true;
   }

   /** Called on reset paths and before removal; position and visibility stay as they are. */
   public void v() {
   }

   public void h() {
   }

   public void k() {
   }

   // ---- collision ----

   /**
    * The step dir, corrected against the other objects of this object's world that have a
    * collision mode, visible, and neither this object's parent nor its child. The moving shape is
    * a box around N() with the half sizes of ellipsoid. No contact: dir itself. Contact: a new
    * vector, with each part of dir that would go deeper into a touched box set to 0.
    */
   public ay a(ay dir, ay ellipsoid) {
      if(this.world == null) {
         return dir;
      }
      ay centre = this.N();
      float[] from = {centre.b, centre.c, centre.d};
      float[] step = {dir.b, dir.c, dir.d};
      float[] half = {Math.abs(ellipsoid.b), Math.abs(ellipsoid.c), Math.abs(ellipsoid.d)};
      float[] result = null;
      for(an other : this.world.objects) {
         if(other == this || other.collisionMode == 0 || !other.visible || other.parent == this || this.parent == other) {
            continue;
         }
         float[] box = other.worldBox();
         if(!overlaps(from, step, half, box)) {
            continue;
         }
         if(result == null) {
            result = step.clone();
         }
         for(int axis = 0; axis < 3; ++axis) {
            float[] alongAxis = new float[3];
            alongAxis[axis] = step[axis];
            float toward = (box[axis] + box[axis + 3]) / 2.0F - from[axis];
            if(step[axis] != 0.0F && step[axis] * toward > 0.0F && overlaps(from, alongAxis, half, box)) {
               result[axis] = 0.0F;
            }
         }
      }
      return result == null ? dir : new ay(result[0], result[1], result[2]);
   }

   /** Distance from the point along the direction to this object's box; 0 inside, NO_HIT on a miss. */
   public float b(ay from, ay dir) {
      ay unit = dir.a();
      float[] start = {from.b, from.c, from.d};
      float[] d = {unit.b, unit.c, unit.d};
      float[] box = this.worldBox();
      float near = 0.0F;
      float far = Float.MAX_VALUE;
      for(int axis = 0; axis < 3; ++axis) {
         if(d[axis] == 0.0F) {
            if(start[axis] < box[axis] || start[axis] > box[axis + 3]) {
               return NO_HIT;
            }
         } else {
            float t1 = (box[axis] - start[axis]) / d[axis];
            float t2 = (box[axis + 3] - start[axis]) / d[axis];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
         }
      }
      return near <= far ? near : NO_HIT;
   }

   // ---- helpers ----

   private static boolean overlaps(float[] from, float[] step, float[] half, float[] box) {
      for(int axis = 0; axis < 3; ++axis) {
         float position = from[axis] + step[axis];
         if(position + half[axis] < box[axis] || position - half[axis] > box[axis + 3]) {
            return false;
         }
      }
      return true;
   }

   /** Min x,y,z then max x,y,z of the mesh; a point at 0 for an empty mesh. */
   private static float[] localBox(am mesh) {
      if(mesh.f == 0) {
         return new float[6];
      }
      float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
      for(int v = 0; v < mesh.f; ++v) {
         box[0] = Math.min(box[0], mesh.i[v]);
         box[1] = Math.min(box[1], mesh.j[v]);
         box[2] = Math.min(box[2], mesh.k[v]);
         box[3] = Math.max(box[3], mesh.i[v]);
         box[4] = Math.max(box[4], mesh.j[v]);
         box[5] = Math.max(box[5], mesh.k[v]);
      }
      return box;
   }

   /** World-space bounding box (min x,y,z then max x,y,z) of the mesh's box corners. */
   final float[] worldBox() {
      float[] local = localBox(this.dX);
      float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
      for(int corner = 0; corner < 8; ++corner) {
         float[] point = this.toWorld(local[(corner & 1) * 3], local[1 + ((corner >> 1) & 1) * 3], local[2 + ((corner >> 2) & 1) * 3]);
         for(int axis = 0; axis < 3; ++axis) {
            box[axis] = Math.min(box[axis], point[axis]);
            box[axis + 3] = Math.max(box[axis + 3], point[axis]);
         }
      }
      return box;
   }

   /** A point of this object's mesh space in world space. */
   final float[] toWorld(float x, float y, float z) {
      float[] r = this.rotation;
      x = (x - this.centreX) * this.scale;
      y = (y - this.centreY) * this.scale;
      z = (z - this.centreZ) * this.scale;
      float[] point = {
         r[0] * x + r[1] * y + r[2] * z + this.origin.b + this.translation.b,
         r[3] * x + r[4] * y + r[5] * z + this.origin.c + this.translation.c,
         r[6] * x + r[7] * y + r[8] * z + this.origin.d + this.translation.d};
      return this.parent == null ? point : this.parent.toWorld(point[0], point[1], point[2]);
   }

   private float[] worldRotation() {
      return this.parent == null ? this.rotation.clone() : multiply(this.parent.worldRotation(), this.rotation);
   }

   private ay axis(int column) {
      float[] world = this.worldRotation();
      return new ay(world[column], world[3 + column], world[6 + column]).a();
   }

   private void rotate(float[] turn) {
      this.rotation = multiply(turn, this.rotation);
   }

   private static float[] multiply(float[] left, float[] right) {
      float[] result = new float[9];
      for(int row = 0; row < 3; ++row) {
         for(int col = 0; col < 3; ++col) {
            result[row * 3 + col] = left[row * 3] * right[col] + left[row * 3 + 1] * right[3 + col] + left[row * 3 + 2] * right[6 + col];
         }
      }
      return result;
   }
}
