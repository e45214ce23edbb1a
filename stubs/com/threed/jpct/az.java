// Stand-in for the 3-D engine (not the engine itself): a texture; it keeps the size from a PNG header and the name it was registered under.
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

public class az {
   /** Set by bb.a(String, az). */
   String name;
   int width;
   int height;
   boolean filtering = true;

   /** Reads the size from the stream's PNG header and closes the stream; other data gives 0 x 0. */
   public az(InputStream stream) {
      if(stream == null) {
         return;
      }
      try {
         byte[] header = new byte[24];
         int total = 0;
         int read;
         while(total < header.length && (read = stream.read(header, total, header.length - total)) > 0) {
            total += read;
         }
         if(total == header.length && (header[0] & 0xFF) == 0x89 && header[1] == 'P' && header[2] == 'N' && header[3] == 'G') {
            this.width = readInt(header, 16);
            this.height = readInt(header, 20);
         }
      } catch(IOException error) {
         ak.a("Couldn't read texture: " + error, 0);
      } finally {
         try {
            stream.close();
         } catch(IOException ignored) {
         }
      }
   }

   /** An empty texture (no image). */
   public az(byte kind) {
   }

   /** Global texture set-up; the stand-in needs none. */
   public static void a() {
   }

   public void a(boolean filter) {
      this.filtering = filter;
   }

   private static int readInt(byte[] data, int offset) {
      return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF;
   }
}
