/*
 * Holds the tunable retry settings read by RetriablePluginDownloader: attempt count, backoff mode,
 * minimum and maximum backoff, and growth factor. Min, max and growth factor are read once when a
 * downloader is constructed, to build its ExponentialBackoff, while the attempt count and backoff
 * flag are read again on each loop pass.
 */
package com.amazon.avod.media.download.plugin.action;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;

import java.util.concurrent.TimeUnit;

/**
 * Config class for {@link RetriablePluginDownloader}
 */
public class RetriablePluginDownloaderConfig extends MediaConfigBase {
    
    /**
     * The nested holder class creates the single instance on the first getInstance call, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final RetriablePluginDownloaderConfig INSTANCE = new RetriablePluginDownloaderConfig();
    }

    /**
     * The downloader's loop treats this as total attempts: with the default 5 it downloads at most
     * five times, and a value of 0 or less makes no attempt and returns a null file.
     */
    private final ConfigurationValue<Integer> mNumRetries = newIntConfigValue("pluginDownloader_numRetries", 5);

    private final ConfigurationValue<Boolean> mEnableExponentialBackoff = newBooleanConfigValue("pluginDownloader_enableExponentialBackoff", true);

    /**
     * When exponential backoff is disabled, this fixed value is the sleep between every pair of
     * attempts.
     */
    private final TimeConfigurationValue mMinBackOffMillis = newTimeConfigurationValue("pluginDownloader_minBackOffMillis",
            TimeSpan.fromMilliseconds(500), TimeUnit.MILLISECONDS);

    private final TimeConfigurationValue mMaxBackOffMillis = newTimeConfigurationValue("pluginDownloader_maxBackOffMillis",
            TimeSpan.fromMilliseconds(10000), TimeUnit.MILLISECONDS);

    private final ConfigurationValue<Float> mBackOffGrowthFactor = newFloatConfigValue("pluginDownloader_backOffGrowthFactor", 2f);

    public static RetriablePluginDownloaderConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public float getBackOffGrowthFactor() {
        return mBackOffGrowthFactor.getValue();
    }

    public TimeSpan getMaxBackOffMillis() {
        return mMaxBackOffMillis.getValue();
    }

    public TimeSpan getMinBackOffMillis() {
        return mMinBackOffMillis.getValue();
    }

    public int getNumRetries() {
        return mNumRetries.getValue();
    }

    public boolean isExponentialBackoffEnabled() {
        return mEnableExponentialBackoff.getValue();
    }
    
}
