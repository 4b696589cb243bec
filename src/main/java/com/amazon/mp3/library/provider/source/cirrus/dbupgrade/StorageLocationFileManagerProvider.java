/*
 * Keeps one lazily created StorageLocationFileManager for the music directory, shared by the
 * migration helpers so that each track does not build its own.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.os.Environment;

import com.amazon.music.externalstorage.StorageLocationFileManager;

class StorageLocationFileManagerProvider {

    private static StorageLocationFileManagerProvider sInstance;

    private StorageLocationFileManager mStorageLocationFileManager;

    private StorageLocationFileManagerProvider() {
    }

    /**
     * The method is synchronized so that concurrent first calls create and init only one instance.
     * The context from the first call is the one used, and later contexts are ignored.
     */
    public static synchronized StorageLocationFileManagerProvider getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new StorageLocationFileManagerProvider();
            sInstance.init(context);
        }
        return sInstance;
    }

    private void init(final Context context) {
        mStorageLocationFileManager = StorageLocationFileManager.create(context, Environment.DIRECTORY_MUSIC);

    }

    public StorageLocationFileManager getFileManager() {
        return mStorageLocationFileManager;
    }
}
