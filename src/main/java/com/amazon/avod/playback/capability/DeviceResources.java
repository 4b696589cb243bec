/*
 * Holds a process-wide, mutable record of device and playback state that other playback code
 * writes and reads through plain setters and getters: heap sizes, content type, heuristic
 * algorithm, strategy strings, quality score and live timing values. Java heap figures are read
 * live from the Runtime, while native heap figures are only what callers last pushed in. Each
 * update of native heap used may also log a combined memory line, throttled by a rate limiter. The
 * JSON helpers format both heaps as strings for reporting. The class is marked not thread-safe, so
 * callers sharing the singleton must coordinate access themselves.
 */
package com.amazon.avod.playback.capability;

import com.amazon.avod.content.dash.quality.heuristic.HeuristicAlgorithm;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.RateLimiter;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to encapsulate various device capability information needed to
 * support appropriate playback quality.
 */
@NotThreadSafe
public class DeviceResources {
    /**
     * Source of the live Java heap figures, supplied through the test-visible constructor.
     */
    private final Runtime mRuntime;
    /**
     * Throttles memory logging in setNativeHeapUsedSizeInBytes; the default rate of 0.1 permits
     * per second allows about one log line every ten seconds.
     */
    private final RateLimiter mRateLimiter;
    private final ThirdPartyConfigurationProfile mProfile;
    /**
     * Feature until setContentType is called.
     */
    private ContentType mContentType = ContentType.Feature;
    /**
     * Native heap values are int bytes, so they top out at Integer.MAX_VALUE, about 2 GiB, and
     * they stay 0 until their setters run.
     */
    private int mNativeHeapUsedSizeInBytes;
    private int mNativeHeapAvailableSizeInBytes;
    private int mNativeHeapMaxSizeInBytes;
    /**
     * Null until setHeuristicAlgorithm is called, so getHeuristicAlgorithm can return null.
     */
    private HeuristicAlgorithm mHeuristicAlgorithm;
    /**
     * Starts empty, and setters reject null, so this string and the next two never hold null.
     */
    private String mTimeoutStrategy = "";
    private String mReviewProgressStrategy = "";
    /**
     * Reported as "NA" until setTunneledPlaybackInfo supplies a value.
     */
    private String mTunneledPlaybackInfo = "NA";
    private double mDesiredQualityScore = 0;
    private int mDelayBehindLiveHeadInSeconds;
    private int mMinimumUpdatePeriodInSeconds;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class Holder {
        private static DeviceResources INSTANCE = new DeviceResources();
    }
    
    private DeviceResources() {
        // Production wiring: the process Runtime, a limiter at 0.1 permits per second, and the
        // shared third-party profile.
        this(Runtime.getRuntime(), RateLimiter.create(0.1), ThirdPartyConfigurationProfile.getInstance());
    }
    
    @VisibleForTesting
    DeviceResources(@Nonnull final Runtime runtime, @Nonnull final RateLimiter rateLimiter, @Nonnull final ThirdPartyConfigurationProfile profile) {
        mRuntime = runtime;
        mDelayBehindLiveHeadInSeconds = 0;
        mMinimumUpdatePeriodInSeconds = 0;
        
        // Fails fast with a named NullPointerException if the limiter or profile is missing.
        mRateLimiter = Preconditions.checkNotNull(rateLimiter, "rateLimiter");
        mProfile = Preconditions.checkNotNull(profile, "thirdPartyConfigurationProfile");
    }

    @Nonnull
    public static DeviceResources getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Logs current Java and native heap memory stats
     */
    private void logPlayerMemoryStats() {
        // Used Java heap is allocated minus free, so totalMemory 64 MB with 16 MB free shows 48.00
        // MB against maxMemory.
        final String javaHeapMsg = String.format(Locale.US,
                "Java heap: %.2f MB / %.2f MB",
                DataUnit.BYTES.toMegaBytes(mRuntime.totalMemory() - mRuntime.freeMemory()),
                DataUnit.BYTES.toMegaBytes(mRuntime.maxMemory()));

        // These are the last values pushed by setters, not live readings, so this part can lag the
        // real native heap.
        final String nativeHeapMsg = String.format(Locale.US,
                "Native heap: %.2f MB / %.2f MB", 
                DataUnit.BYTES.toMegaBytes(mNativeHeapUsedSizeInBytes),
                DataUnit.BYTES.toMegaBytes(mNativeHeapMaxSizeInBytes));

        DLog.devf("PlayerMemoryStats: %s | %s", javaHeapMsg, nativeHeapMsg);
    }

    /**
     * Adds javaHeap and nativeHeap entries formatted as used(max), e.g. "48.00(256) MB", with used
     * to two decimals and max rounded to a whole number; returns the same object passed in.
     */
    public JSONObject appendMemoryInformationToJsonObject(final JSONObject jsonObject) throws JSONException {
        Preconditions.checkNotNull(jsonObject, "jsonObj");

        jsonObject.put("javaHeap", String.format(Locale.US,
                "%.2f(%.0f) MB",
                this.getCurrentApplicationMemoryUsageInMB(),
                this.getApplicationMaxHeapSizeMaxHeapSizeInMB()));

        jsonObject.put("nativeHeap", String.format(Locale.US,
                "%.2f(%.0f) MB",
                DataUnit.BYTES.toMegaBytes(this.getNativeHeapUsedSizeInBytes()),
                DataUnit.BYTES.toMegaBytes(this.getNativeHeapMaxSizeInBytes())));

        return jsonObject;
    }

