/*
 * Stores downloaded media bytes in one file on disk, addressed by absolute byte offsets.
 * newInstance creates any missing parent folders, opens the file for reading and writing, and may
 * pre-size it. put copies a stream into the file at a ByteRange's start, and get reads a ByteRange
 * back into a new buffer. Each seek-then-read or seek-then-write step runs while holding the file
 * object's lock, so concurrent callers cannot move the shared file pointer between the two steps.
 */
package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.backgrounddownload.SingleFileDownloadConfig;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Locale;

import javax.inject.Provider;

/**
 * RandomAccessFile based implementation that handles the persistence of downloaded media file.
 * Access to the underlying file is synchronized.
 */
public class RandomAccessFileBasedMediaFile implements MediaFile {
    /**
     * Each pooled buffer is 256 kilobytes, so put writes at most this much per step.
     */
    private static final int BUFFER_SIZE_IN_BYTES = (int) DataUnit.KILOBYTES.toBytes(256.0f);

    /**
     * Buffers are borrowed per put call and returned afterwards, rather than allocated for every
     * write.
     */
    private final SurgingResourcePool<byte[]> mBufferPool = new ReadBufferPool(2);
    private final RandomAccessFile mRandomAccessFile;

    /**
     * Constructor.
     * @param randomAccessFile {@link RandomAccessFile} instance.
     */
    RandomAccessFileBasedMediaFile(final RandomAccessFile randomAccessFile) {
        Preconditions.checkNotNull(randomAccessFile, "randomAccessFile");
        mRandomAccessFile = randomAccessFile;
    }

    /**
     * Creates a new {@code MediaFile}.
     * @param filePath string representing file path.
     * @param fileSize File size in bytes.
     * @param storageHelper storage helper used to detect files on external storage
     * @return a new instance of {@code MediaFile}.
     * @throws IOException if the parent folders cannot be created or the file cannot be opened.
     */
    public static RandomAccessFileBasedMediaFile newInstance(final String filePath, final long fileSize, StorageHelper storageHelper) throws IOException {
        Preconditions.checkNotNull(filePath, "filePath");
        Preconditions.checkArgument(fileSize >= 0, "file size should not be negative");

        final File file = new File(filePath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                throw new IOException("Cannot create parent folder(s)");
            }
        }
        // Mode "rw" creates the file if it is absent, which needs the parent folders made just
        // above.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

        // Pre-allocate the file only when it is not inside the external download directory
        File downloadFile = new File(filePath);
        // Canonical paths are compared so that relative segments or links cannot hide that the
        // file lies under the external download folder.
        boolean isExternalDownload = (storageHelper.getExternalDownloadDir().isPresent() &&
                downloadFile.getCanonicalPath().startsWith(storageHelper.getExternalDownloadDir().get().getCanonicalPath()));

        // Pre-sizing needs the config flag on, a non-external location, and a length that differs.
        // setLength also truncates a file that is longer than fileSize.
        if (SingleFileDownloadConfig.getInstance().getFasterSdCardDownload() && !isExternalDownload && fileSize != randomAccessFile.length()) {
            randomAccessFile.setLength(fileSize);
        }

        return new RandomAccessFileBasedMediaFile(randomAccessFile);
    }

    @Override
    public void close() throws IOException {
        synchronized (mRandomAccessFile) {
            mRandomAccessFile.close();
        }
    }

    @Override
    public ByteBuffer get(final ByteRange byteRange) throws IOException {
        // The whole range is read into one heap buffer sized with an int cast. For example, range
        // 100-199 reads 100 bytes starting at offset 100. readFully fails if the file ends before
        // the range does.
        final ByteBuffer byteBuffer = ByteBuffer.allocate((int) byteRange.getSizeBytes());
        final byte[] buf = byteBuffer.array();
        synchronized (mRandomAccessFile) {
            mRandomAccessFile.seek(byteRange.getStart());
            mRandomAccessFile.readFully(buf);
        }
        return byteBuffer;
    }

    @Override
    public void put(final InputStream inputStream, final ByteRange byteRange) throws IOException, ContentException {
        int bytesRead;
        long currentByte = byteRange.getStart();

        int byteToRead = (int) byteRange.getSizeBytes();
        byte[] buf = mBufferPool.requestResource();
        try {
            while ((bytesRead = inputStream.read(buf)) != -1) {
                synchronized (mRandomAccessFile) {
                    // Seeking on every step keeps writes at the correct offset even if another
                    // thread used the file in between.
                    mRandomAccessFile.seek(currentByte);
                    try {
                        mRandomAccessFile.write(buf, 0, bytesRead);
                    } catch (IOException e) {
                        throw new ContentException(ContentException.ContentError.DISK_FULL, e);
                    }
                    byteToRead -= bytesRead;
                    currentByte += bytesRead;
                }
            }
            // byteToRead is the range size minus the bytes written. For example, range 0-999 fed a
            // 600-byte stream leaves 400, so this throws. A stream longer than the range also
            // throws, but only after writing past the range end.
            if (byteToRead != 0) {
                throw new IOException(String.format(Locale.US, "Could not write the whole fragment into file."));
            }
        } finally {
            mBufferPool.releaseResource(buf);
        }
    }

    private static class ReadBufferPool extends SurgingResourcePool<byte[]> {
        public ReadBufferPool(int capacity) {
            super(capacity, new Provider<byte[]>() {
                @Override public byte[] get() {
                    return new byte[BUFFER_SIZE_IN_BYTES];
                }
            });
        }
    }
}
