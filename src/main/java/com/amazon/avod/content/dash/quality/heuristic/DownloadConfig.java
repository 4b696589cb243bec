package com.amazon.avod.content.dash.quality.heuristic;

/**
 * Tuning values for download and bandwidth estimation. The accessors impose no units or ranges;
 * implementations define them.
 */
public interface DownloadConfig {
    /**
     * Get the minimum average bandwidth to be loaded.
     */
    int getMinAverageBandwidthToLoad();

    /**
     * Get the maximum average bandwidth to be loaded.
     */
    int getMaxAverageBandwidthToLoad();

    /**
     * Get the window for which average bandwidth is to be observed.
     */
    int getBandwidthAverageObservationWindow();

    /**
     * Get the sample window for average bandwidth calculation.
     */
    int getBandwidthAverageSamplingWindow();

    /**
     * Get the baseline sampling window for bandwidth calculation.
     */
    int getBandwidthBaselineSampleWindow();

    /**
     * Get the window for which average latency is to be observed.
     */
    int getLatencyAverageObservationWindow();

    /**
     * Get the sample window for average latency calculation.
     */
    int getLatencyAverageSamplingWindow();

    /**
     * Get the window for which latency standard deviation is to be observed.
     */
    int getLatencyStdDevObservationWindow();

    /**
     * Get the sample window for latency standard deviation calculation.
     */
    int getLatencyStdDevSamplingWindow();

    /**
     * Get the window for which bandwidth standard deviation is to be observed.
     */
    int getBandwidthStdDevObservationWindow();

    /**
     * Get the sample window for bandwidth standard deviation calculation.
     */
    int getBandwidthStdDevSamplingWindow();

    /**
     * Get the fragment download attempt info retention period.
     */
    int getFragmentDownloadAttemptInfoRetention();

    /**
     * Get the fragment download info retention period.
     */
    int getFragmentDownloadInfoRetention();

    /**
     * Get the consumption head padding.
     */
    int getConsumptionHeadPadding();

    /**
     * Get the maximum number of concurrent requests.
     */
    int getMaxConcurrentRequests();

    /**
     * Get the minimum percentage to continue a download.
     */
    int getMinPercentToContinueDownload();

    /**
     * Returns the validated review download progress strategy as an int.
     */
    int getValidatedReviewDownloadProgressStrategy();

    /**
     * Gets the current strategy for determining when to review the timeout for a downloading fragment.
     */
    String getReviewDownloadProgressStrategy();

    /**
     * Get the front buffer fullness for reviewing the download progress of a downloading fragment.
     */
    int getFrontBufferFullnessForReviewDownloadProgress();

    /**
     * Get the limit for downloading future indexes.
     */
    int getMaxFutureIndexDownloadLimit();

    /**
     * Returns the validated timeout strategy as an int.
     */
    int getValidatedTimeoutStrategy();

    /**
     * Gets the current strategy for determining the download timeout for a fragment.
     */
    String getTimeoutCalculationStrategy();

    /**
     * Get the bonus timeout scale factor.
     */
    int getScaleFactorForBonusTimeout();

    /**
     * Get the minimum headroom share.
     */
    double getMinHeadRoomShare();

    /**
     * Get the maximum headroom share.
     */
    double getMaxHeadRoomShare();

    /**
     * Get the baseline share.
     */
    double getBaselineShare();

    /**
     * Get the step for headroom share
     */
    double getHeadRoomShareStep();

    /**
     * Get the baseline fragment offset 
     */
    int getBaselineFragmentOffset();

    /**
     * Get the upgrade tolerable rate
     */
    double getUpgradeTolerableRate();
}
