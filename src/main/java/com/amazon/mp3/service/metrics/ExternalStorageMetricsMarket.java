/*
 * Records each external storage event as one counter raised by 1. The event is created through the
 * owning recorder's factory, under the recorder's program name and the operation
 * ExternalStorageMetrics. Each public method only picks the counter name; recordMetric creates,
 * counts, records and logs the event.
 */
package com.amazon.mp3.service.metrics;

import com.amazon.mp3.util.Log;

/**
 * Implementation of {@link ExternalStorageMetrics} for Amazon Market
 */
public class ExternalStorageMetricsMarket implements ExternalStorageMetrics {

    private static final String TAG = ExternalStorageMetricsMarket.class.getSimpleName();

    private final BaseMetricsRecorder mRecorder;

    public ExternalStorageMetricsMarket(BaseMetricsRecorder recorder) {
        mRecorder = recorder;
    }

    private BaseMetricsRecorder.MetricEventWrapper createMetricEvent() {
        return mRecorder.getMetricsFactory()
                .createMetricEvent( mRecorder.getMetricsProgramName(), "ExternalStorageMetrics");
    }

    private void recordMetric(String counterName) {
        BaseMetricsRecorder.MetricEventWrapper metricEvent = createMetricEvent();
        metricEvent.incrementCounter(counterName, 1);
        // The recorder is asked for its factory again here, and the event goes out through this
        // second reference.
        mRecorder.getMetricsFactory().record(metricEvent);

        Log.verbose(TAG, counterName);
    }

    @Override
    public void recordSDCardInserted() {
        recordMetric("SDCardInserted");
    }

    @Override
    public void recordSDCardRemoved() {
        recordMetric("SDCardEjected");
    }

    @Override
    public void recordDeviceChosen() {
        recordMetric("DeviceStorageLocationChosen");
    }

    @Override
    public void recordSDCardChosen() {
        recordMetric("SDCardStorageLocationChosen");
    }

    @Override
    public void recordDeviceDownload(TrackType trackType) {
        // A null trackType throws NullPointerException from the switch; both enum values are
        // handled, each with its own counter.
        switch (trackType) {
            case PRIME:
                recordMetric("PrimeDownloadToDevice");
                break;
            case OWNED:
                recordMetric("OwnedDownloadToDevice");
                break;
        }
    }

    @Override
    public void recordSDCardDownload(TrackType trackType) {
        // Mirrors recordDeviceDownload with SD card counter names.
        switch (trackType) {
            case PRIME:
                recordMetric("PrimeDownloadToSDCard");
                break;
            case OWNED:
                recordMetric("OwnedDownloadToSDCard");
                break;
        }
    }
}
