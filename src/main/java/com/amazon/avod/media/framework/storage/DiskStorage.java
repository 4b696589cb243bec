package com.amazon.avod.media.framework.storage;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.fileio.DiskFullIOException;
import com.amazon.avod.fileio.DiskIOException;
import com.amazon.avod.fileio.DiskSpaceAwareFileOutputStream;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.DiskStorageConfig;
import com.amazon.avod.media.framework.memory.ByteBufferOutputStream;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * All user of disk storage need to use this class for reading/writing to disk.
 * As a benefit, all disk storage operations in the application can be mocked/instrumented by
 * overriding this class.
 * Methods should throw specific sub-classes of IOException as they should good stack traces to the
 * consumers of this class.
 * The disk I/O exceptions should be subclasses of DiskIOException and IO exceptions should be
 * subclasses of IOException
 */
public class DiskStorage {
    private final StorageHelper mStorageHelper;
    private final int mGzipStreamBufferSizeBytes;

    public DiskStorage() {
        this(StorageHelper.getInstance(), DiskStorageConfig.INSTANCE.getGzipBufferSizeBytes());
    }

    DiskStorage(final StorageHelper storageHelper, final int gzipStreamBufferSizeBytes) {
        mStorageHelper = storageHelper;
        mGzipStreamBufferSizeBytes = gzipStreamBufferSizeBytes;
    }

    /**
     * Return whether it has space to write a file to disk.
     * Start from the current file and move upwards to the root of file system until a parent
     * exists.
     * Found parent is used to check for its remaining space.
     * @return false when free space is zero in the disk, true otherwise
     */
    private boolean freeSpaceExists(final File fileToWrite) {
        File currentFile = fileToWrite;

        while (currentFile != null) {
            if (currentFile.exists()) {
                // Only the nearest existing ancestor is checked, and only for exactly zero bytes
                // free, so a nearly full disk still counts as having space.
                return (currentFile.getFreeSpace() != 0);
            }

            currentFile = currentFile.getParentFile();
        }

        final String errorMessage =
                String.format(Locale.US, "No existing ancestor directories found: %s", fileToWrite.getAbsolutePath());
        // An empty ancestor chain is treated as no space and counted, so callers report a full
        // disk.
        Profiler.reportCounterMetric(new SimpleCounterMetric("DiskFullCheck-NoExistingAncestorDirectory",
                ImmutableList.of("Counter", errorMessage)));
        DLog.errorf(errorMessage);
        return false;
    }

    /**
     * Returns the inputstream for a file in disk, gzip tailored version
     * @param path path of the disk
     * @return InputStream
     * @throws DiskIOException for disk io exceptions and IOException if opening stream throws an
     *          exception
     */
    private InputStream getInputStream(final String path, final boolean gzip) throws DiskIOException {
        InputStream stream;
        try {
            final File file = new File(path);
            final FileInputStream baseStream = new FileInputStream(file);
            // When gzip is set the buffer size comes from config; otherwise the buffer is a fixed
            // 128 KiB.
            stream = gzip ? new GZIPInputStream(baseStream, mGzipStreamBufferSizeBytes) : new BufferedInputStream(baseStream, 128 * 1024);
        } catch (final IOException e) {
            // If the GZIPInputStream constructor fails reading the header, baseStream is left open
            // here.
            throw mapToDiskIOException(String.format(Locale.US, "Could not open stream for file %s", path),
                    e);
        }

        return stream;
    }

    private DiskIOException mapToDiskIOException(final String message, final IOException cause) {
        if (cause != null) {
            // On the off chance that the exception's message isn't set, all you get is a unhelpful
            // stack trace, since the message of the new exception will be set to null, since the
            // message of the cause was null.
            String msg = cause.getMessage();
            // Falling back to the class name keeps the wrapped message non-empty, for example
            // "Could not open stream for file x (FileNotFoundException)".
            if (msg == null) {
                msg = cause.getClass().getSimpleName();
            }
            return new DiskIOException(String.format(Locale.US, "%s (%s)", message, msg), cause);
        }
        return new DiskIOException(message, null);
    }

    /**
     * @param path path of the file
     * @return true if the path exists on disk, false otherwise
     */
    public boolean contains(final String path) {
        final File file = new File(path);
        return file.exists();
    }

    /**
     * @param path path of the file
     * @throws DiskIOException when the delete of file operation fails
     */
    public void delete(final String path) throws DiskIOException {
        delete(path, Optional.<DiskUtils.DeletionProgressListener>absent());
    }

    /**
     * @param path path of the file
     * @throws DiskIOException when the delete of file operation fails
     */
    public void delete(final String path, final Optional<DiskUtils.DeletionProgressListener> diskDeletionProgressListener) throws DiskIOException {
        final File file = new File(path);
        if(!DiskUtils.deleteFile(file, diskDeletionProgressListener)) {
            throw mapToDiskIOException(String.format(Locale.US, "Delete failed for %s", file.getAbsolutePath()), null);
        }
    }

