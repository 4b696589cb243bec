/*
 * Tests whether the secondary volume is writable by creating and then deleting a test directory
 * inside both its PUBLIC (media) and PRIVATE (files) directories. It answers true only when both
 * succeed. Failure to locate the volume is logged and counts as not writable.
 */
package com.amazon.music.externalstorage;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StorageUtil {

    private static final Logger LOG = LoggerFactory.getLogger(StorageUtil.class);

    public static boolean canDeviceWriteToSdCard(Context context, String mediaType) {
        // The media-dirs strategy is used here whatever the device configuration turns out to be.
        StorageDirectory storageDirectory = new PublicSupportedSecondaryStorageDirectory(context, mediaType);

        boolean writeToPublic = canWriteToStorage(storageDirectory, StorageLocationFileManager.Visibility.PUBLIC);
        boolean writeToPrivate = canWriteToStorage(storageDirectory, StorageLocationFileManager.Visibility.PRIVATE);

        return writeToPublic && writeToPrivate;
    }

    /**
     * Returns false for null arguments or a missing volume. The probed path is dir/testDirectory,
     * and any folder already there is deleted first so that mkdirs reports whether creation itself
     * works.
     */
    private static boolean canWriteToStorage(StorageDirectory storageDirectory, StorageLocationFileManager.Visibility visibility) {
        boolean canCreate = false;

        if (storageDirectory == null) {
            LOG.warn("canWriteToStorage called with a null StorageDirectory. Visibility: " + visibility);
            return false;
        }

        if (visibility == null) {
            LOG.warn("canWriteToStorage called with a null Visibility.");
            return false;
        }

        String absPath = "";

        try {
            File dir = storageDirectory.getDirectory(visibility);
            String directory = File.separator + "testDirectory";
            String fileName = directory + File.separator + "testFile.txt";
            absPath = dir.getAbsolutePath();
            File file = new File(absPath + fileName);
            File parent = file.getParentFile();

            if (parent != null) {
                if (parent.exists()) {
                    // delete fails on a non-empty folder, which leaves it in place and makes
                    // mkdirs return false.
                    deleteFolder(parent);
                }
                canCreate = parent.mkdirs();
            }

            // Remove the test directory again once it was created
            if (canCreate && dir != null && parent != null && parent.exists()) {
                deleteFolder(parent);
            }
        } catch (FileNotFoundException e) {
            LOG.trace("canWriteToStorage error: visibility: " + visibility + " error: " + e.getMessage(), e);
        }

        LOG.debug("canWriteToStorage: " + canCreate + " visibility: " + visibility + " AbsolutePath: " + absPath);
        return canCreate;
    }

    public static void deleteFolder(File dir) {
        try {
            // File.delete reports failure by returning false rather than throwing. The catch
            // covers runtime exceptions such as SecurityException.
            boolean deleted = dir.delete();
            LOG.debug("delete: " + dir + " : " + deleted);
        } catch (Exception e) {
            LOG.error("Unable to delete a temp folder: " + dir, e);
        }
    }
}
