/*
 * Exposes two direct events, a tab selection and a count of detected sideloaded tracks, plus
 * getters for five category-specific metrics objects.
 */
package com.amazon.mp3.service.metrics;

public interface IMetricsRecorder {
    void tabSelectedEvent(int tabId);

    void sideloadedTracksDetectedEvent(int numTracks, boolean isForwardLocking);

    ExternalStorageMetrics getExternalStorageMetrics();

    FirstTimeUseMetrics getFirstTimeUseMetrics();

    RecurrentUseMetrics getRecurrentUseMetrics();

    LoginMetrics getLoginMetrics();

    ReferralAndCampaignMetrics getReferralAndCampaignMetrics();
}
