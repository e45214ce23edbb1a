/*
 * Plays a sequence of meshes onto an object. The b array holds d frames of vertex positions and
 * normals, and slot 0 of f and g gives the first frame and the frame just past the last. The a
 * method maps progress onto that range, then writes into the object's dX arrays: mode 0 in e
 * blends two neighbouring frames, and mode 4 copies one. It sets the object's es flag when the
 * mesh changed. When j is 1 the range is clamped at its ends; any other value wraps around.
 */
package com.threed.jpct;

import java.io.Serializable;

public final class a_2 implements Serializable {
   /**
    * Last frame copied in mode 4; -1 makes the first copy count as a change.
    */
   private transient int n = -1;
   boolean k = true;
   /**
    * Cleared on the first call that sees object.dP, so the progress override happens only once.
    */
   boolean l_2 = true;
   boolean m = true;
   int d;
   am[] b;
   int c;
   int a;
   int e;
   int i;
   int j;
   int[] f;
   int[] g;
   String[] h;


   public a_2(int d) {
      this.d = d;
      this.b = new am[d];
      this.c = 0;
      this.a = 0;
      this.e = 0;
      this.i = 0;
      this.j = 0;
      // One entry per slot, l.f in all; -1 and null mark a slot with no range.
      this.f = new int[l.f];
      this.g = new int[l.f];
      this.h = new String[l.f];

      for(int slot = 0; slot < l.f; ++slot) {
         this.f[slot] = -1;
         this.g[slot] = -1;
         this.h[slot] = null;
      }

   }

   final void a(an object, float progress) {
      this.m = false;
      if(this.l_2 && object.dP) {
         // A progress just above zero shows the range's first frame on that call.
         progress = 1.0E-4F;
         this.l_2 = false;
      }

      if(this.i >= 0) {
         // With j at 1 the span is one frame shorter, so progress 1 lands on the last frame.
         // Example: f[0]=2 and g[0]=6; j=0 with progress 0.6 gives 4*0.6+2=4.4, and j=1 with
         // progress 1 gives 3+2=5.
         float range = (float)(this.g[0] - this.f[0] - this.j);
         float position = range * progress + (float)this.f[0];
         if(this.j == 1) {
            if(position >= (float)this.g[0]) {
               position = (float)(this.g[0] - 1);
            } else if(position < (float)this.f[0]) {
               position = (float)this.f[0];
            }
         }

         // The cast truncates: 4.4 gives frame 4 and fraction 0.4.
         int frame = (int)position;
         position -= (float)frame;
         int nextFrame;
         int vertexCount;
         switch(this.e) {
         case 0:
            // weight of the current frame; the fraction is the weight of the next one
            float currentWeight = 1.0F - position;
            // Example: position 5.6 gives frame 5 and next frame 6. That clamps to 5 when j is 1
            // and wraps to f[0]=2 otherwise.
            nextFrame = frame + 1;
            if(this.j == 1) {
               if(nextFrame >= this.g[0]) {
                  nextFrame = this.g[0] - 1;
               } else if(nextFrame < this.f[0]) {
                  nextFrame = this.f[0];
               }

               if(frame >= this.g[0]) {
                  frame = this.g[0] - 1;
               } else if(frame < this.f[0]) {
                  frame = this.f[0];
               }
            } else {
               if(nextFrame >= this.g[0]) {
                  nextFrame = this.f[0];
               } else if(nextFrame < this.f[0]) {
                  nextFrame = this.g[0] - 1;
               }

               if(frame >= this.g[0]) {
                  frame = this.f[0];
               } else if(frame < this.f[0]) {
                  frame = this.g[0] - 1;
               }
            }

            // Only dX.f vertices are written, so each frame reached needs arrays at least that
            // long.
            vertexCount = (object.dX).f;
            float[] outX = (object.dX).i;
            float[] outY = (object.dX).j;
            float[] outZ = (object.dX).k;
            float[] fromX = this.b[frame].i;
            float[] fromY = this.b[frame].j;
            float[] fromZ = this.b[frame].k;
            float[] outNormalX = (object.dX).l;
            float[] outNormalY = (object.dX).m;
            float[] outNormalZ = (object.dX).n;
            float[] fromNormalX = this.b[frame].l;
            float[] fromNormalY = this.b[frame].m;
            float[] fromNormalZ = this.b[frame].n;
            float[] toX = this.b[nextFrame].i;
            float[] toY = this.b[nextFrame].j;
            float[] toZ = this.b[nextFrame].k;
            float[] toNormalX = this.b[nextFrame].l;
            float[] toNormalY = this.b[nextFrame].m;
            float[] toNormalZ = this.b[nextFrame].n;

            for(int vertex = 0; vertex < vertexCount; ++vertex) {
               outX[vertex] = fromX[vertex] * currentWeight + toX[vertex] * position;
               outY[vertex] = fromY[vertex] * currentWeight + toY[vertex] * position;
               outZ[vertex] = fromZ[vertex] * currentWeight + toZ[vertex] * position;
               outNormalX[vertex] = fromNormalX[vertex] * currentWeight + toNormalX[vertex] * position;
               outNormalY[vertex] = fromNormalY[vertex] * currentWeight + toNormalY[vertex] * position;
               outNormalZ[vertex] = fromNormalZ[vertex] * currentWeight + toNormalZ[vertex] * position;
            }

            // Blending always marks the mesh changed, since the fraction moves even within one
            // frame.
            object.es = true;
            break;
         case 4:
            if(this.j == 1) {
               if(frame >= this.g[0]) {
                  frame = this.g[0] - 1;
               } else if(frame < this.f[0]) {
                  frame = this.f[0];
               }
            } else if(frame >= this.g[0]) {
               frame = this.f[0];
            } else if(frame < this.f[0]) {
               frame = this.g[0] - 1;
            }

            vertexCount = (object.dX).f;

            float[] targetX = (object.dX).i;
            float[] targetY = (object.dX).j;
            float[] targetZ = (object.dX).k;
            float[] sourceX = this.b[frame].i;
            float[] sourceY = this.b[frame].j;
            float[] sourceZ = this.b[frame].k;
            float[] targetNormalX = (object.dX).l;
            float[] targetNormalY = (object.dX).m;
            float[] targetNormalZ = (object.dX).n;
            float[] sourceNormalX = this.b[frame].l;
            float[] sourceNormalY = this.b[frame].m;
            float[] sourceNormalZ = this.b[frame].n;

            for(int vertex = 0; vertex < vertexCount; ++vertex) {
               targetX[vertex] = sourceX[vertex];
               targetY[vertex] = sourceY[vertex];
               targetZ[vertex] = sourceZ[vertex];
               targetNormalX[vertex] = sourceNormalX[vertex];
               targetNormalY[vertex] = sourceNormalY[vertex];
               targetNormalZ[vertex] = sourceNormalZ[vertex];
            }

            // Repeated calls on the same frame leave es as it is.
            if(frame != this.n) {
               object.es = true;
               this.n = frame;
            }
            break;
         default:
            // Other modes only log and leave the mesh untouched.
            ak.a("Unsupported interpolation mode used!", 0);
         }
      } else {
         ak.a("Sub-sequence number 0 doesn\'t exist!", 0);
      }

   }
}
