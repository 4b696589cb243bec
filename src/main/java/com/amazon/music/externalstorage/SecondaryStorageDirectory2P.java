/*
 * Resolves secondary-volume directories in two ways. PRIVATE uses the second entry of
 * getExternalFilesDirs. PUBLIC puts mediaType under the path held in the SECONDARY_STORAGE
 * environment variable. getDirectory creates the result when missing, and a missing volume or an
 * unwritable root raises FileNotFoundException.
 */
package com.amazon.music.externalstorage;

import android.content.Context;

import com.amazon.music.externalstorage.StorageLocationFileManager.Visibility;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A {@link StorageDirectory} that is used for the Secondary Storage when Security supports External storage on
 * Secondary SDCard.
 *
 */
final class SecondaryStorageDirectory2P implements StorageDirectory {

    private final Context context;

    // Media Type for which you want to check if external storage is supported. ex: Environment.DIRECTORY_MUSIC
    private final String mediaType;

    public SecondaryStorageDirectory2P(final Context context, final String mediaType) {
        this.context = context;
        this.mediaType = mediaType;
    }

    private File getSecondaryExternalStorage(final Visibility visibility) throws FileNotFoundException {
        File dir;

        switch (visibility) {
        case PRIVATE:
            File[] externalStorageFiles = context.getExternalFilesDirs(mediaType);

            // Same secondary-slot rule as the other strategies: a null array, length of one or
            // less, or a null entry at index 1 means no card.
            if (externalStorageFiles == null || (externalStorageFiles.length <= 1) || (externalStorageFiles[1] == null)) {
                throw new FileNotFoundException("Secondary storage was not found");
            } else {
                dir = externalStorageFiles[1];
            }
            break;
        case PUBLIC:
            // The root named by the variable must be writable, not just present. For example, a
            // value S with mediaType M gives the directory S/M. An unset variable throws.
            String secondaryStorage = System.getenv("SECONDARY_STORAGE");

            if (secondaryStorage != null && new File(secondaryStorage).canWrite()) {
                dir = new File(secondaryStorage + "/" + mediaType);
            } else {
                throw new FileNotFoundException("Secondary Storage was not found.");
            }
            break;
        default:
            throw new IllegalArgumentException(String.format("Unknown visiblity: %s type passed in.", visibility.name()));
        }

        return dir;
    }

    @Override
    public File getDirectory(final Visibility visibility) throws FileNotFoundException {
        final File dir = getSecondaryExternalStorage(visibility);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }
}
