/*
 * Combines a MutableRendererPerformanceData object with three direct values: frames per second,
 * total dropped frames and last decoded sample bitrate. UNDEFINED (-1) marks a direct value as
 * unset. The average-FPS and total-render-drop getters use their direct value when it is zero or
 * more, and otherwise fall back to the wrapped performance data. Most other getters delegate
 * straight to the wrapped object. All public constructors go through one private constructor that
 * rejects null.
 */
package com.amazon.avod.media.playback.support;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Composition class for renderer performance and status data.
 */
public class RendererPerformanceData {
    /**
     * This value is used to indicate the field is not set.
     */
    private static final int UNDEFINED = -1;

    /**
     * Has FPS 0, dropped frames 0 and bitrate UNDEFINED. Because 0 counts as set, its average FPS
     * is always 0 and is never computed.
     */
    public static final RendererPerformanceData EMPTY_PERF_DATA = new RendererPerformanceData();

    /**
     * Source for every getter other than the last decoded bitrate and the renderer buffers. It
     * also supplies FPS and dropped frames when those direct values are negative.
     */
    private final MutableRendererPerformanceData mPerformanceData;
    private final List<Buffer> mRendererBuffers;

    private final double mFramesPerSecond;
    private final int mTotalDroppedFrames;
    private final int mLastDecodedSampleBitrate;

    /**
     * Creates an empty {@link RendererPerformanceData} with all default value set.
     */
    public RendererPerformanceData() {
        // FPS and dropped frames are 0, not UNDEFINED, so both getters return 0 and do not consult
        // the new, default performance data.
        this(0, 0, UNDEFINED, new MutableRendererPerformanceData(), ImmutableList.<Buffer>of());
    }

    /**
     * Canonical constructor. Every public constructor ends here, so the null checks on the
     * performance data and buffer list always run.
     */
    private RendererPerformanceData(final double framesPerSecond,
                                   final int totalDroppedFrames,
                                   final int lastDecodedSampleBitrate,
                                   final MutableRendererPerformanceData performanceData,
                                   final List<Buffer> rendererBuffers) {
        mFramesPerSecond = framesPerSecond;
        mTotalDroppedFrames = totalDroppedFrames;
        mLastDecodedSampleBitrate = lastDecodedSampleBitrate;
        mPerformanceData = Preconditions.checkNotNull(performanceData, "performanceData");
        mRendererBuffers = Preconditions.checkNotNull(rendererBuffers, "rendererBuffers");
    }

    /**
     * Uses default performance stats values, populated 3 extra fields.
     */
    public RendererPerformanceData(final double framesPerSecond,
                                   final int totalDroppedFrames,
                                   final int lastDecodedSampleBitrate,
                                   final List<Buffer> rendererBuffers) {
        // A new default performance object backs the delegated getters. The three given numbers
        // take precedence wherever they are zero or more.
        this(framesPerSecond,
                totalDroppedFrames,
                lastDecodedSampleBitrate,
                new MutableRendererPerformanceData(),
                rendererBuffers);
    }

    /**
     * Populates framerate; uses zero total dropped frames, an undefined last decoded bitrate
     * and default performance stats values.
     */
    public RendererPerformanceData(final double framesPerSecond,
                                   final List<Buffer> rendererBuffers) {
        // Dropped frames are 0 here, so getTotalRenderDropNum returns 0 and does not read the
        // performance data.
        this(framesPerSecond,
                0,
                UNDEFINED,
                new MutableRendererPerformanceData(),
                rendererBuffers);
    }

    /**
     * Populates performance stats, uses default values for the rest 3 extraneous fields.
     */
    public RendererPerformanceData(final MutableRendererPerformanceData performanceData,
                                   final List<Buffer> rendererBuffers) {
        // All three direct values are UNDEFINED, so FPS and dropped frames are derived from the
        // performance data. That data is passed as a new object built from the caller's, not as
        // the caller's instance.
        this(UNDEFINED,
                UNDEFINED,
                UNDEFINED,
                new MutableRendererPerformanceData(performanceData),
                rendererBuffers);
    }