    /**
     * @param path
     *          path of the file
     * @param gzip
     *          whether the file is gzipped or not
     * @return byte[] Returns the byte array of the contents of the file
     * @throws DiskIOException
     *          if the file cannot be opened or copied
     */
    public byte[] getByteArray(final String path, final boolean gzip) throws DiskIOException {
        InputStream stream = getInputStream(path, gzip);
        try {
            // The whole file is read into memory, so size is bounded only by heap.
            return ByteStreams.toByteArray(stream);
        } catch (final IOException e) {
            throw mapToDiskIOException(String.format(Locale.US, "Could not copy to byte array for file %s", path), e);
        } finally {
            Closeables.closeQuietly(stream);
        }
    }

    public List<File> getChildrenOf(final String path) {
        final File[] children = new File(path).listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so those
        // cases give an empty, immutable list.
        if (children != null) {
            return Lists.newArrayList(children);
        }
        return Collections.emptyList();
    }

    public int getSizeOf(final String path) throws DiskIOException {
        final File file = new File(path);
        if (!file.exists()) {
            throw mapToDiskIOException(String.format(Locale.US, "Requested size for non-existent file %s", path),
                    null);
        }
        long length = file.length();
        // The size is returned as an int, so files at 2 GiB or larger are rejected instead of
        // truncated.
        if (length > Integer.MAX_VALUE) {
            throw mapToDiskIOException(String.format(Locale.US, "File length larger than Integer.MAX_VALUE %s (size: %d)",
                    path, length), null);
        }
        return (int)length;
    }

    public int loadToBuffer(final String path, final ByteBuffer buffer) throws DiskIOException {
        InputStream stream = getInputStream(path, false);
        final ByteBufferOutputStream out = new ByteBufferOutputStream(buffer);
        try {
            // The copy count is cast to int; the buffer's capacity decides what fits.
            return (int)ByteStreams.copy(stream, out);
        } catch (final IOException e) {
            throw mapToDiskIOException(String.format(Locale.US, "Could not copy to byte array for file %s", path), e);
        } finally {
            Closeables.closeQuietly(stream);
        }
    }

    /**
     * Write contents of an InputStream at the 'path'
     * @param path path of the disk
     * @param stream InputStream that is needed to be written on disk
     * @param streamLength number of bytes expected to be copied from the stream
     * @throws DiskIOException
     *          when the path to the file cannot be created
     * @throws DiskFullIOException
     *          when the Disk is full
     * @throws IOException
     *          when something else went wrong
     */
    public void putInputStream(final String path, final InputStream stream, final int streamLength) throws DiskIOException, DiskFullIOException, IOException {
        final File file = new File(path);

        // Create the parent and sub-folder path.
        final File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                // The disk-full check runs only after mkdirs fails, to tell a full disk apart from
                // other failures.
                if (!freeSpaceExists(parent)) {
                    throw new DiskFullIOException(String.format(Locale.US, "Can not create path to file because Disk is Full: %s",
                            parent.getAbsolutePath()));
                }
                throw new DiskIOException(String.format(Locale.US, "Can not create path to file: %s", parent.getAbsolutePath()));
            }
        }

        if (file.exists()) {
            // Any existing file is removed first, and its delete result is ignored.
            DiskUtils.deleteFile(file);
        }

        DiskSpaceAwareFileOutputStream stm = null;
        boolean threw = true;
        try {
            // Tracks disk space while writing.
            stm = new DiskSpaceAwareFileOutputStream(new OptimizedFileOutputStream(file), file.getAbsolutePath());
            int bytesCopied = (int)ByteStreams.copy(stream, stm);

            // A short or long copy counts as failure, so the partial file is deleted below.
            if (bytesCopied != streamLength) {
                throw new IOException(
                        String.format(Locale.US, "Could not copy entire stream to disk, input length: %d bytes copied: %d",
                                streamLength, bytesCopied));
            }
            threw = false;
        } catch (final IOException e) {
            // Deletion runs before close, while the stream is still open.
            DiskUtils.deleteFile(file);
            throw e;
        } finally {
            // Close errors are swallowed only when an exception is already being thrown, so they cannot hide it.
            Closeables.close(stm, threw);
        }
    }

    /**
     * Sets the last modified time.
     * @param path path of the file to be touched
     */
    public void touch(final String path) {
        Preconditions.checkNotNull(path);
        final File file = new File(path);
        if (file.exists()) {
            // setLastModified can fail on some file systems; failure is logged, not thrown.
            if(!file.setLastModified(TimeSpan.now().getTotalMilliseconds())) {
                DLog.errorf("Could not set last modification time to file %s", file);
            }
        }
    }
}
