package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigurationValue;

/**
 * Server settings of the player's disk storage.
 */
public class DiskStorageConfig extends MediaConfigBase {
    /**
     * The constructor is package-private, so code outside this package uses this instance.
     */
    public static final DiskStorageConfig INSTANCE = new DiskStorageConfig();

    /** Size of the buffer of the gzip streams used to read and write compressed files; 8 KB by default. */
    private final ConfigurationValue<Integer> mGzipBufferSizeBytes =
            newIntConfigValue("playback_diskStorageGzipBufferSizeBytes", 8 * 1024);

    DiskStorageConfig() {
    }

    /**
     * Read on each call, not cached here.
     */
    public int getGzipBufferSizeBytes() {
        return mGzipBufferSizeBytes.getValue();
    }
}
