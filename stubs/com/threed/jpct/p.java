// Stand-in for the 3-D engine (not the engine itself): the frame buffer; it draws nothing and records what each frame blitted.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the blits (texture name, rectangles, transparency), the clear colour and the worlds
 * drawn into the frame being built; f() finishes it, and lastFrame() gives the last finished one.
 * Between a(az) and b() drawing goes into that texture, not into the frame.
 */
public class p {
   /** One 2-D blit: source rectangle in the texture, destination rectangle on the screen. */
   public static final class Blit {
      public final String texture;
      public final int srcX;
      public final int srcY;
      public final int srcWidth;
      public final int srcHeight;
      public final int destX;
      public final int destY;
      public final int destWidth;
      public final int destHeight;
      public final int transparency;

      Blit(String texture, int srcX, int srcY, int srcWidth, int srcHeight, int destX, int destY, int destWidth, int destHeight, int transparency) {
         this.texture = texture;
         this.srcX = srcX;
         this.srcY = srcY;
         this.srcWidth = srcWidth;
         this.srcHeight = srcHeight;
         this.destX = destX;
         this.destY = destY;
         this.destWidth = destWidth;
         this.destHeight = destHeight;
         this.transparency = transparency;
      }

      @Override
      public String toString() {
         return this.texture + " " + this.destX + "," + this.destY + " " + this.destWidth + "x" + this.destHeight;
      }
   }

   /** What one frame drew. */
   public static final class Frame {
      public final List<Blit> blits = new ArrayList<>();
      public final List<bj> worlds = new ArrayList<>();
      public aw background;
   }

   /** Centre x, y. */
   float b;
   float c;
   /** Width, height. */
   int d;
   int e;
   private Frame current = new Frame();
   private Frame finished;
   private az target;
   private Frame targetPass;

   public p(int width, int height, byte mode) {
      this.d = width;
      this.e = height;
      this.b = width / 2.0F;
      this.c = height / 2.0F;
   }

   public int getWidth() {
      return this.d;
   }

   public int getHeight() {
      return this.e;
   }

   /** The last frame that f() finished, null before the first. */
   public Frame lastFrame() {
      return this.finished;
   }

   /** Blits part of a texture: source x (source y is 0), destination x, y, source size, destination size, transparency 0-100. */
   public void a(az texture, int srcX, int destX, int destY, int srcWidth, int srcHeight, int destWidth, int destHeight, int transparency) {
      this.drawing().blits.add(new Blit(texture == null ? null : texture.name, srcX, 0, srcWidth, srcHeight, destX, destY, destWidth, destHeight, transparency));
   }

   /** Clears with the colour: what was drawn so far is gone. */
   public void a(aw colour) {
      Frame frame = this.drawing();
      frame.blits.clear();
      frame.worlds.clear();
      frame.background = colour;
   }

   /** Draws into the texture until b(). */
   public void a(az texture) {
      this.target = texture;
      this.targetPass = new Frame();
   }

   /** Back to drawing on the screen. */
   public void b() {
      this.target = null;
      this.targetPass = null;
   }

   /** Ends the frame; while drawing into a texture it ends only that pass. */
   public void f() {
      if(this.target != null) {
         this.targetPass = new Frame();
         return;
      }
      this.finished = this.current;
      this.current = new Frame();
   }

   /** Called on menu changes; the stand-in keeps nothing to free. */
   public void e() {
   }

   /** A world drew itself into this buffer. */
   final void a(bj world) {
      this.drawing().worlds.add(world);
   }

   private Frame drawing() {
      return this.target != null ? this.targetPass : this.current;
   }
}
