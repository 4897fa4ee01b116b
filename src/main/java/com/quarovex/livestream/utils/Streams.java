/*
 * Copies one stream into another using reused buffers. A single 4 KiB main buffer is lent out
 * first; while it is on loan, callers get a soft-referenced 32 KiB buffer from the pool or a
 * freshly allocated one.
 */
package com.quarovex.livestream.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class Streams
{
    private static LinkedList<SoftReference<byte[]>> m_bufferPool = new LinkedList<SoftReference<byte[]>>();
    private static byte[] m_mainBuffer = new byte[4096];

    private static synchronized byte[] getBuffer()
    {
        byte[] buf;

        if (m_mainBuffer == null)
        {
            while (m_bufferPool.size() > 0)
            {
                // Buffers whose soft references were cleared are discarded as the loop walks the
                // pool.
                buf = m_bufferPool.remove().get();
                if (buf != null)
                {
                    return buf; // Return soft referenced buffer
                }
            }

            return new byte[1024 * 32]; // Allocate a new buffer
        }
        else
        { // Hand out the static buffer
            buf = m_mainBuffer;
            m_mainBuffer = null;
            return buf;
        }
    }

    private static synchronized void releaseBuffer(byte[] buf)
    {
        // A returned buffer refills the main slot whatever its size, so a 32 KiB buffer can become
        // the main one. Otherwise it goes into the pool behind a soft reference, where the garbage
        // collector may reclaim it.
        if (m_mainBuffer == null)
        {
            m_mainBuffer = buf;
        }
        else
        {
            m_bufferPool.add(new SoftReference<byte[]>(buf));
        }
    }

    public static void bufferedCopy(InputStream is, OutputStream os) throws IOException
    {
        byte[] bytes = getBuffer();
        int size;
        while ((size = is.read(bytes)) != -1)
            os.write(bytes, 0, size);
        os.flush();
        releaseBuffer(bytes);
    }
}
