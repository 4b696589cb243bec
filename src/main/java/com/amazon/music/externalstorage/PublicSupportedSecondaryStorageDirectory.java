/*
 * Resolves the secondary volume's directory for a visibility by asking the platform for one
 * directory per volume and taking the second entry. PRIVATE uses the app files dirs for mediaType
 * and PUBLIC uses the app media dirs. getDirectory creates the chosen directory when missing and
 * passes on FileNotFoundException when no secondary volume is reported.
 */
package com.amazon.music.externalstorage;

import android.content.Context;

import com.amazon.music.externalstorage.StorageLocationFileManager.Visibility;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A {@link StorageDirectory} that is used for the Secondary Storage on API 21 and beyond.
 *
 */
final class PublicSupportedSecondaryStorageDirectory implements StorageDirectory {

    private final Context context;

    // Media Type for which you want to check if external storage is supported. ex: Environment.DIRECTORY_MUSIC
    private final String mediaType;

    public PublicSupportedSecondaryStorageDirectory(final Context context, final String mediaType) {
        this.context = context;
        this.mediaType = mediaType;
    }

    private File getSecondaryExternalStorage(final Visibility visibility) throws FileNotFoundException {
        final File dir;
        File[] externalStorageFiles;

        switch (visibility) {
        case PRIVATE:
            externalStorageFiles = context.getExternalFilesDirs(mediaType);
            break;
        case PUBLIC:
            // getExternalMediaDirs is a Lollipop platform call whose directories can be indexed by
            // the media scanner.
            externalStorageFiles = context.getExternalMediaDirs();
            break;
        default:
            throw new IllegalArgumentException(String.format("Unknown visiblity: %s type passed in.", visibility.name()));
        }

        // Index 1 is the first secondary volume. A null array, only one entry, or a null slot for
        // an unmounted volume all mean no card.
        if ((externalStorageFiles == null) || (externalStorageFiles.length <= 1) || (externalStorageFiles[1] == null)) {
            throw new FileNotFoundException("Secondary storage was not found");
        } else {
            dir = externalStorageFiles[1];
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
