/*
 * Collects per-fragment streaming statistics and reports them to QoS in batches. Each
 * reportFragment call updates the reporter context's running statistics, adds one entry to each of
 * six parallel lists and tracks the minimum bitrate. The buffer-fullness and max-buffer entries
 * take the latest values stored by the two setter methods. When the fragment count reaches the
 * batch size, uploadBatch sends the lists as comma-joined strings with a percentage chance and
 * clears them whether or not it sent. reportSessionEnd flushes any partial batch and reports the
 * lowest bitrate seen.
 */
package com.amazon.avod.qos.reporter.internal;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.SmoothStreamingReporter;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for reporting smooth streaming events to QoS.
 * Fragment statistics are collected and uploaded in batches (sampled by the configured probability);
 * any remaining fragments and the lowest delivered bitrate are reported via {@link #reportSessionEnd(TimeSpan)}
 */
public class SmoothStreamingEventReporter extends EventReporterBase implements SmoothStreamingReporter {
    /**
     * Parallel lists: index i of each one describes the same fragment, so they are always appended
     * and cleared together.
     */
    private final List<Integer> mBitrates = new LinkedList<>();
    private final List<Long> mDownloadTimes = new LinkedList<>();
    private final List<Long> mBufferFullnesses = new LinkedList<>();
    private final List<Long> mMaxBufferSizes = new LinkedList<>();
    private final List<Integer> mFragments = new LinkedList<>();
    private final List<Integer> mBandwidths = new LinkedList<>();
    /**
     * Set only by setMaxBufferFullnessMillis; stays 0 until that is called.
     */
    private long mMaxBufferFullnessMillis;
    /**
     * MAX_VALUE is a sentinel meaning no fragment has been reported yet.
     */
    private int mMinBitrateKbps = Integer.MAX_VALUE;
    private final Joiner mJoiner = Joiner.on(',');
    private final int mBatchSize;
    /**
     * A percentage compared against nextInt(100), a value from 0 to 99.
     */
    private final int mReportingProbability;
    private final Random mRandom;
    private int mFragmentCount = 0;
    private long mBufferFullnessMillis = 0;
    private final MediaSystemSharedContext mContext;

    public SmoothStreamingEventReporter(final QoSConfig qosConfig, final QoSMetricEventSender qosMetricEventSender, final MediaSystemSharedContext context) {
        super(qosMetricEventSender);
        mBatchSize = qosConfig.getFragmentBatchSize();
        mReportingProbability = qosConfig.getFragmentBatchUploadProbability();
        mRandom = new Random();
        mContext = Preconditions.checkNotNull(context, "appContext");
    }

    /**
     * Parses heuristicsNote as a JSON object, or starts from an empty one when it is null. It then
     * adds wifiRssi, which is -1 when there is no connection manager, and the cell signal
     * strength. If parsing fails it logs and returns null, and the batch goes out with an empty
     * note.
     */
    private String buildJsonHeuristicsNote(final String heuristicsNote) {
        final NetworkConnectionManager connectionManager = NetworkConnectionManager.getInstance();
        int wifiRssi = connectionManager == null ? -1 : connectionManager.getSignalStrengthRssi();
        int cellSignalStrength = mContext.getCellSignalStrength();
        try {
            final JSONObject jsonObject = heuristicsNote == null ? new JSONObject() : new JSONObject(heuristicsNote);
            jsonObject.put("wifiRssi", wifiRssi);
            jsonObject.put("cellSignalStrengthDb", cellSignalStrength);
            return jsonObject.toString();
        } catch (JSONException e) {
            DLog.warnf(e.getMessage());
        }
        return null;
    }

    private void uploadBatch(final TimeSpan playheadTime, final String note) {
        // Example: with probability 25, samples 0 to 24 pass, so 25 of the 100 possible values
        // upload. A probability of 100 always uploads and 0 never does.
        int randomSample = mRandom.nextInt(100);
        if (mReportingProbability > randomSample) {
            final MetricsBuilder metricsBuilder = getMetricsBuilder()
                    .bitrateConsumption(mJoiner.join(mBitrates))
                    .bufferFullnesses(mJoiner.join(mBufferFullnesses))
                    .downloadTimes(mJoiner.join(mDownloadTimes))
                    .fragments(mJoiner.join(mFragments))
                    .fragmentBandwidths(mJoiner.join(mBandwidths))
                    .maxBufferSizes(mJoiner.join(mMaxBufferSizes))
                    .millisecondsStreamed(getReporterContext().getPlayedDuration(playheadTime))
                    .note(Strings.isNullOrEmpty(note) ? "" : note);
            reportMetric(QoSMetric.SmoothStreaming, metricsBuilder);
        }
        // Clearing also runs when the batch was not sampled, so unsent fragments are discarded
        // rather than carried into the next batch.
        mFragmentCount = 0;
        mBitrates.clear();
        mDownloadTimes.clear();
        mBufferFullnesses.clear();
        mMaxBufferSizes.clear();
        mFragments.clear();
        mBandwidths.clear();
    }

    @Override
    public void reportBufferFullnessInNanos(final long bufferFullnessNanos) {
        // QoS reports milliseconds; buffer fullness arrives in nanoseconds, so values under 1 ms truncate to "0"
        mBufferFullnessMillis = TimeUnit.NANOSECONDS.toMillis(bufferFullnessNanos);
    }

    @Override
    public void reportFragment(final int fragmentIndex, final int bandwidthKbps, final int bitrateKbps, final long fragmentDurationMillis,
            final long downloadTimeMillis, final TimeSpan playheadTime, final String heuristicsNote) {
        // The context statistics are updated for every fragment, even those in batches that are
        // never uploaded.
        getReporterContext().updateStreamingStatistics(bandwidthKbps, bitrateKbps, mBufferFullnessMillis, downloadTimeMillis,
                mMaxBufferFullnessMillis, fragmentDurationMillis);

        mBitrates.add(bitrateKbps);
        mDownloadTimes.add(downloadTimeMillis);
        // Stores the last value passed to reportBufferFullnessInNanos, which stays unchanged if it
        // was not refreshed before this fragment.
        mBufferFullnesses.add(mBufferFullnessMillis);
        mMaxBufferSizes.add(mMaxBufferFullnessMillis);
        mBandwidths.add(bandwidthKbps);
        mFragments.add(fragmentIndex);

        mMinBitrateKbps = Math.min(mMinBitrateKbps, bitrateKbps);
        ++mFragmentCount;

        // Example: with a batch size of 10, the tenth fragment triggers the upload, and only that
        // fragment's heuristics note is attached to the whole batch. A batch size of zero or less
        // never matches, so fragments pile up until session end.
        if (mFragmentCount == mBatchSize) {
            uploadBatch(playheadTime, buildJsonHeuristicsNote(heuristicsNote));
        }
    }

    @Override
    public void reportSessionEnd(final TimeSpan playheadTime) {
        // A partial batch is still subject to sampling; the null note becomes an empty string in
        // uploadBatch.
        if (mFragmentCount != 0) {
            uploadBatch(playheadTime, null);
        }
        // The minimum spans the whole session, because uploads never reset it, and it is reported
        // only if at least one fragment arrived.
        if (mMinBitrateKbps != Integer.MAX_VALUE) {
            final MetricsBuilder metricsBuilder = getMetricsBuilder()
                                    .eventSubtype("LowestVideoBitrateDelivered")
                                    .note(String.valueOf(mMinBitrateKbps));
            reportMetric(QoSMetric.Information, metricsBuilder);
        }

    }

    @Override
    public void setMaxBufferFullnessMillis(long maxBufferFullnessMillis) {
        mMaxBufferFullnessMillis = maxBufferFullnessMillis;
    }
}