    public float getApplicationMaxHeapSizeMaxHeapSizeInMB() {
        return DataUnit.BYTES.toMegaBytes(mRuntime.maxMemory());
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public float getCurrentApplicationMemoryUsageInMB() {
        return DataUnit.BYTES.toMegaBytes(mRuntime.totalMemory() - mRuntime.freeMemory());
    }

    public int getDelayBehindLiveHeadInSeconds() {
        return mDelayBehindLiveHeadInSeconds;
    }

    /**
     * @return the mDesiredQualityScore
     */
    public double getDesiredQualityScore() {
        return mDesiredQualityScore;
    }

    /**
     * @return a human-readable version of the current third-party device profile.
     */
    @Nonnull
    public String getDeviceProfileName() {
        return mProfile.getDeviceProfileName();
    }

    public HeuristicAlgorithm getHeuristicAlgorithm() {
        return mHeuristicAlgorithm;
    }

    /**
     * Builds a new JSON object with only the memory fields; on a JSONException it logs a warning
     * and returns null rather than throwing, so callers must handle null.
     */
    public String getMemoryUsageAsJsonString() {
        final JSONObject memoryInformation = new JSONObject();
        try {
            this.appendMemoryInformationToJsonObject(memoryInformation);
        } catch (final JSONException e) {
            final String errorMsg = "Could not create create json format of the memory portion of device resources: %s";
            DLog.warnf(errorMsg, e);
            return null;
        }
        return memoryInformation.toString();
    }

    public int getMinimumUpdatePeriodInSeconds() {
        return mMinimumUpdatePeriodInSeconds;
    }

    public int getNativeHeapAvailableSizeInBytes() {
        return mNativeHeapAvailableSizeInBytes;
    }

    public int getNativeHeapMaxSizeInBytes() {
        return mNativeHeapMaxSizeInBytes;
    }

    public int getNativeHeapUsedSizeInBytes() {
        return mNativeHeapUsedSizeInBytes;
    }

    public String getReviewProgressStrategy() {
        return mReviewProgressStrategy;
    }

    public String getTimeoutStrategy()
    {
        return mTimeoutStrategy;
    }

    public String getTunneledPlaybackInfo()
    {
    	return mTunneledPlaybackInfo;
    }

    public void setContentType(ContentType contentType) {
        mContentType = contentType;
    }

    public void setDelayBehindLiveHeadInSeconds(int delayBehindLiveHeadInSeconds) {
        mDelayBehindLiveHeadInSeconds = delayBehindLiveHeadInSeconds;
    }

    /**
     * @param desiredQualityScore the desiredQualityScore to set
     */
    public void setDesiredQualityScore(double desiredQualityScore) {
        mDesiredQualityScore = desiredQualityScore;
    }

    public void setHeuristicAlgorithm(final HeuristicAlgorithm heuristicAlgorithm) {
        mHeuristicAlgorithm = heuristicAlgorithm;
    }

    public void setMinimumUpdatePeriodInSeconds(int minimumUpdatePeriodInSeconds) {
        mMinimumUpdatePeriodInSeconds = minimumUpdatePeriodInSeconds;
    }

    public void setNativeHeapAvailableSizeInBytes(int nativeHeapAvailableSizeInBytes) {
        mNativeHeapAvailableSizeInBytes = nativeHeapAvailableSizeInBytes;
    }

    public void setNativeHeapMaxSizeInBytes(int nativeHeapMaxSizeInBytes) {
        mNativeHeapMaxSizeInBytes = nativeHeapMaxSizeInBytes;
    }

    public void setNativeHeapUsedSizeInBytes(int nativeHeapUsedSizeInBytes) {
        mNativeHeapUsedSizeInBytes = nativeHeapUsedSizeInBytes;

        // tryAcquire returns at once without blocking, so frequent updates just skip logging until
        // a permit is free again.
        if (mRateLimiter.tryAcquire()) {
            logPlayerMemoryStats();
        }
    }

    public void setReviewProgressStrategy(final String reviewProgressStrategy) {
        Preconditions.checkNotNull(reviewProgressStrategy, "reviewProgressStrategy");
        mReviewProgressStrategy = reviewProgressStrategy;
    }
    public void setTimeoutStrategy(final String timeoutStrategyVal)
    {
        Preconditions.checkNotNull(timeoutStrategyVal, "timeoutStrategy");
        mTimeoutStrategy = timeoutStrategyVal;
    }

    public void setTunneledPlaybackInfo(final String tunneledPlaybackInfo)
    {
        Preconditions.checkNotNull(tunneledPlaybackInfo, "tunneledPlaybackInfo");
    	mTunneledPlaybackInfo = tunneledPlaybackInfo;
    }
}
