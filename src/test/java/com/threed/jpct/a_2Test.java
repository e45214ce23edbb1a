/*
 * Tests a_2 as built here: three frames, each with one vertex at x 0, 10 and 20 and a matching
 * normal. The call a(object, fraction) is expected to write into object.dX. These cases show the
 * fraction times 3 as the position across the frames. They cover blending, looping from the last
 * frame back to frame 0, clamping, a marked object's first call, the whole-frame mode, and cases
 * that write nothing.
 */
package com.threed.jpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class a_2Test {

   /** Frame n has its one vertex at x = 10 * n and normal x = n. */
   private static a_2 animation(int mode, int clamp) {
      // Sequence 0 gets 0 in f[0] and 3 in g[0]; the mode and clamp arguments go to e and j.
      a_2 animation = new a_2(3);
      for(int frame = 0; frame < 3; ++frame) {
         animation.b[frame] = new am(1);
         animation.b[frame].i[0] = 10.0F * frame;
         animation.b[frame].l[0] = frame;
      }
      animation.f[0] = 0;
      animation.g[0] = 3;
      animation.e = mode;
      animation.j = clamp;
      return animation;
   }

   private static an object() {
      return new an(new am(1));
   }

   @Test
   public void blendsTowardTheNextFrameByTheFraction() {
      an object = object();
      animation(0, 0).a(object, 0.5F);
      // position 1.5: half of frame 1, half of frame 2
      assertEquals(15.0F, object.dX.i[0], 1.0E-4F);
      assertEquals(1.5F, object.dX.l[0], 1.0E-4F);
      assertTrue(object.es);
   }

   @Test
   public void loopingBlendsTheLastFrameWithTheFirst() {
      an object = object();
      animation(0, 0).a(object, 0.9F);
      // position 2.7: 0.3 of frame 2 (x 20), 0.7 of frame 0 (x 0), not of a frame 3
      assertEquals(6.0F, object.dX.i[0], 1.0E-4F);
   }

   @Test
   public void clampingHoldsTheLastFrame() {
      an object = object();
      // With clamping, fraction 1.0 holds frame 2 at x 20 instead of wrapping to frame 0.
      animation(0, 1).a(object, 1.0F);
      assertEquals(20.0F, object.dX.i[0], 1.0E-4F);
   }

   @Test
   public void theFirstCallOfAMarkedObjectStartsAtTheFirstFrame() {
      an object = object();
      // A marked object's first call writes frame 0 whatever the fraction; the next call blends
      // normally to 15.
      object.dP = true;
      a_2 animation = animation(0, 0);
      animation.a(object, 0.5F);
      assertEquals(0.0F, object.dX.i[0], 0.01F);
      animation.a(object, 0.5F);
      assertEquals(15.0F, object.dX.i[0], 1.0E-4F);
   }

   @Test
   public void frameCopyMarksTheObjectOnlyWhenTheFrameChanges() {
      an object = object();
      // Mode 4 copies whole frames: 0.5 gives 1.5, which is frame 1 at x 10; 0.6 gives 1.8, still
      // frame 1, so es stays false; 0.7 gives 2.1, which is frame 2 at x 20.
      a_2 animation = animation(4, 0);
      animation.a(object, 0.5F);
      assertEquals(10.0F, object.dX.i[0], 0.0F);
      assertTrue(object.es);
      object.es = false;
      animation.a(object, 0.6F);
      assertFalse(object.es);
      animation.a(object, 0.7F);
      assertEquals(20.0F, object.dX.i[0], 0.0F);
      assertTrue(object.es);
   }

   @Test
   public void anUnknownModeOrANegativeSubSequenceWritesNothing() {
      an object = object();
      object.dX.i[0] = -1.0F;
      // Mode 2, and i set to -1, both leave the earlier -1 in place and es false.
      animation(2, 0).a(object, 0.5F);
      a_2 skipped = animation(0, 0);
      skipped.i = -1;
      skipped.a(object, 0.5F);
      assertEquals(-1.0F, object.dX.i[0], 0.0F);
      assertFalse(object.es);
   }
}
