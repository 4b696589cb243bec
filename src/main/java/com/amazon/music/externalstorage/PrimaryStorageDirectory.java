package com.amazon.music.externalstorage;

import android.content.Context;
import android.os.Environment;

import com.amazon.music.externalstorage.StorageLocationFileManager.Visibility;

import java.io.File;

/**
 * A {@link StorageDirectory} that is used for the Primary SDcard.
 *
 */
final class PrimaryStorageDirectory implements StorageDirectory {

    private final Context context;

    // Media Type for which you want to check if external storage is supported. ex: Environment.DIRECTORY_MUSIC
    private final String mediaType;

    public PrimaryStorageDirectory(final Context context, final String mediaType) {
        this.context = context;
        this.mediaType = mediaType;
    }

    /**
     * Returns the primary external storage directory for the media type. PRIVATE is app-specific;
     * PUBLIC is the shared directory for the media type.
     */
    @Override
    public File getDirectory(final Visibility visibility) {
        File dir;

        switch (visibility) {
        case PRIVATE:
            // May be null when the primary external storage is not available; callers receive it
            // as is.
            dir = context.getExternalFilesDir(mediaType);
            break;
        case PUBLIC:
            // Unlike the PRIVATE branch, this directory is not created here.
            dir = Environment.getExternalStoragePublicDirectory(mediaType);
            break;
        default:
            // Only reachable if a new Visibility value is added without a matching case.
            throw new IllegalArgumentException(String.format("Unknown visibility: %s type passed in.", visibility.name()));
        }

        return dir;
    }
}
