package com.amazon.avod.media.contentcache.internal;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;

import java.util.concurrent.TimeUnit;

/**
 * {@link JitterCacheConfig} defines all the configurations values related to the
 * add jitter to background request feature. This feature adds jitter to background cache
 * requests and limits the number thats sent per sliding window period.
 */
public class JitterCacheConfig extends MediaConfigBase {


    /**
     * Shared singleton, and unlike CacheConfig it also holds mutable scheduling state, so every
     * user reads and writes the same counters.
     */
    public static final JitterCacheConfig INSTANCE = new JitterCacheConfig();

    /**
     * The past timespan after which the jitter request monitor windows will reset.
     */
    private final TimeConfigurationValue mBackgroundCacheRequestMonitorWindowLength;

    /**
     * The maximum number of background cache requests that is allowed per window.
     */
    private final ConfigurationValue<Integer> mMaxNumberOfBackgroundCacheRequestsPerWindow;

    /**
     * The maximum delay (in minutes) allowed for a background cache request.
     */
    private final TimeConfigurationValue mMaxDelayDurationForBackgroundCacheRequests;

    //Stores the next scheduled execution of the jitter request.
    private TimeSpan mNextScheduledExecution;

    //Stores the timestamp of the last background cache requests that was performed.
    private TimeSpan mLastBackgroundCacheRequestPerformed;

    //Stores the number of background cache requests sent in the active monitor window.
    private int mBackgroundCacheRequestCount;

    /**
     * Determines if the add jitter feature should be enabled or bypassed and realtime requests to cache
     * triggered.
     */
    private final ConfigurationValue<Boolean> mShouldAddJitterToBackgroundCacheRequests;

    /**
     * The fields are set without synchronization, and the setters below are unsynchronized too;
     * any coordination between threads has to be done by the callers.
     */
    private JitterCacheConfig() {
        mShouldAddJitterToBackgroundCacheRequests =
                newBooleanConfigValue("cache_shouldAddJitterToBackgroundCacheRequests", false, ConfigType.SERVER);

        // The default is 4 hours, stored in minutes as 240.
        mMaxDelayDurationForBackgroundCacheRequests =
                newTimeConfigurationValue("cache_maxDelayDurationForBackgroundCacheRequests",
                        TimeSpan.fromHours(4), TimeUnit.MINUTES, ConfigType.SERVER);

        // The window length defaults to 2 minutes; together with the default threshold of 10, that
        // allows at most 10 background requests in each 2 minute window.
        mBackgroundCacheRequestMonitorWindowLength =
                newTimeConfigurationValue("cache_backgroundCacheRequestMonitorWindowLength",
                        TimeSpan.fromMinutes(2), TimeUnit.MINUTES, ConfigType.SERVER);

        mMaxNumberOfBackgroundCacheRequestsPerWindow =
                newIntConfigValue("cache_maxNumberOfBackgroundCacheRequestsPerWindow", 10, ConfigType.SERVER);

        // ZERO stands for "nothing scheduled yet", so the first request is not held back by a
        // previous one.
        mNextScheduledExecution = TimeSpan.ZERO;

        // ZERO means no background request has run yet, so the first window starts fresh.
        mLastBackgroundCacheRequestPerformed = TimeSpan.ZERO;

        // The count is per window, and callers reset it through setBackgroundCacheRequestCount
        // when a window ends.
        mBackgroundCacheRequestCount = 0;
    }

    public int getBackgroundCacheRequestCount() {
        return mBackgroundCacheRequestCount;
    }

    /**
     * @return the time of the last background cache request that was performed.
     */
    public TimeSpan getLastBackgroundCacheRequestPerformed() {
        return mLastBackgroundCacheRequestPerformed;
    }

    /**
     * @return the maximum delay permitted on background cache requests.
     */
    public TimeSpan getMaxDelayDurationForBackgroundCacheRequestsInMinutes() {
        return mMaxDelayDurationForBackgroundCacheRequests.getValue();
    }

    /**
     * @return the next scheduled execution of a jitter request handler.
     */
    public TimeSpan getNextScheduledExecution() {
        return mNextScheduledExecution;
    }

    /**
     * @return the length of the sliding window
     */
    public TimeSpan getSlidingWindowLength() {
        return mBackgroundCacheRequestMonitorWindowLength.getValue();
    }

    /**
     * @return the maximum number of background requests permitted in one sliding window.
     */
    public int getSlidingWindowThreshold() {
        return mMaxNumberOfBackgroundCacheRequestsPerWindow.getValue();
    }

    public void setBackgroundCacheRequestCount(int count) {
        this.mBackgroundCacheRequestCount = count;
    }

    public void setLastBackgroundCacheRequestPerformed(TimeSpan requestActivityTimestamp) {
        this.mLastBackgroundCacheRequestPerformed = requestActivityTimestamp;
    }

    public void setNextScheduledExecution(TimeSpan nextScheduledExecution) {
        this.mNextScheduledExecution = nextScheduledExecution;
    }

    public boolean shouldAddJitterToBackgroundCacheRequests() {
        return mShouldAddJitterToBackgroundCacheRequests.getValue();
    }
}
