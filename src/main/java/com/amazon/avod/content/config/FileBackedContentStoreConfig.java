package com.amazon.avod.content.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Server settings of the file-backed content store.
 */
public class FileBackedContentStoreConfig extends MediaConfigBase {
    public static final FileBackedContentStoreConfig INSTANCE = new FileBackedContentStoreConfig();

    /** Whether manifests are stored gzip-compressed. */
    private final ConfigurationValue<Boolean> mShouldStoreCompressedManifest =
            newBooleanConfigValue("playback_fileBackedContentStoreCompressManifest", true);

    /** Whether deleting a download removes its whole folder rather than only the files the store knows. */
    private final ConfigurationValue<Boolean> mShouldDownloadDeleteEntireFolder =
            newBooleanConfigValue("playback_fileBackedContentStoreDownloadDeleteEntireFolder", true);

    /**
     * Package-private: classes in this package can make their own instances besides INSTANCE.
     */
    FileBackedContentStoreConfig() {
    }

    /**
     * Both settings default to true when the configuration holds no value.
     */
    public boolean shouldStoreCompressedManifest() {
        return mShouldStoreCompressedManifest.getValue();
    }

    public boolean shouldDownloadDeleteEntireFolder() {
        return mShouldDownloadDeleteEntireFolder.getValue();
    }
}
