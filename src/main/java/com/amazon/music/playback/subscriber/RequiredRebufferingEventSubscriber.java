/*
 * Turns a progressive-playback rebuffering event into a StreamingRequiredRebufferingEvent and
 * hands it to the metrics manager. Only the transfer speed comes from stored progress, looked up
 * in ProgressivePlaybackData by the event's current URI; byte counts, bit rate, cache status and
 * delays are copied from the event. A missing progress entry is not an error and reports a speed
 * of 0.
 */
package com.amazon.music.playback.subscriber;

import android.net.Uri;

import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingRequiredRebufferingEvent;
import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.playback.data.ProgressData;
import com.amazon.music.playback.data.ProgressivePlaybackData;
import com.amazon.music.playback.event.RequiredRebufferingEvent;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RequiredRebufferingEventSubscriber extends EventSubscriber {

    private static String TAG = RequiredRebufferingEventSubscriber.class.getSimpleName();

    private final Logger slf4jLogger = LoggerFactory.getLogger(TAG);

    public RequiredRebufferingEventSubscriber(MetricsManager metricsManager) {
        super(metricsManager);
    }

    @Subscribe
    public void onEvent(RequiredRebufferingEvent requiredRebufferingEvent) throws CirrusInvalidDataException {
        // The URI is logged with toString on both paths, so the event is expected to carry a
        // non-null currentUri.
        long transferSpeedBPS = 0;
        Uri rebufferEventUri = requiredRebufferingEvent.currentUri;
        // The key is the URI itself, matching how ProgressiveDownloadEventSubscriber stores speeds
        // by trackContentUri.
        ProgressData progressData = ProgressivePlaybackData.getProgressData(rebufferEventUri);

        if (progressData == null) {
            slf4jLogger.debug("Event fired before the first segment getting downloaded, rebufferEventUri = {} ",
                    rebufferEventUri.toString());
        } else {
            transferSpeedBPS = progressData.getTransferSpeed();
        }

        // Unlike HLS, bytes received come from the event itself, since no byte count is tracked
        // per URI here.
        // The rebuffer gap is both the load time and the duration of this stall.
        StreamingRequiredRebufferingEvent streamingRequiredRebufferingEvent = new StreamingRequiredRebufferingEvent(
                requiredRebufferingEvent.trackInfo, requiredRebufferingEvent.playerType, requiredRebufferingEvent.playbackSource,
                requiredRebufferingEvent.rebufferGapInMilliseconds, requiredRebufferingEvent.rebufferGapInMilliseconds, requiredRebufferingEvent.playbackPercentage,
                requiredRebufferingEvent.bytesReceived, requiredRebufferingEvent.bytesExpected,
                requiredRebufferingEvent.cacheHitStatus, requiredRebufferingEvent.bitRate,
                requiredRebufferingEvent.selectionSourceInfo, transferSpeedBPS);

        // These three fields are set after construction, before the event is handed to the
        // manager.
        streamingRequiredRebufferingEvent.setMetricsContext(requiredRebufferingEvent.metricsContext);
        streamingRequiredRebufferingEvent.setAlexaTtsIpdMilliseconds(requiredRebufferingEvent.alexaTtsIpdMilliseconds);
        streamingRequiredRebufferingEvent.setInitialPlaybackDelayMilliseconds(requiredRebufferingEvent.initialDelayMilliseconds);

        metricsManager.handleEvent(streamingRequiredRebufferingEvent);
        slf4jLogger.debug("currentUri = {}, bytesReceived = {}, transferSpeedBPS = {}",
                rebufferEventUri.toString(), requiredRebufferingEvent.bytesReceived, transferSpeedBPS);
    }
}
