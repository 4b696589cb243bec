package com.amazon.avod.content.dash.quality.heuristic;

/**
 * Each metric is a graph given as parallel X and Y arrays. Matching array lengths are expected,
 * but this interface does not check them.
 */
public interface GraphConfig {
    /**
     * Get the latency confidence scale factor graph X values.
     */
    double[] getLatencyConfidenceScaleFactorGraphXValues();
    
    /**
     * Get the latency confidence scale factor graph Y values.
     */
    double[] getLatencyConfidenceScaleFactorGraphYValues();

    /**
     * Get the bandwidth confidence scale factor graph X values.
     */
    double[] getBandwidthConfidenceScaleFactorGraphXValues();
    
    /**
     * Get the bandwidth confidence scale factor graph Y values.
     */
    double[] getBandwidthConfidenceScaleFactorGraphYValues();

    /**
     * Get the fragment drain ratio graph X values.
     */
    double[] getFragmentDrainRatioGraphXValues();

    /**
     * Get the fragment drain ratio graph Y values.
     */
    double[] getFragmentDrainRatioGraphYValues();

    /**
     * Get the live fragment drain ratio graph X values.
     */
    double[] getLiveFragmentDrainRatioGraphXValues();

    /**
     * Get the live fragment drain ratio graph Y values.
     */
    double[] getLiveFragmentDrainRatioGraphYValues();

    /**
     * Get the timeout graph X values.
     */
    double[] getTimeOutGraphXValues();

    /**
     * Get the timeout graph Y values.
     */
    double[] getTimeOutGraphYValues();

    /**
     * Get the bitrate upshift limit graph X values.
     */
    double[] getBitrateUpshiftLimitGraphXValues();

    /**
     * Get the bitrate upshift limit graph Y values.
     */
    double[] getBitrateUpshiftLimitGraphYValues();

    /**
     * Get the bitrate downshift threshold graph X values.
     */
    double[] getBitrateDownshiftThresholdGraphXValues();

    /**
     * Get the bitrate downshift threshold graph Y values.
     */
    double[] getBitrateDownshiftThresholdGraphYValues();

    /**
     * Get the retry quality penalty graph X values.
     */
    double[] getRetryQualityPenaltyGraphXValues();

    /**
     * Get the retry quality penalty graph Y values.
     */
    double[] getRetryQualityPenaltyGraphYValues();
}
