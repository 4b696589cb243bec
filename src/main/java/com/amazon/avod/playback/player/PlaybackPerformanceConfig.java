package com.amazon.avod.playback.player;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;

import java.util.concurrent.TimeUnit;

/**
 * Contains parameters used in the performance instrumentation algorithm.
 * 
 * <p>Performance is calculated using a weighted sum of various metrics.<br>
 * The data points that are known to directly affect performance include dropped buffers 
 * and the time spent waiting for buffers at various locations in the pipeline. <br><br>
 * 
 * Here is the formula that factors these metrics:<br>
 * 
 * Performance (0-100) =<br>
 * 100.0f - (Dx * SourceDrops + Df * CodecDrops + Dq * RenderDrops) -
 *          (Tx * SourceDeliveryLatency + Tf * CodecDeliveryLatency + Tq * RenderDeliveryLatency) -
 *          (J * NumSamplesLessThanTimeout)
 * </p>
 */
public class PlaybackPerformanceConfig extends MediaConfigBase {
    
    /**
     * Shared instance. The constructor is private, so this is the only one.
     */
    public static final PlaybackPerformanceConfig INSTANCE = new PlaybackPerformanceConfig();
    
    //"Rolling window" or "time frame" for analyzing performance metrics. <br>
    // Samples taken into consideration for which the dropped buffers are not reset will only equal those within the window.
    private final TimeConfigurationValue mPerformanceAnalysisWindow = newTimeConfigurationValue(
            "playback_performanceAnalysisWindowInMillis", TimeSpan.fromMilliseconds(5000), TimeUnit.MILLISECONDS);
             
    //The rate at which performance samples are taken.<br>
    // When this value changes the coefficents of Dropped buffers and Time spent waiting have to be adjusted accordingly.
    private final TimeConfigurationValue mPerformanceSamplingFrequency = newTimeConfigurationValue(
            "playback_performanceSamplingFrequencyInMillis", TimeSpan.fromMilliseconds(1000), TimeUnit.MILLISECONDS);

    //The weights factored for dropped buffer violations at various pipe layers
    private final ConfigurationValue<Float> mSourceDropCoefficient
            = newFloatConfigValue("playback_sourceDropCoefficient", 3.0f);
    /**
     * Drop weights are 3 for source, 2 for codec and 2 for render. For example, one source drop,
     * two codec drops and one render drop give 100 - (3 + 4 + 2) = 91, ignoring latency and
     * jitter.
     */
    private final ConfigurationValue<Float> mCodecDropCoefficient
            = newFloatConfigValue("playback_codecDropCoefficient", 2.0f);
    private final ConfigurationValue<Float> mRenderDropCoefficient
            = newFloatConfigValue("playback_renderDropCoefficient", 2.0f);
    
    //The weights factored for time spent waiting for a buffer at various pipe layers
    private final ConfigurationValue<Float> mSourceTimeCoefficient
            = newFloatConfigValue("playback_sourceTimeCoefficient", 1.5f);
    /**
     * Latency weights are 1.5 for source, 1.0 for codec and 1.0 for render. Source waits cost 50%
     * more than the other layers.
     */
    private final ConfigurationValue<Float> mCodecTimeCoefficient
            = newFloatConfigValue("playback_codecTimeCoefficient", 1.0f);
    private final ConfigurationValue<Float> mRenderTimeCoefficient
            = newFloatConfigValue("playback_renderTimeCoefficient", 1.0f);

    //The weight factored for the amount of stutter/jitter present.
    private final ConfigurationValue<Float> mJitterNumCoefficient
            = newFloatConfigValue("playback_jitterNumCoefficient", 2.0f);
    
    //Reports come periodically having performance for a single period of time (time window)
    //This is the threshold to determine whether or not performance is good or bad for a single time window
    private final ConfigurationValue<Float> mSinglePerfSampleThreshold
            = newFloatConfigValue("playback_singlePerfSampleThreshold", 25.0f);
    
    //Thresholds for a critical, major and minor categorization
    private final ConfigurationValue<Float> mCriticalPerfThreshold
            = newFloatConfigValue("playback_criticalPerfThreshold", 75.0f);
    /**
     * The thresholds are ordered critical 75, major 50, minor 25. Overrides should keep critical
     * above major and major above minor, or the categories overlap.
     */
    private final ConfigurationValue<Float> mMajorPerfThreshold
            = newFloatConfigValue("playback_majorPerfThreshold", 50.0f);
    private final ConfigurationValue<Float> mMinorPerfThreshold
            = newFloatConfigValue("playback_minorPerfThreshold", 25.0f);

    /**
     * Private, so INSTANCE is the only instance.
     */
    private PlaybackPerformanceConfig() { }
    
    // ====== BEGIN: Getters of config values
    
    public float getCodecDropCoefficient() {
        return mCodecDropCoefficient.getValue();
    }
    
    public float getCodecTimeCoefficient() {
        return mCodecTimeCoefficient.getValue();
    }
    
    public float getCriticalPerfThreshold() {
        return mCriticalPerfThreshold.getValue();
    }
    
    public float getJitterNumCoefficient() {
        return mJitterNumCoefficient.getValue();
    }
    
    public float getMajorPerfThreshold() {
        return mMajorPerfThreshold.getValue();
    }
    
    public float getMinorPerfThreshold() {
        return mMinorPerfThreshold.getValue();
    }
    
    public TimeSpan getPerformanceAnalysisWindow() {
        return mPerformanceAnalysisWindow.getValue();
    }
    
    public TimeSpan getPerformanceSamplingFrequency() {
        return mPerformanceSamplingFrequency.getValue();
    }

    public float getRenderDropCoefficient() {
        return mRenderDropCoefficient.getValue();
    }
    
    public float getRenderTimeCoefficient() {
        return mRenderTimeCoefficient.getValue();
    }
    
    public float getSinglePerfSampleThreshold() {
        return mSinglePerfSampleThreshold.getValue();
    }
    
    public float getSourceDropCoefficient() {
        return mSourceDropCoefficient.getValue();
    }
    
    public float getSourceTimeCoefficient() {
        return mSourceTimeCoefficient.getValue();
    }
    
    // ====== END: Getters of config values
}
