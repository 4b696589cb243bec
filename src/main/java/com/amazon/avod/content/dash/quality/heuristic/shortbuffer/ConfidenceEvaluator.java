/*
 * Keeps a confidence value that starts at the configured start value, drops to the minimum on any
 * failed download and rises by a fixed step per success, up to the maximum.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

/**
 * Tracks download confidence: reset to the minimum on failure, raised by a step on success.
 */
@Deprecated
class ConfidenceEvaluator {

    private final float mMinConfidence;
    private final float mMaxConfidence;
    private final float mConfidenceStep;
    private float mConfidence;

    ConfidenceEvaluator() {
        this(ShortBufferHeuristicsConfig.getInstance());
    }

    ConfidenceEvaluator(final ShortBufferHeuristicsConfig config) {
        mMinConfidence = config.getMinConfidence();
        mMaxConfidence = config.getMaxConfidence();
        mConfidenceStep = config.getConfidenceStep();
        mConfidence = config.getStartConfidence();
    }

    void downloadFailure() {
        mConfidence = mMinConfidence;
    }

    /**
     * Example with step 0.2, max 1.0 and current 0.7: successive successes give 0.9, then 1.0,
     * then stay at 1.0.
     */
    void downloadSuccess() {
        mConfidence = Math.min(mMaxConfidence, mConfidence + mConfidenceStep);
    }

    float getConfidence() {
        return mConfidence;
    }
}
