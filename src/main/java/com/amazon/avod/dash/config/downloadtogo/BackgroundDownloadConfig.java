package com.amazon.avod.dash.config.downloadtogo;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.dash.quality.heuristic.DownloadConfig;
import com.amazon.avod.dash.config.g2s2.G2S2DownloadConfig;

/**
 * Class defines configuration values related to setting the DASH settings
 * in Graph 2 and SBH that determine aggressiveness of background downloads
 * Because of the use of inner static class there is only one instance of this
 * singleton
 */
public class BackgroundDownloadConfig extends G2S2DownloadConfig implements DownloadConfig {

    /**
     * Defaults to 5 concurrent requests when the key is not configured; it is read again on each
     * getMaxConcurrentRequests call.
     */
    private final ConfigurationValue<Integer> mMaxConcurrentRequests =
            newIntConfigValue("playback_dashBackgroundDownloadMaxConcurrentRequests", 5);

    /**
     * This is a private constructor so that all operations are funneled through
     * getInstanceForBackgroundDownload()
     */
    private BackgroundDownloadConfig() {}

    /**
     * Since there is only 1 of these configs, provide access to the static singleton method
     * @return BackgroundDownloadConfig singleton
     */
    public static BackgroundDownloadConfig getInstanceForBackgroundDownload() {
        // All callers share this one instance; the holder class is initialized only on first
        // access, so the config values are not created until needed.
        return SingletonHolder.INSTANCE;
    }
    /**
     * Return the maximum number of concurrent background download requests
     */
    @Override
    public  int getMaxConcurrentRequests() {
        // Unboxes the configured Integer; the value comes from configuration on every call, so
        // changes can take effect without a new instance.
        return mMaxConcurrentRequests.getValue();
    }

    /**
     * Called to initialize a lazy singleton
     */
    private static class SingletonHolder {
        /**
         * Class initialization in the JVM runs once and is thread-safe, so exactly one instance is
         * created even with concurrent first calls.
         */
        private static BackgroundDownloadConfig INSTANCE = new BackgroundDownloadConfig();
    }
}
