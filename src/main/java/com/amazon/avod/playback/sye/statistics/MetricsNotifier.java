/*
 * Samples player metrics on a fixed-rate executor schedule and on video stream changes, and hands
 * each sample to every registered MetricsListener. Each sample goes out with the last known
 * bitrate and resolution and the milliseconds since the previous sample. The constructor starts
 * the schedule. Both paths share one timestamp field, so each interval runs from the previous
 * sample of either kind.
 */
package com.amazon.avod.playback.sye.statistics;

import android.os.SystemClock;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.util.SyeConfig;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.ISyeMetrics;
import com.valvovik.sye.syeClient.ISyePlayer;
import com.valvovik.sye.syeClient.playerListeners.IVideoTrackListener;
import com.valvovik.sye.syeClient.video.ISyeVideoStreamInfo;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Collects statistics about current playback session.
 * It receives video track events from SyE. It also obtains metrics at the configured statistics notification
 * interval and provides them to its listeners.
 */
public class MetricsNotifier extends SetListenerProxy<MetricsListener> implements IVideoTrackListener {

    private final ISyePlayer mPlayer;
    private final ScheduledExecutorService mExecutor;
    private final SyeConfig mSyeConfig;
    private int lastBitrate;
    private VideoResolution lastVideoResolution;
    /**
     * Elapsed realtime of the last sample, set at construction so that the first interval is
     * measured from then.
     */
    private long lastUpdatedTimeStamp;

    public MetricsNotifier(final ISyePlayer player,
                           final ScheduledExecutorService executor,
                           final SyeConfig syeConfig) {
        mPlayer = Preconditions.checkNotNull(player, "player");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mSyeConfig = Preconditions.checkNotNull(syeConfig, "syeConfig");
        lastUpdatedTimeStamp = SystemClock.elapsedRealtime();
        notifyMetricsPeriodically();
    }

    private void notifyMetrics() {
        final long currentTimeStamp = SystemClock.elapsedRealtime();
        // Example: with a 5000 ms schedule and a stream change 2000 ms after a tick, the change
        // reports 2000 and the next tick about 3000.
        final int diff = (int)(currentTimeStamp - lastUpdatedTimeStamp);
        lastUpdatedTimeStamp = currentTimeStamp;
        final Set<MetricsListener> listeners = getListeners();
        final ISyeMetrics metrics = mPlayer.getMetrics();
        for(MetricsListener listener: listeners) {
            listener.onMetricsAvailable(metrics, lastBitrate, diff, lastVideoResolution);
        }
    }

    /**
     * Both the delay and the period use the config interval, so the first sample comes one
     * interval after construction. Until a stream change arrives, samples carry bitrate 0 and a
     * null resolution. Under ScheduledExecutorService rules, an exception escaping a run cancels
     * all later runs.
     */
    private void notifyMetricsPeriodically() {
        mExecutor.scheduleAtFixedRate(() -> notifyMetrics(),
                                      mSyeConfig.getStatisticsNotificationIntervalMillis(),
                                      mSyeConfig.getStatisticsNotificationIntervalMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void onVideoStreamChange(final ISyeVideoStreamInfo syeVideoStreamInfo) {
        // Flushes pending metrics with the old bitrate and resolution before replacing them, so
        // the elapsed time is credited to the stream that was playing. The first change has
        // nothing recorded yet and skips this.
        if (lastBitrate != 0 || lastVideoResolution != null) {
            notifyMetrics();
        }
        if (lastBitrate != syeVideoStreamInfo.getBitrate() || lastVideoResolution == null ||
                lastVideoResolution.getWidth() != syeVideoStreamInfo.getWidth() ||
                lastVideoResolution.getHeight() != syeVideoStreamInfo.getHeight()) {
            lastBitrate = syeVideoStreamInfo.getBitrate();
            lastVideoResolution = new VideoResolution(syeVideoStreamInfo.getWidth(), syeVideoStreamInfo.getHeight());
        }
    }
}
