package com.amazon.avod.util.serialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Helpers for writing and reading objects with standard Java serialization.
 */
public class SerializationUtils {
    
    /**
     * Deserializes an {@code Object} from the specified stream.
     * 
     * @param is The input stream.
     * 
     * @return the deserialized object.
     * 
     * @throws SerializationException when there is an exception during deserialization.
     */
    public static Object deserialize(final InputStream is) throws SerializationException {
        if (is == null) {
            throw new IllegalArgumentException("The InputStream must not be null");
        }

        Object obj = null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(is);
            obj = in.readObject();
        } catch (final ClassNotFoundException ex) {
            throw new SerializationException(ex);
        } catch (final IOException ex) {
            throw new SerializationException(ex);
        } finally {
            try {
                if (in != null) {
                    // Closing the ObjectInputStream also closes the caller's stream.
                    in.close();
                }
            } catch (final IOException ex) {
                // ignore close exception
            }
        }
        
        return obj;
    }

    
    /**
     * Serializes the passed {@code Serializable} to the specified stream.
     * 
     * @param serializable The object being serialized.
     * @param stream The output stream.
     */
    public static void serialize(final Serializable serializable, final OutputStream stream) throws SerializationException {
        if (stream == null) {
            throw new IllegalArgumentException("The OutputStream must not be null");
        }

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(stream);
            out.writeObject(serializable);
        } catch (final IOException ex) {
            throw new SerializationException(ex);
        } finally {
            try {
                if (out != null) {
                    // Closing also flushes and closes the caller's stream; an error raised during
                    // that flush is swallowed with the close error.
                    out.close();
                }
            } catch (final IOException ex) {
                // ignore close exception
            }
        }
    }

    
    /**
     * @see SerializationUtils#serialize(Serializable, OutputStream)
     */
    public static byte[] serialize(final Serializable serializable) throws SerializationException {
        // 512 is only the starting buffer size, and the buffer grows as needed. Reading the bytes
        // after the inner call is safe because that call has already flushed and closed the
        // stream.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
        serialize(serializable, baos);
        return baos.toByteArray();
    }
}
