package com.amazon.avod.fileio;

import android.os.StatFs;

import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/** Provide utilities for interacting with disk. */
public class DiskUtils {
    /**
     * Interface to handle call backs for deleting files
     */
    public interface DeletionProgressListener {
        /**
         * Report progress for deleting {@code numberOfFiles}. Called once per deleted file,
         * so call backs should be kept short.
         * @param numberOfFiles Number of files deleted so far
         */
        void onProgress(final int numberOfFiles);
    }

    /**
     * Delete file.
     *
     * @param file File to delete
     * @return true if the file and all sub-files/directories have been removed
     */
    public static boolean deleteFile(final File file) {
        return deleteFile(file, Optional.<DeletionProgressListener>absent());
    }

    /**
     * Delete file.
     *
     * @param file File to delete
     * @param progressListener optional callback to report how many files have been deleted.
     * @return true if the file and all sub-files/directories have been removed
     */
    public static boolean deleteFile(final File file, final Optional<DeletionProgressListener> progressListener) {
        return delete(file, progressListener, true);
    }

    /**
     * Get available disk space in bytes based on block size and free block count.
     *
     * @see StatFs for more information
     * @param diskStats StatFs
     * @return disk space in bytes
     */
    public static long getDiskSpace(final StatFs diskStats) {
        // Cast before multiplying, so the product cannot overflow int: 4096 bytes times 1,000,000
        // blocks is about 4.1e9, above Integer.MAX_VALUE.
        return (long)diskStats.getBlockSize() * diskStats.getAvailableBlocks();
    }

    /**
     * Get available space in bytes for the device that the provided filesystem path exists on.
     * @see #getDiskSpace(StatFs)
     * @param path file system path
     * @return available disk space in bytes for the containing device
     */
    public static long getDiskSpace(final String path) {
        return getDiskSpace(new StatFs(path));
    }

    /**
     * Get the permissions of a file in the format rwx, where the location of the character indicates the type of
     * permission that is granted.
     */
    private static String getPermissionsForFile(final File file) {
        return String.format(Locale.US, "%c%c%c",
                file.canRead() ? 'r' : '-',
                file.canWrite() ? 'w' : '-',
                file.canExecute() ? 'x' : '-'
        );
    }

    /**
     * Compute the safety margin of space, in bytes, to reserve
     * Currently we will use 2 blocks
     */
    private static long getSafetyMarginBytes(final StatFs statFs) {
        // For example, a 4096-byte block size gives an 8192-byte margin.
        return 2L * statFs.getBlockSize();
    }

