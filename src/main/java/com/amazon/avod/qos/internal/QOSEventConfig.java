/*
 * Holds the QOS batching settings as named configuration values with defaults, and exposes them
 * through one shared INSTANCE; the getters read the configured value on each call rather than
 * caching it.
 */
package com.amazon.avod.qos.internal;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.events.batch.BatchedEventConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.util.DataUnit;

import java.util.concurrent.TimeUnit;

/**
 * Configuration for QOS event processing and routing.
 */
public class QOSEventConfig extends MediaConfigBase implements BatchedEventConfig {
    /**
     * Built eagerly when the class loads; the private constructor means this is the only instance.
     */
    public static final QOSEventConfig INSTANCE = new QOSEventConfig();
    private boolean mShouldForceProcess = false;
    private final ConfigurationValue<Float> mMaxBatchDataSizeKb;
    private final ConfigurationValue<Integer> mMaxBatchChildCount;
    private final ConfigurationValue<Long> mMaximumBatchAgeMillis;
    private final ConfigurationValue<Integer> mMaximumPolicyRetries;
    private final ConfigurationValue<Boolean> mSendBatchEventsOverWAN;

    private QOSEventConfig() {
        // Default is 2 megabytes, converted to kilobytes through DataUnit.
        mMaxBatchDataSizeKb = newFloatConfigValue(
                "qos_maximumBatchDataSizeKb",
                DataUnit.MEGABYTES.toKiloBytes(2));
        // The cast applies to the result of toMinutes before the division, so the default is 60 /
        // 2 = 30 children per batch.
        mMaxBatchChildCount = newIntConfigValue(
                "qos_maximumBatchUploadSize",
                (int) TimeUnit.HOURS.toMinutes(1) / 2);
        // Default maximum batch age is one hour, which is 3,600,000 ms.
        mMaximumBatchAgeMillis = newLongConfigValue(
                "qos_maximumBatchAgeMillis",
                TimeUnit.HOURS.toMillis(1));
        mMaximumPolicyRetries = newIntConfigValue(
                "qos_maximumBatchUploadRetries",
                3);
        mSendBatchEventsOverWAN = newBooleanConfigValue(
                "qos_sendBatchEventsOverWAN",
                false);
    }

    /**
     * Max batch child count
     */
    @Override
    public int getMaxBatchChildCount() {
        return mMaxBatchChildCount.getValue();
    }

    /**
     * Max batch data size in Kb
     */
    @Override
    public float getMaxBatchDataSizeKb() {
        return mMaxBatchDataSizeKb.getValue();
    }

    /**
     * Maximum number of upload retries for a batch, read from qos_maximumBatchUploadRetries with a
     * default of 3.
     */
    public int getMaxRetries() {
        return mMaximumPolicyRetries.getValue();
    }
}
