package com.wm.g11n.io.charset;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Hashtable;

public class NtoMMap
{
    /**
     * Created lazily on the first add, so an empty map returns empty buffers.
     */
    Hashtable<String, ByteBuffer> m_mapEncode;
    boolean m_hasMappings = false;

    public NtoMMap()
    {
    }

    /**
     * Maps a character sequence to its bytes. Every proper prefix of the key that has no mapping
     * yet is also stored, with an empty buffer, so that look-ups can proceed one char at a time. A
     * later add for a short key replaces a longer key's prefix marker.
     */
    public boolean add(String key, byte[] val)
    {
        // Add mapping between this character sequence and its bytes

        if (m_mapEncode == null)
            m_mapEncode = new Hashtable<String, ByteBuffer>();

        // Add the first part of combining characters in as
        // keys so that look-ups can be incremental. At the look-up,
        // the value will be an empty buffer.

        for (int i = 1; i < key.length(); i++)
            if (!m_mapEncode.containsKey(key.substring(0, i)))
                m_mapEncode.put(key.substring(0, i), ByteBuffer.allocate(0));

        m_mapEncode.put(key, ByteBuffer.wrap(val));
        return true;
    }

    // Look through the table until a key is found that does not have
    // an empty value or we run out of characters... Note NOT all keys
    // need to have values in this table because of the incremental
    // caching.
    public ByteBuffer getBytes(CharInput ci) throws BufferUnderflowException
    {
        // An empty buffer means no mapping, and in that case the input position is left unchanged.
        if (m_mapEncode == null)
            return ByteBuffer.allocate(0);

        ci.savePosition();
        ByteBuffer bb;
        String index = "";
        try
        {
            // The key grows one UTF-16 unit at a time until a non-empty value is hit. A prefix
            // that matches nothing restores the position.
            do
            {
                char c = ci.getNextChar16();
                index = index + c;
                if (!m_mapEncode.containsKey(index))
                {
                    ci.restorePosition();
                    return ByteBuffer.allocate(0);
                }
                bb = m_mapEncode.get(index);
            }
            while (bb.capacity() == 0);
            return bb;
        }
        catch (BufferUnderflowException bue)
        {
            // Running out of input in the middle of a prefix rethrows so the caller can supply
            // more input. At the real end of input it is treated as no mapping.
            if (!ci.isEndOfInput())
            {
                ci.restorePosition();
                throw bue;
            }
            else
            {
                ci.restorePosition();
                return ByteBuffer.allocate(0);
            }
        }
    }
}
