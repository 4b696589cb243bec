/*
 * Holds the image downloader's tunable settings as configuration values with defaults, exposed
 * through one lazily created shared instance. Most getters return the current value as is, but a
 * few derive their result. The strategy getter downgrades multipass for short content, the
 * resolution getter picks a value by screen size, and the granularity getter parses a
 * semicolon-delimited list into integers.
 */
package com.amazon.avod.content.image;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import android.content.Context;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.playbackclient.displaymode.ScreenSizeUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImageDownloaderConfig extends MediaConfigBase {

    /**
     * Do not instantiate this class directly. Instead, use provided singleton instance from {@link ImageDownloaderConfig#getInstance()}.
     */
    private ImageDownloaderConfig() {
    }

    /** Get the singleton instance of {@link ImageDownloaderConfig}. */
    public static ImageDownloaderConfig getInstance() {
        // The holder class is loaded on the first call here. As a result, the instance is built
        // lazily and only once, and JVM class initialization prevents concurrent creation.
        return SingletonHolder.INSTANCE;
    }

    /** Holds the lazy-initialized singleton instance of {@link ImageDownloaderConfig}. */
    private static final class SingletonHolder {
        /**
         * Creating the instance runs every field initializer below in declaration order.
         */
        public static final ImageDownloaderConfig INSTANCE = new ImageDownloaderConfig();
    }

    /**
     * Defaults: a 5 s download timeout and a 1 s delay between retries.
     */
    private final TimeConfigurationValue mImageDownloadTimeout
        = newTimeConfigurationValue("playback_imageDownloadTimeoutSeconds", TimeSpan.fromSeconds(5.0), TimeUnit.SECONDS);

    private final TimeConfigurationValue mImageDownloadRetryDelay
        = newTimeConfigurationValue("playback_imageDownloadRetryDelaySeconds", TimeSpan.fromSeconds(1.0), TimeUnit.SECONDS);

    /**
     * Inclusive retry ceilings read by the retry policy: 2 by default for forward passes and 1 for
     * backward passes.
     */
    private final ConfigurationValue<Integer> mForwardImageDownloadMaxRetryCount
        = newIntConfigValue("playback_imageDownloadMaxRetryCount_forwardPass", 2);

    private final ConfigurationValue<Integer> mBackwardImageDownloadMaxRetryCount
        = newIntConfigValue("playback_imageDownloadMaxRetryCount_backwardPass", 1);

    /**
     * Whether image download across multiple content periods is supported.
     */
    private final ConfigurationValue<Boolean> mImageDownloadMultiPeriodSupported
        = newBooleanConfigValue("playback_imageDownloadMultiPeriodSupported", false);

    /**
     * Defaults to "80;40;20;10" seconds, kept as strings and parsed on every read.
     */
    private final ConfigurationValue<List<String>> mSortedImageDownloadGranularitiesInSeconds
        = newSemicolonDelimitedStringListConfigurationValue("playback_sortedImageDownloadGranularitiesInSeconds", new String[]{"80", "40", "20", "10"});

    /**
     * Cache ceiling in megabytes, 50 by default.
     */
    private final ConfigurationValue<Float> mMaxImageCacheSizeMB
        = newFloatConfigValue("playback_imageDownloadMaxCacheSizeMB", 50.0f);

    /**
     * Content must be longer than this, 10 minutes by default, for a configured multipass strategy
     * to be kept.
     */
    private final TimeConfigurationValue mMinDurationForMultipass
        = newTimeConfigurationValue("playback_imageDownloadMinDurationMultipassSeconds", TimeSpan.fromMinutes(10L), TimeUnit.SECONDS);

    /**
     * Defaults to MULTIPASS and is tagged with the server configuration type.
     */
    private final ConfigurationValue<ImageDownloadStrategy> mImageDownloadStrategy
            = newEnumConfigValue("playback_dynamicImageDownloadStrategy", ImageDownloadStrategy.MULTIPASS, ImageDownloadStrategy.class, ConfigType.SERVER);

    /**
     * Horizontal thumbnail width in pixels: 240 for compact screens and 320 otherwise.
     */
    private final ConfigurationValue<Integer> mCompactDeviceHorizontalImageResolution
            = newIntConfigValue("playback_compactDeviceTrickplayHorizonalResolution", 240);

    private final ConfigurationValue<Integer> mRegularDeviceHorizontalImageResolution
            = newIntConfigValue("playback_regularDeviceTrickplayHorizonalResolution", 320);

    /**
     * Defaults to 0.9.
     */
    private final ConfigurationValue<Float> mMinPercentageRequiredToShowThumbnails
            = newFloatConfigValue("playback_minPercentageRequiredToShowThumbnails", 0.9f);

    /**
     * Defaults to zero milliseconds.
     */
    private final TimeConfigurationValue mImageDownloadTickInterval
        = newTimeConfigurationValue("playback_imageDownloadTickIntervalMillis", TimeSpan.fromMilliseconds(0L), TimeUnit.MILLISECONDS);

    private final TimeConfigurationValue mDurationThresholdForCurrentTierMultipass
            = newTimeConfigurationValue("playback_durationThresholdForCurrentTierMultipassSeconds", TimeSpan.fromMinutes(1L), TimeUnit.SECONDS);

    public TimeSpan getDurationThresholdForCurrentTierMultipass() {
        return mDurationThresholdForCurrentTierMultipass.getValue();
    }

    public int getBackwardImageDownloadMaxRetryCount() {
        return mBackwardImageDownloadMaxRetryCount.getValue();
    }

    public int getForwardImageDownloadMaxRetryCount() {
        return mForwardImageDownloadMaxRetryCount.getValue();
    }

    public TimeSpan getImageDownloadRetryDelay() {
        return mImageDownloadRetryDelay.getValue();
    }

    public ImageDownloadStrategy getImageDownloadStrategy(final long mediaDurationNanos) {
        // Strictly greater: with the 10-minute default, both an 8-minute window and an exactly
        // 10-minute window give false.
        final boolean longEnough = mMinDurationForMultipass.getValue().getTotalNanoSeconds() < mediaDurationNanos;
        final ImageDownloadStrategy configStrategy = mImageDownloadStrategy.getValue();

        // Only MULTIPASS is downgraded; any other configured strategy is returned unchanged
        // regardless of length.
        if (configStrategy.equals(ImageDownloadStrategy.MULTIPASS) && !longEnough) {
            DLog.logf("Falling back to serial because content duration is too short for multipass");
            return ImageDownloadStrategy.SERIAL;
        }

        return configStrategy;
    }

    public TimeSpan getImageDownloadTickInterval() {
        return mImageDownloadTickInterval.getValue();
    }

    public TimeSpan getImageDownloadTimeout() {
        return mImageDownloadTimeout.getValue();
    }

    public int getImageHorizontalResolution(final Context context) {
        Preconditions.checkNotNull(context, "context");
        // Screen size alone decides which of the two resolution values is returned.
        if (ScreenSizeUtils.isCompactDevice(context)) {
            return mCompactDeviceHorizontalImageResolution.getValue();
        } else {
            return mRegularDeviceHorizontalImageResolution.getValue();
        }
    }

    public float getMaxImageCacheSizeMB() {
        return mMaxImageCacheSizeMB.getValue();
    }

    public float getMinPercentageRequiredToShowThumbnails() {
        return mMinPercentageRequiredToShowThumbnails.getValue();
    }

    /**
     * Keeps the configured order and skips each entry that fails to parse, logging it. For
     * example, "80;x;20" gives [80, 20], and a list with no valid entries gives an empty list.
     */
    public List<Integer> getSortedImageDownloadGranularitiesInSeconds() {
        final List<Integer> granularityList = new ArrayList<>();

        for (final String granularity : mSortedImageDownloadGranularitiesInSeconds.getValue()) {
            try {
                granularityList.add(Integer.parseInt(granularity));
            } catch (final NumberFormatException e) {
                DLog.warnf("Unable to parse image download granularity: %s, error: %s", granularity, e);
            }
        }

        return granularityList;
    }

    public boolean isMultiPeriodSupported() {
        return mImageDownloadMultiPeriodSupported.getValue();
    }
}
