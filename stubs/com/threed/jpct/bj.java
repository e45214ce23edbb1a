// Stand-in for the 3-D engine (not the engine itself): the world, its objects, camera and lights.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class bj {
   /** Light slots of a world. */
   private static final int LIGHTS = 8;

   final List<an> objects = new ArrayList<>();
   final ah lights = new ah(LIGHTS);
   private e camera = new e();

   public bj() {
   }

   /** Adds the object; the object then knows this world. */
   public void b(an object) {
      if(!this.objects.contains(object)) {
         this.objects.add(object);
      }
      object.world = this;
   }

   /** Removes the object. */
   public void a(an object) {
      this.objects.remove(object);
      if(object.world == this) {
         object.world = null;
      }
   }

   /** The world's camera itself (not a copy). */
   public e a() {
      return this.camera;
   }

   public void a(e newCamera) {
      this.camera = newCamera;
   }

   /** Prepares a frame: the lights are put into the camera's space. */
   public void a(p buffer) {
      this.lights.a(this.camera);
   }

   /** Draws the world: the frame buffer records it. */
   public void b(p buffer) {
      buffer.a(this);
   }

   /** Build step after set-up; the stand-in has nothing to build. */
   public void b() {
   }

   /** Race set-up steps; the stand-in keeps nothing they would reset. */
   public void c() {
   }

   public void d() {
   }

   /** Adds a light at the position and gives its index, -1 when every slot is taken. */
   int a(ay position) {
      if(this.lights.b >= this.lights.c) {
         ak.a("No light slot left!", 1);
         return -1;
      }
      int index = this.lights.b++;
      this.lights.a(index, position.b, position.c, position.d);
      return index;
   }

   /** Switches the light on. */
   void a(int index) {
      this.lights.b(index);
   }

   void a(int index, ay position) {
      this.lights.a(index, position.b, position.c, position.d);
   }

   /** Gives the light its default intensities. */
   void b(int index) {
      this.lights.c(index);
   }
}
