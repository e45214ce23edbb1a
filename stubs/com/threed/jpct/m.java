// Stand-in for the 3-D engine (not the engine itself): the model loader for the placeholder text mesh format.
package com.threed.jpct;

import java.io.InputStream;

/**
 * Reads one object from a text mesh: a line "v x y z" per vertex, blank lines and lines starting
 * with # skipped. A null stream, or a text without vertices, gives a unit box.
 */
final class m {
   an[] a(InputStream stream) {
      if(stream == null) {
         return new an[] {new an(box(1.0F))};
      }
      String[] lines = ai.a(stream).split("\r?\n");
      float[] values = new float[lines.length * 3];
      int count = 0;
      for(String raw : lines) {
         String line = raw.trim();
         if(line.isEmpty() || line.startsWith("#")) {
            continue;
         }
         String[] parts = line.split("\\s+");
         try {
            if(!parts[0].equals("v") || parts.length != 4) {
               throw new NumberFormatException(line);
            }
            for(int axis = 0; axis < 3; ++axis) {
               values[count * 3 + axis] = Float.parseFloat(parts[axis + 1]);
            }
            ++count;
         } catch(NumberFormatException error) {
            ak.a("Skipped a mesh line: " + line, 1);
         }
      }
      if(count == 0) {
         return new an[] {new an(box(1.0F))};
      }
      am mesh = new am(count);
      for(int v = 0; v < count; ++v) {
         mesh.i[v] = values[v * 3];
         mesh.j[v] = values[v * 3 + 1];
         mesh.k[v] = values[v * 3 + 2];
      }
      return new an[] {new an(mesh)};
   }

   /** The 8 corners of a box of this side length centred at 0. */
   static am box(float size) {
      am mesh = new am(8);
      float half = size / 2.0F;
      for(int corner = 0; corner < 8; ++corner) {
         mesh.i[corner] = (corner & 1) == 0 ? -half : half;
         mesh.j[corner] = (corner & 2) == 0 ? -half : half;
         mesh.k[corner] = (corner & 4) == 0 ? -half : half;
      }
      return mesh;
   }
}
