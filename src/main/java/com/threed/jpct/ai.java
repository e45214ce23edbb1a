/*
 * Reads an InputStream either into a String or into bytes, sharing one static buffer between
 * calls. The public a(InputStream) takes the text path and returns the text, or logs and returns
 * an empty string. The byte path grows the buffer while data fills it. The stream is always
 * closed. b(InputStream) passes the stream to an m loader instead and returns its first object.
 */
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class ai
{
    private static String a = "";
    private static String b = "";
    private static boolean c = true;
    /**
     * A shared read buffer; it is not kept after a call once it passes 65536 bytes.
     */
    private static byte[] d = new byte[8192];

    public static String a(InputStream stream)
    {
        b = null;
        a = null;

        String[] text = new String[1];

        a(stream, text);

        String content;
        // Null means the read failed, because a Throwable returns before text[0] is set.
        if (text[0] != null)
        {
            text[0].length();
            content = text[0];
        }
        else
        {
            ak.a("Couldn't load text-file!", 0);
            content = "";
        }
        return content;
    }

    private static synchronized byte[] a(InputStream stream, String[] text)
    {
        byte[] result = null;
        int growStep = 8192;
        int total = 0;
        byte[] buffer;

        // Null means the previous call dropped an oversized buffer, so a fresh 8192-byte one is
        // made.
        if (d == null)
        {
            growStep = 8192;
            buffer = new byte[growStep];
            d = buffer;
        }
        else
        {
            buffer = d;
        }

        int capacity = buffer.length;
        try {
            ak.a("Loading file " + "from InputStream", 2);
            // A null stream is replaced by a FileInputStream on a fixed path.
            if (stream == null) {
            	stream = new FileInputStream(new File("from InputStream"));
            }
            if (text == null)
            {
                byte[] grown;
                int read;
                int expansions = 0;
                do {
                    read = stream.read(buffer, total, capacity - total);
                    if (read > 0) {
                        total += read;
                    }

                    // The first nine expansions add 8192 bytes each, reaching 81920. The tenth
                    // raises the step to 81920, giving 163840, and later ones add 81920 each.
                    if ((read != -1) && (total >= capacity))
                    {
                        expansions++;
                        if (expansions == 10) {
                            growStep *= 10;
                        }
                        capacity += growStep;
                        grown = new byte[capacity];
                        System.arraycopy(buffer, 0, grown, 0, capacity - growStep);
                        buffer = grown;
                        d = grown;
                        ak.a("Expanding buffers..." + buffer.length + " bytes", 2);
                    }
                }
                while (read > 0);
                ak.a("File " + "from InputStream" + " loaded..." + total + " bytes", 2);
            }
            else
            {
                ByteArrayOutputStream builder = new ByteArrayOutputStream();
                int read;
                do
                {
                    read = stream.read(buffer, 0, capacity);
                    if (read > 0) {
                        // The bytes are gathered and decoded once, with the platform default
                        // charset, so a character split between two chunks stays whole.
                        builder.write(buffer, 0, read);
                    }
                }
                while (read > 0);
                text[0] = builder.toString();

                ak.a("Text file " + "from InputStream" + " loaded..." + builder.size() + " bytes", 2);
            }
        } catch (Throwable t) {
            ak.a("Couldn't read file " + "from InputStream", 0);
            result = new byte[0];
            return result;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {}

            }

        }

        // A buffer over 65536 bytes is not kept for the next call.
        if ((d != null) && (d.length > 65536)) {
            d = null;
        }
        // The byte path returns a copy trimmed to total; the text path returns null.
        if (text == null) {
            result = new byte[total];
            System.arraycopy(buffer, 0, result, 0, total);
        }

        return result;
    }

    public static an b(InputStream stream)
    {
        m loader = new m();
        an[] objects = loader.a(stream);
        // Expects m.a to yield at least one object; an empty array throws here.
        return objects[0];
    }
}
