package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.amazon.avod.content.ContentException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * One preallocated media file of a single-file download, read and written by byte range.
 */
public interface MediaFile extends Closeable {
    /**
     * @return the bytes of {@code byteRange}.
     */
    ByteBuffer get(ByteRange byteRange) throws IOException;

    /**
     * Writes the content of {@code inputStream} into the file at {@code byteRange}.
     *
     * @throws ContentException when the stream does not hold exactly the bytes of the range.
     */
    void put(InputStream inputStream, ByteRange byteRange) throws IOException, ContentException;

    /**
     * Redeclared with the same IOException as Closeable, so a MediaFile can be used in
     * try-with-resources and closed after its last get or put.
     */
    @Override
    void close() throws IOException;
}
