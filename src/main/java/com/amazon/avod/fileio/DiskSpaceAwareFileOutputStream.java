package com.amazon.avod.fileio;

import com.google.common.base.Preconditions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wrapper class for FileOutputStream that handles throwing DiskFullIOExceptions
 *
 */
public class DiskSpaceAwareFileOutputStream extends OutputStream {

    protected final String mFilePath;
    protected final OutputStream mOutputStream;

    /**
     * Creates a new output stream for writing data to a specified file.
     *
     * @param outputStream FileOutputStream to write data to
     * @param filePath Path of the file to write to
     * @see FileOutputStream#FileOutputStream(java.io.FileDescriptor)
     */
    public DiskSpaceAwareFileOutputStream(final FileOutputStream outputStream, final String filePath) {
        Preconditions.checkNotNull(outputStream, "Null outputStream");
        mFilePath = filePath;
        mOutputStream = outputStream;
    }

    @Override
    public void close() throws DiskIOException {
        // Callers get only DiskIOException; other IOExceptions are rewrapped with their message.
        try {
            // This catch must stay ahead of the IOException catch, since DiskIOException is a
            // subclass and Java rejects the reverse order.
            mOutputStream.close();
        } catch (DiskIOException e) {
            throw e;
        } catch (IOException e) {
            throw new DiskIOException(e.getMessage());
        }
    }

    @Override
    public void flush() throws DiskIOException {
        // Same wrapping as close(): DiskIOException passes through and other IOExceptions are
        // rewrapped.
        try {
            mOutputStream.flush();
        } catch (DiskIOException e) {
            throw e;
        } catch (IOException e) {
            throw new DiskIOException(e.getMessage());
        }
    }

    /**
     * Writes the specified byte to this file output stream.
     * @see FileOutputStream#write(int)
     * @see DiskUtils#parseRethrowFileWriteIOException(IOException, String, long)
     */
    @Override
    public void write(final int oneByte) throws DiskIOException {
        try {
            mOutputStream.write(oneByte);
        } catch (IOException e) {
            // The size check uses 1 byte as the requested amount. parseRethrowFileWriteIOException
            // always throws, so the failed write never returns normally.
            DiskUtils.parseRethrowFileWriteIOException(e, mFilePath, 1);
        }
    }

    /**
     * Writes buffer.length bytes from the specified byte array to this file output stream.
     * @see FileOutputStream#write(byte[])
     * @see DiskUtils#parseRethrowFileWriteIOException(IOException, String, long)
     */
    @Override
    public void write(final byte[] buffer) throws DiskIOException {
        try {
            mOutputStream.write(buffer);
        } catch (IOException e) {
            // The whole buffer length is the requested amount checked against free space.
            DiskUtils.parseRethrowFileWriteIOException(e, mFilePath, buffer.length);
        }
    }

    /**
     * Writes count bytes from the byte array buffer starting at position offset to this file output stream.
     * @see FileOutputStream#write(byte[], int, int)
     * @see DiskUtils#parseRethrowFileWriteIOException(IOException, String, long)
     */
    @Override
    public void write(final byte[] buffer, final int offset, final int count) throws DiskIOException {
        try {
            mOutputStream.write(buffer, offset, count);
        } catch (IOException e) {
            // Only count bytes are checked, not the full buffer length.
            DiskUtils.parseRethrowFileWriteIOException(e, mFilePath, count);
        }
    }
}
