/*
 * Creates, writes and deletes image files under one root directory, handing the disk work to
 * DiskStorage. Writes and deletes both take the write lock that FileLockManager returns for the
 * file's absolute path, so these operations on the same path exclude each other. Storage failures
 * are rethrown as ContentException carrying a content error code.
 */
package com.amazon.avod.content.image;

import static com.amazon.avod.content.ContentException.ContentError.DISK_ERROR;
import static com.amazon.avod.content.ContentException.ContentError.DISK_FULL;
import static com.amazon.avod.content.ContentException.ContentError.NETWORK_ERROR;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.fileio.DiskFullIOException;
import com.amazon.avod.fileio.DiskIOException;
import com.amazon.avod.media.framework.storage.DiskStorage;
import com.amazon.avod.media.framework.storage.FileLockManager;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;

public class ImageFileManager {
    private final FileLockManager mLockManager;
    private final DiskStorage mDiskStorage;
    private final File mRootDir;

    public ImageFileManager(final FileLockManager fileLockManager,
                            final DiskStorage diskStorage, final File rootDir) {
        mLockManager = Preconditions.checkNotNull(fileLockManager, "lockManager");
        mDiskStorage = Preconditions.checkNotNull(diskStorage, "diskStorage");
        mRootDir = Preconditions.checkNotNull(rootDir, "rootDir");
    }


    /**
     * Only builds a File under the root; nothing touches the disk until saveToFile writes to it.
     */
    public File createFile(final String fileName) {
        Preconditions.checkNotNull(fileName, "fileName");
        return new File(mRootDir, fileName);
    }

    public void deleteFile(final File file) throws ContentException {
        // Stays null if acquiring the lock throws, which is why the finally block checks it before
        // unlocking.
        Lock writeLock = null;
        try {
            writeLock = acquireWriteLock(file);
            mDiskStorage.delete(file.getAbsolutePath());
        } catch (final DiskIOException e) {
            throw new ContentException(DISK_ERROR, e.getMessage(), e);
        } finally {
            if (null != writeLock) {
                writeLock.unlock();
            }
        }
    }

    /**
     * Blocks until the lock for this absolute path is held. The caller owns the unlock, and both
     * callers release it in finally.
     */
    private Lock acquireWriteLock(final File file) {
        final Lock writeLock = mLockManager.getWriteLock(file.getAbsolutePath());
        writeLock.lock();
        return writeLock;
    }

    /**
     * Exceptions are mapped in this order: disk full becomes DISK_FULL, other disk failures become
     * DISK_ERROR, and any remaining IOException becomes NETWORK_ERROR. The lock is released in
     * every case.
     */
    public void saveToFile(final InputStream inputStream, final int contentLength, final File file) throws ContentException {
        Lock writeLock = null;
        try {
            writeLock = acquireWriteLock(file);
            mDiskStorage.putInputStream(file.getAbsolutePath(), inputStream, contentLength);
        } catch (final DiskFullIOException e) {
            throw new ContentException(DISK_FULL, e.getMessage(), e);
        } catch (final DiskIOException e) {
            throw new ContentException(DISK_ERROR, e.getMessage(), e);
        } catch (final IOException e) {
            throw new ContentException(NETWORK_ERROR, e.getMessage(), e);
        } finally {
            if (null != writeLock) {
                writeLock.unlock();
            }
        }
    }

}
