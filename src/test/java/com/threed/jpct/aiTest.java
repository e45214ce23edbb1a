/*
 * Checks that ai.a reads a whole stream into one string, including text longer than an 8192-byte
 * buffer and a character split across the buffer edge. It must also close the stream, and return
 * an empty string when reading fails.
 */
package com.threed.jpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;

public class aiTest {

   @Test
   public void readsATextLongerThanTheBufferWholeAndClosesTheStream() {
      StringBuilder text = new StringBuilder();
      for(int line = 0; line < 3000; ++line) {
         // 3000 lines of 8 to 11 characters give about 30000 characters, well past one buffer.
         text.append("v ").append(line).append(" 0 1\n");
      }
      final boolean[] closed = {false};
      // close is overridden only to record that it was called.
      InputStream stream = new ByteArrayInputStream(text.toString().getBytes()) {
         @Override
         public void close() {
            closed[0] = true;
         }
      };
      assertTrue(text.length() > 8192);
      assertEquals(text.toString(), ai.a(stream));
      assertTrue(closed[0]);
   }

   @Test
   public void aCharacterAcrossTheBufferEdgeIsDecodedWhole() {
      StringBuilder text = new StringBuilder();
      for(int i = 0; i < 8191; ++i) {
         text.append('v');
      }
      // two bytes in UTF-8, the first of them the buffer's last
      text.append("\u00e9 end");
      byte[] bytes = text.toString().getBytes();
      // The expected text is decoded with the same default charset that getBytes used to encode
      // it.
      assertEquals(new String(bytes), ai.a(new ByteArrayInputStream(bytes)));
   }

   @Test
   public void aFailedReadGivesAnEmptyText() {
      // Every read throws, so the stream fails on its first read.
      InputStream broken = new InputStream() {
         @Override
         public int read() throws IOException {
            throw new IOException("broken");
         }
      };
      assertEquals("", ai.a(broken));
   }
}
