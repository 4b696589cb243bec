/*
 * Implements every external-storage metric as an empty method, so SD-card and download events sent
 * here are dropped and nothing is recorded.
 */
package com.amazon.mp3.service.metrics;

public class NoOpExternalStorageMetrics implements ExternalStorageMetrics {

    @Override
    public void recordSDCardInserted() {
    }

    @Override
    public void recordSDCardRemoved() {
    }

    @Override
    public void recordDeviceDownload(TrackType type) {
    }

    @Override
    public void recordSDCardDownload(TrackType type) {
    }

    @Override
    public void recordSDCardChosen() {
    }

    @Override
    public void recordDeviceChosen() {
    }

}
