/*
 * Holds one set of renderer performance counters as plain int fields with a low performance flag,
 * readable through getters. Nothing in this class writes a field except the copy constructor,
 * which duplicates all 26 fields of another instance, and reset, which returns all 26 to their
 * defaults. No getter computes or checks a value, so each returns exactly what was last written.
 */
package com.amazon.avod.media.playback.support;

import com.google.common.base.Preconditions;

/**
 * The renderer's running performance counters (decode and render times, frame counts, drops, CPU load). The native
 * renderer fills an instance in place on each poll (VisualOnRendererJni.getPerformanceData writes these fields);
 * {@link RendererPerformanceData} takes a copy of it to hand out. Durations are in milliseconds.
 */
public class MutableRendererPerformanceData {
    /**
     * A field added here must also go into the copy constructor and reset. Otherwise copies would
     * hold zero for it and reset would leave its old value.
     */
    private int mAverageDecodeTime;
    private int mAverageRenderTime;
    private int mCodecDropNum;
    private int mCodecErrorsNum;
    private int mCodecTimeNum;
    private int mCpuLoad;
    private int mDecodedNum;
    private int mFrequency;
    private int mJitterNum;
    private int mLastTime;
    private int mMaxFrequency;
    private int mRenderDropNum;
    private int mRenderNum;
    private int mRenderTimeNum;
    private int mSourceDropNum;
    private int mSourceTimeNum;
    private int mTotalCPULoad;
    private int mTotalCodecDropNum;
    private int mTotalDecodedNum;
    private int mTotalPlaybackDuration;
    private int mTotalRenderDropNum;
    private int mTotalRenderNum;
    private int mTotalSourceDropNum;
    private int mWorstDecodeTime;
    private int mWorstRenderTime;
    /**
     * The only non-numeric field; reset sets it false, the same as a new instance.
     */
    private boolean mLowPerformanceDetected;

    /** Creates counters that are all zero, with no low performance detected. */
    public MutableRendererPerformanceData() {
    }

    /** Creates a copy of the given counters, so later polls into {@code other} do not change this one. */
    public MutableRendererPerformanceData(final MutableRendererPerformanceData other) {
        // A null source fails here before any field is copied.
        Preconditions.checkNotNull(other, "other");
        // All fields are primitives, so the copy shares nothing with the source: later changes to
        // either leave the other as it was.
        mAverageDecodeTime = other.mAverageDecodeTime;
        mAverageRenderTime = other.mAverageRenderTime;
        mCodecDropNum = other.mCodecDropNum;
        mCodecErrorsNum = other.mCodecErrorsNum;
        mCodecTimeNum = other.mCodecTimeNum;
        mCpuLoad = other.mCpuLoad;
        mDecodedNum = other.mDecodedNum;
        mFrequency = other.mFrequency;
        mJitterNum = other.mJitterNum;
        mLastTime = other.mLastTime;
        mMaxFrequency = other.mMaxFrequency;
        mRenderDropNum = other.mRenderDropNum;
        mRenderNum = other.mRenderNum;
        mRenderTimeNum = other.mRenderTimeNum;
        mSourceDropNum = other.mSourceDropNum;
        mSourceTimeNum = other.mSourceTimeNum;
        mTotalCPULoad = other.mTotalCPULoad;
        mTotalCodecDropNum = other.mTotalCodecDropNum;
        mTotalDecodedNum = other.mTotalDecodedNum;
        mTotalPlaybackDuration = other.mTotalPlaybackDuration;
        mTotalRenderDropNum = other.mTotalRenderDropNum;
        mTotalRenderNum = other.mTotalRenderNum;
        mTotalSourceDropNum = other.mTotalSourceDropNum;
        mWorstDecodeTime = other.mWorstDecodeTime;
        mWorstRenderTime = other.mWorstRenderTime;
        mLowPerformanceDetected = other.mLowPerformanceDetected;
    }

    /** Sets every counter back to zero and clears the low performance flag, as at the start of a new playback. */
    public void reset() {
        // Zeroing in place rather than creating a new object keeps the same instance for whoever
        // holds a reference to it.
        mAverageDecodeTime = 0;
        mAverageRenderTime = 0;
        mCodecDropNum = 0;
        mCodecErrorsNum = 0;
        mCodecTimeNum = 0;
        mCpuLoad = 0;
        mDecodedNum = 0;
        mFrequency = 0;
        mJitterNum = 0;
        mLastTime = 0;
        mMaxFrequency = 0;
        mRenderDropNum = 0;
        mRenderNum = 0;
        mRenderTimeNum = 0;
        mSourceDropNum = 0;
        mSourceTimeNum = 0;
        mTotalCPULoad = 0;
        mTotalCodecDropNum = 0;
        mTotalDecodedNum = 0;
        mTotalPlaybackDuration = 0;
        mTotalRenderDropNum = 0;
        mTotalRenderNum = 0;
        mTotalSourceDropNum = 0;
        mWorstDecodeTime = 0;
        mWorstRenderTime = 0;
        // After reset the instance equals a newly constructed one, field for field.
        mLowPerformanceDetected = false;
    }

    /**
     * The getters hand back raw values: averages, worst cases and totals are whatever the writer
     * stored, with no derivation or range check here.
     */
    public int getAverageDecodeTime() {
        return mAverageDecodeTime;
    }

    public int getAverageRenderTime() {
        return mAverageRenderTime;
    }

    public int getCodecDropNum() {
        return mCodecDropNum;
    }

    public int getCodecErrorsNum() {
        return mCodecErrorsNum;
    }

    public int getCodecTimeNum() {
        return mCodecTimeNum;
    }

    public int getCpuLoad() {
        return mCpuLoad;
    }

    public int getDecodedNum() {
        return mDecodedNum;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public int getJitterNum() {
        return mJitterNum;
    }

    public int getLastTime() {
        return mLastTime;
    }

    public int getMaxFrequency() {
        return mMaxFrequency;
    }

    public int getRenderDropNum() {
        return mRenderDropNum;
    }

    public int getRenderNum() {
        return mRenderNum;
    }

    public int getRenderTimeNum() {
        return mRenderTimeNum;
    }

    public int getSourceDropNum() {
        return mSourceDropNum;
    }

    public int getSourceTimeNum() {
        return mSourceTimeNum;
    }

    /**
     * Both CPU figures are returned as stored; this class does not relate the total to the
     * per-poll load.
     */
    public int getTotalCPULoad() {
        return mTotalCPULoad;
    }

    public int getTotalCodecDropNum() {
        return mTotalCodecDropNum;
    }

    public int getTotalDecodedNum() {
        return mTotalDecodedNum;
    }

    public int getTotalPlaybackDuration() {
        return mTotalPlaybackDuration;
    }

    public int getTotalRenderDropNum() {
        return mTotalRenderDropNum;
    }

    public int getTotalRenderNum() {
        return mTotalRenderNum;
    }

    public int getTotalSourceDropNum() {
        return mTotalSourceDropNum;
    }

    public int getWorstDecodeTime() {
        return mWorstDecodeTime;
    }

    public int getWorstRenderTime() {
        return mWorstRenderTime;
    }

    /**
     * False on a new instance and after reset; a copy keeps the source's value.
     */
    public boolean isLowPerformanceDetected() {
        return mLowPerformanceDetected;
    }
}
