/*
 * Exposes one boolean switch through a lazily created singleton: whether downloads through the
 * Player SDK are enabled, true by default.
 */
package com.amazon.avod.userdownload;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Configuration for whether downloads through the Player SDK are enabled.
 */
public class PlayerSdkDownloadConfig extends MediaConfigBase {

    /**
     * The holder class delays creating the instance until getInstance is first called.
     */
    private static class SingletonHolder {
        private static final PlayerSdkDownloadConfig INSTANCE = new PlayerSdkDownloadConfig();
    }

    public static PlayerSdkDownloadConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keyed by this config name, with true as the default value.
     */
    private final ConfigurationValue<Boolean> mEnablePlayerSdkDownloads = newBooleanConfigValue("playbackdownload_enablePlayerSdkDownload", true);

    public boolean enablePlayerSdkDownloads() {
        return mEnablePlayerSdkDownloads.getValue();
    }

}
