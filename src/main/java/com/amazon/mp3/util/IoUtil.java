package com.amazon.mp3.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class IoUtil
{
    private static final String LOGTAG = IoUtil.class.getSimpleName();

    /**
     * Closes an {@link SQLiteDatabase}, doing nothing if it is null.
     *
     * @param database The {@link SQLiteDatabase} to close.
     * @return True if successfully closed, false otherwise.
     */
    public static boolean close(SQLiteDatabase database) {
        // A null database returns false, the same result as a failed close, so callers cannot tell
        // the two apart.
        if (database != null) {
            try {
                database.close();
            } catch (SQLiteException e) {
                // The message says "delete", but this branch only runs when close throws
                // SQLiteException.
                Log.error(LOGTAG, "failed to delete database");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Closes a {@link java.io.Closeable} resource, doing nothing if it is null.
     *
     * @param closeable The {@link Closeable} to close.
     * @return True if successfully closed, false otherwise.
     */
    public static boolean close(Closeable closeable) {
        // Null gives false, like an IOException, and no log is written for either case.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes all files within a specified directory.
     *
     * @param path The directory whose files will be deleted.
     */
    public static void deleteFilesInDirectory(String path) {
        deleteFilesInDirectory(path, false);
    }

    /**
     * Deletes all files within a specified directory, optionally
     * recursively deleting files within subdirectories.
     *
     * @param path The directory whose files will be deleted.
     * @param recursive True to recursively delete files in subdirectories, false
     *            otherwise.
     */
    public static void deleteFilesInDirectory(String path, boolean recursive) {
        if (path == null) {
            return;
        }

        File directory = new File(path);

        // A missing or unwritable directory is skipped without any log, so the caller gets no sign
        // that nothing was deleted.
        if (!directory.exists() || !directory.canWrite()) {
            return;
        }

        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                try {
                    // Children are emptied first so that the delete call below can remove the
                    // then-empty subdirectory. Without the recursive flag, a non-empty
                    // subdirectory fails to delete and only a warning is logged.
                    if (file.isDirectory() && recursive) {
                        deleteFilesInDirectory(file.getAbsolutePath(), true);
                    }

                    if (!file.delete()) {
                        Log.warning(LOGTAG, "Couldn't delete file: %s", file.toString());
                    }
                } catch (SecurityException e) {
                    Log.warning(LOGTAG, "Couldn't delete file: %s", file.toString());
                }
            }
        }
    }

    /**
     * Fetch the available space for the given path.
     *
     * @param path
     *            The directory whose available space will be returned.
     * @return Number of free bytes for the path specified.
     */
    public static long getFreeSpaceForPath(String path) {
        long freeSpace = 0;

        if (path != null) {
            try {
                StatFs statFs = new StatFs(path);
                // The cast to long comes before the multiply so the int product cannot overflow.
                // For example, 1,000,000 blocks times 4096 bytes is 4,096,000,000, which is above
                // Integer.MAX_VALUE.
                freeSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            } catch (RuntimeException ioe) {
            }
        }
        return freeSpace;
    }

    /**
     * Fetch the total space for the given path.
     *
     * @param path
     *            The directory whose total space will be returned.
     * @return Number of total bytes space specified by the path.
     */
    public static long getTotalSpaceForPath(String path) {
        long totalSpace = 0;

        if (path != null) {
            try {
                StatFs statFs = new StatFs(path);
                // The cast is widened before multiplying for the same overflow reason as the
                // free-space calculation.
                totalSpace = (long) statFs.getBlockSize() * statFs.getBlockCount();
            } catch (RuntimeException ioe) {
            }
        }

        return totalSpace;
    }

    /**
     * Renders the contents of an {@link InputStream} as a String.
     * 
     * @param inputStream The {@link InputStream} to read into a String
     * @return The content of the {@code inputStream} as a String, decoded as
     *         UTF-8, if possible.
     */
    public static String streamToString(InputStream inputStream) {
        String stringOutput = "";

        try {
            // available() is only a sizing hint for the buffer. The loop below reads until -1
            // whatever value it reports.
            int available = inputStream.available();

            // A floor of 32 bytes keeps a reported 0 or a negative value from setting the initial
            // capacity.
            if (available <= 32) {
                available = 32;
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(available);
            byte[] byteBuffer = new byte[8192];

            int bytesRead = -1;

            while ((bytesRead = inputStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                outputStream.write(byteBuffer, 0, bytesRead);
            }

            // If UTF-8 is unsupported, the platform default charset is used instead.
            try {
                stringOutput = outputStream.toString("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                stringOutput = outputStream.toString();
            }
        } catch (IOException e) {
            Log.warning(LOGTAG, "Error reading input stream", e);
        }

        return stringOutput;
    }
}
