/*
 * Holds the tunable settings for how playback reacts to device performance. Each setting is
 * registered through the base class's factory methods under a string key with a built-in default.
 * The private constructor leaves the single shared INSTANCE as the only object. Each getter calls
 * getValue on every request and keeps no copy of its own.
 */
package com.amazon.avod.content.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;

import java.util.concurrent.TimeUnit;

/**
 * Configuration for handling Performance issues.
 * 
 * Exposes the following measurements as configurable parameters:
 * 1) Trim Buffer value
 * 2) Sustainable time before a performance upshift
 * 3) Downshift and upshift counts
 * 4) Start penalty for low end performance profiles
 */
public class SmoothStreamingPlaybackPerformanceConfig extends MediaConfigBase {
    
    /**
     * The configured number is read in milliseconds, the unit passed alongside it. The default of
     * 4000 ms is 4 seconds.
     */
    private final TimeConfigurationValue mTrimBufferOnPerf = newTimeConfigurationValue("playback_trimBufferOnPerfMillis",
                                                                                       TimeSpan.fromMilliseconds(4000), TimeUnit.MILLISECONDS);
    
    /**
     * The default of 20000 ms is 20 seconds.
     */
    private final TimeConfigurationValue mSustainablePerfUpshift = newTimeConfigurationValue("playback_sustainablePerfUpshiftMillis",
                                                                                             TimeSpan.fromMilliseconds(20000), TimeUnit.MILLISECONDS);
    
    /**
     * The major count defaults to 1 and the critical count to 2, so a critical shift defaults to
     * the larger step.
     */
    private final ConfigurationValue<Integer> mMajorPerfDownshiftCount = newIntConfigValue("playback_majorPerfDownshiftCount", 1);
    
    private final ConfigurationValue<Integer> mCriticalPerfDownshiftCount = newIntConfigValue("playback_criticalPerfDownshiftCount", 2);
    
    private final ConfigurationValue<Integer> mPerfUpshiftCount = newIntConfigValue("playback_perfUpshiftCount", 1);
    
    /**
     * A plain integer count with a default of 6; its unit is not stated here.
     */
    private final ConfigurationValue<Integer> mLowEndPerfPenalty = newIntConfigValue("playback_perfLowEndPerfProfileStartPenalty", 6);
    
    /**
     * Being a static field, INSTANCE is created once, when the class is first used.
     */
    public static final SmoothStreamingPlaybackPerformanceConfig INSTANCE = new SmoothStreamingPlaybackPerformanceConfig();
    
    private SmoothStreamingPlaybackPerformanceConfig() {
    }
    
    public int getCriticalPerfDownshiftCount() {
        return mCriticalPerfDownshiftCount.getValue();
    }
    
    public int getLowEndPerfPenalty() {
        return mLowEndPerfPenalty.getValue();
    }
    
    public int getMajorPerfDownshiftCount() {
        return mMajorPerfDownshiftCount.getValue();
    }
    
    public int getPerfUpshiftCount() {
        return mPerfUpshiftCount.getValue();
    }
    
    public TimeSpan getSustainablePerfUpshift() {
        return mSustainablePerfUpshift.getValue();
    }
    
    public TimeSpan getTrimBufferOnPerf() {
        return mTrimBufferOnPerf.getValue();
    }
}
