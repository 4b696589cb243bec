/*
 * Finds the private podcast storage directory through StorageLocationFileManager and empties it.
 * deleteDirectory removes everything under the root directory, recursively, but keeps the root
 * itself. A file that cannot be deleted is logged and skipped, so one failure does not stop the
 * rest of the sweep.
 */
package com.amazon.podcast.downloads;

import android.content.Context;
import android.os.Environment;

import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Storage {

    private static Logger logger = LoggerFactory.getLogger(Storage.class.getSimpleName());

    private final Context context;

    public Storage(Context context) {
        this.context = context;
    }

    /**
     * Works depth first: a subdirectory is emptied before its own delete is tried, because
     * File.delete fails on a directory that is not empty. A missing or read-only directory is
     * skipped without logging, and listFiles returns null on an I/O error.
     */
    private void deleteFilesInDirectory(File directory) {
        if (directory.exists()) {
            if (directory.canWrite()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        try {
                            if (file.isDirectory()) {
                                deleteFilesInDirectory(file);
                            }
                            if (!file.delete()) {
                                logger.warn("Storage", "Couldn't delete file: %s", file.toString());
                            }
                        } catch (Exception except) {
                            logger.warn("Storage", "Couldn't delete file: %s", file.toString());
                        }
                    }
                }
            }
        }
    }

    public void deleteDirectory() {

        this.deleteFilesInDirectory(getRootDestination());
    }

    public File getRootDestination() {
        // A new file manager is created on each call, so the preferred directory is looked up
        // again every time.
        final StorageLocationFileManager fileManager =
                StorageLocationFileManager.create(context, Environment.DIRECTORY_PODCASTS);

        final File directory = fileManager.getPreferredStorageDirectory(StorageLocationFileManager.Visibility.PRIVATE);

        logger.debug("preferred storage directory {}", directory.getAbsoluteFile());
        logger.debug("is directory writable {}",fileManager.isStorageLocationWritable(directory));

        return directory;
    }
}
