package com.amazon.mp3.voice;

import com.amazon.mp3.cloudqueue.sequencer.PlaybackActionCapabilityQueryable;
import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.metrics.MetricsInfo;
import com.amazon.music.media.playback.metrics.PlaybackEvent;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingTerminatedEvent;

/**
 * Alexa aware MTS metrics sender that hands streaming terminated events of Alexa media items to an
 * {@link AlexaStreamingTerminatedEventHandler} and passes all other MTS metrics events on to the
 * default {@link MTSMetricsSender}.
 */
public class AlexaAwareMTSMetricsSender extends MTSMetricsSender {

    private MTSMetricsSender mDefaultSender;
    /**
     * The handler gets a reference to this sender.
     */
    private final AlexaStreamingTerminatedEventHandler mAlexaStreamingTerminatedEventHandler
            = new AlexaStreamingTerminatedEventHandler(this);

    public AlexaAwareMTSMetricsSender(PlaybackConfig playbackConfig,
                                      MetricsManager metricsManager,
                                      MTSMetricsSender defaultSender) {
        super(playbackConfig, metricsManager);
        mDefaultSender = defaultSender;
    }

    @Override
    public void sendMetricsEvent(MTSEvent mtsEvent, MetricsInfo metricsInfo) {
        // Streaming-terminated events of Alexa items are given to the handler and return early, so
        // the default sender never sees them here.
        if (metricsInfo != null) {
            MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
            if (mediaItem instanceof AlexaMediaItem) {
                if (mtsEvent instanceof StreamingTerminatedEvent) {
                    mAlexaStreamingTerminatedEventHandler.submit((StreamingTerminatedEvent)mtsEvent);
                    return;
                } else if (mtsEvent instanceof StreamingInitiatedEvent) {
                    // When streaming starts for an Alexa item, the handler is told about that
                    // item. The event itself still goes on to the default sender below.
                    mAlexaStreamingTerminatedEventHandler.updateTerminationReason((AlexaMediaItem)mediaItem);
                }
            }
        }

        // flag terminations of media items that can be queried for playback action capabilities.
        boolean isOndemandTermination = false;
        if (null != metricsInfo) {
            MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
            // The flag is set only when a terminated event reaches this point, which means the
            // item is not an AlexaMediaItem. Alexa items returned above.
            if (mediaItem instanceof PlaybackActionCapabilityQueryable &&
                    mtsEvent instanceof StreamingTerminatedEvent) {

                isOndemandTermination = true;
            }
        }

        // not handling the metrics, just pass them on to the default metrics sender.
        mDefaultSender.sendMetricsEvent(mtsEvent, isOndemandTermination);
    }

}
