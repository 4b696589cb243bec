/*
 * Exposes general download feature flags as boolean configuration values, each defaulting to true,
 * through a single shared instance.
 */
package com.amazon.avod.userdownload;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * A set of general user download configurations.
 */
public class GeneralDownloadConfig extends MediaConfigBase {

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once, under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static final GeneralDownloadConfig INSTANCE = new GeneralDownloadConfig();
    }

    public static GeneralDownloadConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /*
        Single file download
     */
    private final ConfigurationValue<Boolean> mSingleFileDownloadEnabled = newBooleanConfigValue(
        "download_singleFileDownloadEnabled_2", true
    );

    /**
     * As with the other flags here, the key string names the setting in configuration, and true is
     * the default used when no value is set.
     */
    private final ConfigurationValue<Boolean> mRecoverSessionContextIfMissing = newBooleanConfigValue(
        "download_recoverSessionContextIfMissing", true
    );

    private final ConfigurationValue<Boolean> mExternalOrphanedDownloadDeletion = newBooleanConfigValue(
        "download_externalOrphanedDownloadDeletion", true
    );

    private final ConfigurationValue<Boolean> mInternalOrphanedDownloadDeletion = newBooleanConfigValue(
        "download_internalOrphanedDownloadDeletion", true
    );

    /**
     * {@code true} iff 'single file' downloads are supported.
     */
    public boolean isSingleFileDownloadEnabled() {
        return mSingleFileDownloadEnabled.getValue();
    }
}