    /**
     * Return the total size on disk, in bytes, of all the files in the provided directory, recursively.
     * Sub-directory names are considered to have size = 1 block
     *
     * @param directory the directory
     * @return the size on disk, in bytes, of all the files in the directory, recursively,
     * or 0 if the directory doesn't exist
     */
    public static long getSizeRecursiveInBytes(final File directory) {
        Preconditions.checkNotNull(directory, "directory");

        if (!directory.exists()) {
            return 0;
        }

        StatFs statFs = new StatFs(directory.getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        // A negative block size falls back to 4096.
        if (blockSize < 0) {
            blockSize = 4096;
        }

        long totalUsedBytes = 0;
        // The traversal includes the root itself, so an existing directory counts at least one
        // block.
        for (final File file : Files.fileTraverser().breadthFirst(directory)) {
            if (file.isDirectory()) {
                totalUsedBytes += blockSize;
            } else {
                long fileSize = file.length();
                // Rounds each file up to whole blocks: with 4096-byte blocks, 5000 bytes leaves
                // 904, adds 3192 and counts 8192. Empty files count 0.
                long bytesLastBlock = fileSize % blockSize;
                if (bytesLastBlock != 0) {
                    fileSize += blockSize - bytesLastBlock;
                }
                totalUsedBytes += fileSize;
            }
        }

        return totalUsedBytes;
    }

    /**
     * Delete a file, or only the contents of a directory.
     *
     * @see DiskUtils#deleteFile(File)
     *
     * @param fileToDelete the file to be deleted
     * @param progressListener optional listener to notify the progress of a delete
     * @param allowDploy true to delete the file itself, false to delete only the contents of a directory
     * @return true if everything targeted has been removed
     */
    private static boolean delete(final File fileToDelete, final Optional<DeletionProgressListener> progressListener,
                                  final boolean allowDploy) {
        // Missing targets count as deleted. A plain file counts as done when only directory
        // contents were asked for.
        if (!fileToDelete.exists() || (!allowDploy && !fileToDelete.isDirectory())) {
            return true;
        }

        boolean succeeded = false;

        if (!allowDploy) {
            final Deque<File> files = Lists.newLinkedList();

            //Populate the initial queue with the files in the directory rather than adding the
            //directory itself, so the directory is kept.
            final File[] list = fileToDelete.listFiles();
            // listFiles returns null when it cannot read the directory; succeeded stays false and
            // the warnings below are logged.
            if (list != null) {
                final List<File> filesList = Arrays.asList(list);
                files.addAll(filesList);
                succeeded = innerDelete(files, progressListener);
            }
        } else {
            //Add the root to the queue so it is deleted along with its contents
            final Deque<File> files = Lists.newLinkedList();
            files.add(fileToDelete);

            succeeded = innerDelete(files, progressListener);
        }

        if (!succeeded) {
            DLog.warnf("Unable to delete: %s", DLog.maskString(fileToDelete.getAbsolutePath()));
            DLog.warnf(
                    "Permissions: %s, Parent Permissions: %s",
                    getPermissionsForFile(fileToDelete),
                    (fileToDelete.getParentFile() != null) ? getPermissionsForFile(fileToDelete.getParentFile()) : null);
            DLog.warnf("If permissions are good, there is likely an open stream to the file somewhere...");
        }

        return succeeded;
    }

    /**
     * Iterative file deletion. Note that there are many edge cases where this can fail which
     * are out of our control.
     *
     * @param worklist A populated queue the includes all the targets to delete
     * @param progressListener optional listener to notify the progress of a delete
     * @return true if the file and all sub-files/directories have been removed
     */
    private static boolean innerDelete(final Deque<File> worklist,
                                       final Optional<DeletionProgressListener> progressListener) {
        int filesDeleted = 0;
        final DeletionProgressListener listener = progressListener.orNull();

        while (!worklist.isEmpty()) {
            // Used as a stack (LIFO), so the most recently pushed children are handled first.
            final File file = worklist.pop();
            if (file.isDirectory()) {
                final File[] listFiles = file.listFiles();
                // An unreadable directory stops the whole delete; anything already removed stays
                // removed.
                if (listFiles == null) {
                    return false;
                }

                if (listFiles.length > 0) {
                    //Push the directory back so it is revisited after its children
                    worklist.push(file);

                    for (final File freshTarget : listFiles) {
                        worklist.push(freshTarget);
                    }
                    continue;
                }
            }

            // Directories count toward progress too, once they are deleted.
            if (file.delete()) {
                filesDeleted++;
                if (listener != null) {
                    listener.onProgress(filesDeleted);
                }
            } else {
                // Stops at the first failure and reports nothing further to the listener.
                return false;
            }
        }

        return true;
    }

    /**
     * Parse IOException thrown during a file write and look for disk full exceptions, re-throwing as
     * DiskFullIOException or DiskIOException
     */
    static void parseRethrowFileWriteIOException(final IOException e, final String filePath, final long bytesToWrite) throws DiskIOException {
        // Stays -1 when StatFs fails before the space is read.
        long availableSpace = -1;
        try {
            StatFs statFs = new StatFs(filePath);
            availableSpace = DiskUtils.getDiskSpace(statFs);
            long touchMarginBytes = getSafetyMarginBytes(statFs);
            // availableSpace is inside the safety margin of bytesToWrite ==> treat like a disk full
            if (availableSpace < bytesToWrite + touchMarginBytes) {
                throw new DiskFullIOException(bytesToWrite, availableSpace, e.getMessage());
            }

            throw new DiskIOException(e.getMessage());
        } catch (DiskIOException fwe) {
            throw fwe;
        } catch (Exception parseEx) {
            DLog.exceptionf(parseEx);
        }

        // If we get here something went wrong trying to examine the disk status and parse the exception
        throw new DiskIOException(e.getMessage());
    }
}