    public int getAverageDecodeTime() {
        return mPerformanceData.getAverageDecodeTime();
    }

    public double getAverageFramesPerSecond() {
        // Zero counts as a set value and is returned as is.
        if (mFramesPerSecond >= 0) {
            return mFramesPerSecond;
        }
        // Treats the duration as milliseconds. For example, 300 rendered frames over 10000 ms
        // gives 300 / 10.0 = 30.0. A zero duration returns 0 instead of dividing by zero.
        return mPerformanceData.getTotalPlaybackDuration() == 0 ? 0 :
                mPerformanceData.getTotalRenderNum() / (mPerformanceData.getTotalPlaybackDuration() / 1000.0);
    }

    public int getAverageRenderTime() {
        return mPerformanceData.getAverageRenderTime();
    }

    public int getCodecDropNum() {
        return mPerformanceData.getCodecDropNum();
    }

    public int getCodecErrorsNum() {
        return mPerformanceData.getCodecErrorsNum();
    }

    public int getCodecTimeNum() {
        return mPerformanceData.getCodecTimeNum();
    }

    public int getCpuLoad() {
        return mPerformanceData.getCpuLoad();
    }

    public int getDecodedNum() {
        return mPerformanceData.getDecodedNum();
    }

    public int getFrequency() {
        return mPerformanceData.getFrequency();
    }

    public int getJitterNum() {
        return mPerformanceData.getJitterNum();
    }

    /**
     * Returns UNDEFINED (-1) unless a constructor taking this value was used.
     */
    public int getLastDecodedSampleBitrate() {
        return mLastDecodedSampleBitrate;
    }

    public int getLastTime() {
        return mPerformanceData.getLastTime();
    }

    public int getMaxFrequency() {
        return mPerformanceData.getMaxFrequency();
    }

    public int getRenderDropNum() {
        return mPerformanceData.getRenderDropNum();
    }

    public int getRenderNum() {
        return mPerformanceData.getRenderNum();
    }

    public int getRenderTimeNum() {
        return mPerformanceData.getRenderTimeNum();
    }

    /**
     * Returns the list reference given at construction.
     */
    public List<Buffer> getRendererBuffers() {
        return mRendererBuffers;
    }

    public int getSourceDropNum() {
        return mPerformanceData.getSourceDropNum();
    }

    public int getSourceTimeNum() {
        return mPerformanceData.getSourceTimeNum();
    }

    public int getTotalCPULoad() {
        return mPerformanceData.getTotalCPULoad();
    }

    public int getTotalCodecDropNum() {
        return mPerformanceData.getTotalCodecDropNum();
    }

    public int getTotalDecodedNum() {
        return mPerformanceData.getTotalDecodedNum();
    }

    public int getTotalPlaybackDuration() {
        return mPerformanceData.getTotalPlaybackDuration();
    }

    public int getTotalRenderDropNum() {
        // For example, construction with 12 dropped frames returns 12. The performance-data
        // constructor sets UNDEFINED, so the value then comes from the wrapped object's total.
        return mTotalDroppedFrames >= 0 ? mTotalDroppedFrames : mPerformanceData.getTotalRenderDropNum();
    }

    public int getTotalRenderNum() {
        return mPerformanceData.getTotalRenderNum();
    }

    public int getTotalSourceDropNum() {
        return mPerformanceData.getTotalSourceDropNum();
    }

    public int getWorstDecodeTime() {
        return mPerformanceData.getWorstDecodeTime();
    }

    public int getWorstRenderTime() {
        return mPerformanceData.getWorstRenderTime();
    }

    public boolean isLowPerformanceDetected() {
        return mPerformanceData.isLowPerformanceDetected();
    }
}
