/*
 * Takes the app-specific files directory on the secondary volume as a root and splits it into
 * "Public" and "Private" subfolders, so both visibilities live inside app-owned storage on the
 * card. getDirectory resolves the root, picks the subfolder and creates it when absent. A missing
 * card surfaces as FileNotFoundException from the root lookup.
 */
package com.amazon.music.externalstorage;

import android.content.Context;

import com.amazon.music.externalstorage.StorageLocationFileManager.Visibility;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A {@link StorageDirectory} that is used for the Secondary Storage when Security does not support External Public
 * storage on Secondary SDCard.
 *
 */
final class PublicNotSupportedSecondaryStorageDirectory implements StorageDirectory {

    private final Context context;

    // Media Type for which you want to check if external storage is supported. ex: Environment.DIRECTORY_MUSIC
    private final String mediaType;

    public PublicNotSupportedSecondaryStorageDirectory(final Context context, final String mediaType) {
        this.context = context;
        this.mediaType = mediaType;
    }

    private File getSecondaryExternalStorage(final Visibility visibility) throws FileNotFoundException {
        final File dir;

        final File rootDir = getSecondaryRootDirectory();

        switch (visibility) {
        case PUBLIC:
            // With a root R, PUBLIC maps to R/Public and PRIVATE to R/Private.
            dir = new File(rootDir, "Public");
            break;
        case PRIVATE:
            dir = new File(rootDir, "Private");
            break;
        default:
            throw new IllegalArgumentException(String.format("Unknown visiblity: %s type passed in.", visibility.name()));
        }
        return dir;
    }


    private File getSecondaryRootDirectory() throws FileNotFoundException {
        File rootDir = null;

        // Entry 0 is the primary volume and entry 1 the first secondary one. A null array, a
        // single entry or a null slot for an unavailable volume all leave rootDir null and end in
        // FileNotFoundException.
        File[] externalFilesDirs = context.getExternalFilesDirs(mediaType);

        if (externalFilesDirs != null) {
            if ((externalFilesDirs.length > 1) && (externalFilesDirs[1] != null)) {
                rootDir = externalFilesDirs[1];
            }
        }

        if (rootDir == null) {
            throw new FileNotFoundException("Secondary storage was not found");
        }

        return rootDir;
    }

    @Override
    public File getDirectory(final Visibility visibility) throws FileNotFoundException {
        final File dir = getSecondaryExternalStorage(visibility);

        if (!dir.exists()) {
            // The subfolder is created on first use so the caller can write into it right away.
            dir.mkdirs();
        }

        return dir;
    }
}
