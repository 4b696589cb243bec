/*
 * Turns an HLS rebuffering event into a StreamingRequiredRebufferingEvent for the metrics manager.
 * The byte count, network response time and transfer speed come from the per-asin progress that
 * HLSPlaybackData builds up as segments are cached, so these values depend on how many segment
 * events arrived before the stall. All other fields are copied from the incoming event.
 */
package com.amazon.music.playback.subscriber;

import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingRequiredRebufferingEvent;
import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;
import com.amazon.music.playback.data.HLSPlaybackData;
import com.amazon.music.playback.data.ProgressData;
import com.amazon.music.playback.event.HLSRequiredRebufferingEvent;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HLSRequiredRebufferingEventSubscriber extends EventSubscriber {
    private static String TAG = HLSRequiredRebufferingEventSubscriber.class.getSimpleName();

    private final Logger slf4jLogger = LoggerFactory.getLogger(TAG);

    public HLSRequiredRebufferingEventSubscriber(MetricsManager metricsManager) {
        super(metricsManager);
    }

    @Subscribe
    public void onEvent(HLSRequiredRebufferingEvent hlsRequiredRebufferingEvent) throws Exception {
        // These three values stay 0 when no segment has been recorded for the asin yet, and are
        // then reported as 0.
        long transferSpeedBPS = 0;
        TrackPlaybackInfo trackPlaybackInfo = hlsRequiredRebufferingEvent.trackInfo;
        String asin = trackPlaybackInfo.getAsin();
        // The lookup is keyed by asin, the same key HLSTrackSegmentCachedEventSubscriber uses when
        // it records each segment.
        ProgressData progressData = HLSPlaybackData.getProgressData(asin);
        long totalNetworkResponseTime = 0;
        int totalBytesRead = 0;
        if (progressData == null) {
            slf4jLogger.debug("Event fired before the first segment getting downloaded, asin {} ", asin);
        } else {
            transferSpeedBPS = progressData.getTransferSpeed();
            totalBytesRead = progressData.getTotalBytesRead();
            totalNetworkResponseTime = progressData.getTotalNetworkResponseTime();
        }

        // The rebuffer gap is both the load time and the duration of this stall.
        StreamingRequiredRebufferingEvent streamingRequiredRebufferingEvent = new StreamingRequiredRebufferingEvent(
                hlsRequiredRebufferingEvent.trackInfo, hlsRequiredRebufferingEvent.playerType, hlsRequiredRebufferingEvent.playbackSource,
                hlsRequiredRebufferingEvent.rebufferGapInMilliseconds, hlsRequiredRebufferingEvent.rebufferGapInMilliseconds, hlsRequiredRebufferingEvent.playbackPercentage,
                totalBytesRead, hlsRequiredRebufferingEvent.bytesExpected, hlsRequiredRebufferingEvent.cacheHitStatus,
                hlsRequiredRebufferingEvent.bitRate, hlsRequiredRebufferingEvent.selectionSourceInfo, transferSpeedBPS);

        // Context, Alexa TTS delay and initial playback delay are not constructor arguments, so
        // they are set after construction and before the event is handed off.
        streamingRequiredRebufferingEvent.setMetricsContext(hlsRequiredRebufferingEvent.metricsContext);
        streamingRequiredRebufferingEvent.setAlexaTtsIpdMilliseconds(hlsRequiredRebufferingEvent.alexaTtsIpdMilliseconds);
        streamingRequiredRebufferingEvent.setInitialPlaybackDelayMilliseconds(hlsRequiredRebufferingEvent.initialDelayMilliseconds);

        metricsManager.handleEvent(streamingRequiredRebufferingEvent);
        // Total network response time is only logged here; it is not part of the reported event.
        slf4jLogger.debug("track asin = {}, totalBytesRead = {}, totalNetworkResponseTime = {}, transferSpeed = {}",
                trackPlaybackInfo.getAsin(), totalBytesRead, totalNetworkResponseTime, transferSpeedBPS);
    }
}
