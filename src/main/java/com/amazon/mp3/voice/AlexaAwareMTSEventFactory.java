/*
 * Builds playback MTS events through the default factory, then tags them with voice and Alexa
 * attributes for the media item found in the MetricsInfo. Each overridden create method calls
 * super first and then applies some mix of three taggers: voice initiation, Alexa TTS played, and
 * Alexa TTS initial playback delay. The taggers and the delay override look up per-stream Alexa
 * metrics through getAlexaMetrics, which reads the shared VoiceManagerSingleton. The two
 * termination events finish by draining that provider's entry for an Alexa stream, after the
 * taggers have read it.
 */
package com.amazon.mp3.voice;

import android.util.Log;

import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.metrics.MetricsInfo;
import com.amazon.music.media.playback.metrics.PlaybackEvent;
import com.amazon.music.media.playback.metrics.mts.DefaultMTSEventFactory;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.music.voice.metrics.AlexaMetricsProvider;

/**
 * This is the Alexa-aware MTS metrics factory that is used for creating MTS events for features which are Alexa
 * supported.  All other MTS events will be delegated to the {@link DefaultMTSEventFactory}.
 */
public class AlexaAwareMTSEventFactory extends DefaultMTSEventFactory {
    /**
     * Log tag for the debug delay trace and the null-input error logs.
     */
    private static final String TAG = "AlexaAwareMTSEventFactory";

    /**
     * Adds no state of its own; all configuration goes to the default factory.
     */
    public AlexaAwareMTSEventFactory(PlaybackConfig playbackConfig) {
        super(playbackConfig);
    }

    @Override
    public MTSEvent createGhostListeningInterruptedEvent(MetricsInfo metricsInfo,
            long ghostListeningElapsedPlayTime, long ghostListeningInterruptedDelayedInMilliSeconds) {
        // Only the voice-initiated and TTS-played tags are added here, with no TTS delay attribute
        // and no cache drain.
        MTSEvent mtsEvent = super.createGhostListeningInterruptedEvent(metricsInfo,
                ghostListeningElapsedPlayTime, ghostListeningInterruptedDelayedInMilliSeconds);
        setIsVoiceInitiated(mtsEvent, metricsInfo);
        setAlexaTtsPresent(mtsEvent, metricsInfo);
        return mtsEvent;
    }

    @Override
    protected MTSEvent createLocalPlaybackTerminatedEvent(MediaItem mediaItem, MetricsInfo metricsInfo,
            MediaLink mediaLink, long bufferingLatencyInMilliseconds, long playbackSessionDurationInMilliseconds,
            ChangeReason playbackCompletionReason) throws CirrusInvalidDataException {
        // Unlike the streaming events, this local playback event gets no isVoiceInitiated tag.
        MTSEvent mtsEvent = super.createLocalPlaybackTerminatedEvent(mediaItem, metricsInfo, mediaLink,
                bufferingLatencyInMilliseconds, playbackSessionDurationInMilliseconds, playbackCompletionReason);
        addAlexaTtsIpd(mtsEvent, metricsInfo);
        setAlexaTtsPresent(mtsEvent, metricsInfo);
        // The drain runs last, so addAlexaTtsIpd and setAlexaTtsPresent have already looked up
        // this stream's metrics before the provider is told to drain them. The drain only acts for
        // an AlexaMediaItem.
        drainAlexaMetricsProviderCache(metricsInfo);
        return mtsEvent;
    }

    @Override
    public MTSEvent createStreamingInitiatedEvent(MetricsInfo metricsInfo, MediaLink mediaLink,
            long initialBufferingLatencyInMilliseconds, long bufferingMonitorDurationInMilliseconds,
            ChangeReason playbackCompletionReason) {
        MTSEvent mtsEvent = super.createStreamingInitiatedEvent(metricsInfo, mediaLink,
                initialBufferingLatencyInMilliseconds, bufferingMonitorDurationInMilliseconds,
                playbackCompletionReason);
        setIsVoiceInitiated(mtsEvent, metricsInfo);
        setAlexaTtsPresent(mtsEvent, metricsInfo);
        return mtsEvent;
    }

    @Override
    public MTSEvent createStreamingInitiationFailedEvent(MetricsInfo metricsInfo, MediaLink mediaLink,
            ChangeReason playbackCompletionReason, PlaybackException exception) {
        MTSEvent mtsEvent = super.createStreamingInitiationFailedEvent(metricsInfo, mediaLink,
                playbackCompletionReason, exception);
        setIsVoiceInitiated(mtsEvent, metricsInfo);
        setAlexaTtsPresent(mtsEvent, metricsInfo);
        return mtsEvent;
    }

    @Override
    public MTSEvent createStreamingRequiredRebufferingEvent(MetricsInfo metricsInfo, MediaLink mediaLink,
            long initialBufferingLatencyInMilliseconds, long bufferingMonitorDurationInMilliseconds,
            long totalRebufferingLatencyInMilliseconds, float requiredBufferingRatio) {
        MTSEvent mtsEvent = super.createStreamingRequiredRebufferingEvent(metricsInfo, mediaLink,
                initialBufferingLatencyInMilliseconds, bufferingMonitorDurationInMilliseconds,
                totalRebufferingLatencyInMilliseconds, requiredBufferingRatio);
        // This rebuffering event takes all three tags but, unlike the terminated events, leaves
        // the Alexa metrics in the provider.
        addAlexaTtsIpd(mtsEvent, metricsInfo);
        setIsVoiceInitiated(mtsEvent, metricsInfo);
        setAlexaTtsPresent(mtsEvent, metricsInfo);
        return mtsEvent;
    }

    @Override
    public MTSEvent createStreamingTerminatedEvent(MetricsInfo metricsInfo, MediaLink mediaLink,
            long bufferingLatencyInMilliseconds, long bufferingMonitorDurationInMilliseconds,
            long playbackSessionDurationInMilliseconds, int audioFileNumSeeks,
            long playbackSessionSeekLatencyInMilliseconds, float requiredBufferingRatio,
            ChangeReason playbackCompletionReason, PlaybackException exception,
            long playbackStartOffsetInMilliseconds) {
        MTSEvent mtsEvent = super.createStreamingTerminatedEvent(metricsInfo, mediaLink,
                bufferingLatencyInMilliseconds, bufferingMonitorDurationInMilliseconds,
                playbackSessionDurationInMilliseconds, audioFileNumSeeks, playbackSessionSeekLatencyInMilliseconds,
                requiredBufferingRatio, playbackCompletionReason, exception, playbackStartOffsetInMilliseconds);
        addAlexaTtsIpd(mtsEvent, metricsInfo);
        setIsVoiceInitiated(mtsEvent, metricsInfo);
        setAlexaTtsPresent(mtsEvent, metricsInfo);
        // As with local playback, the drain follows the tags so that they read the metrics first.
        drainAlexaMetricsProviderCache(metricsInfo);
        return mtsEvent;
    }

    @Override
    public MTSEvent createTrackStreamedEvent(MetricsInfo metricsInfo, long totalPlayTime, ChangeReason stopReason) {
        // totalPlayTime and stopReason go only to the base factory; this override just adds the
        // voice and TTS-played tags.
        MTSEvent mtsEvent = super.createTrackStreamedEvent(metricsInfo, totalPlayTime, stopReason);
        setIsVoiceInitiated(mtsEvent, metricsInfo);
        setAlexaTtsPresent(mtsEvent, metricsInfo);
        return mtsEvent;
    }

    @Override
    protected long getInitialPlaybackDelayMillis(MetricsInfo metricsInfo,
            MediaItem mediaItem, long playerReportedIPD, long streamingDownloadElapsedTimeInMs) {

        // The delay comes from the item passed in, not from metricsInfo as it does for the taggers
        // below.
        AlexaMetricsProvider.AlexaMetrics alexaMetrics = getAlexaMetrics(mediaItem);
        if (null == alexaMetrics) {
            return playerReportedIPD;
        }
        long calculatedAlexaIPD =
                alexaMetrics.getInitialPlaybackDelayMilliseconds(streamingDownloadElapsedTimeInMs);

        Log.d(TAG, "PlayerReportedIPD is: " + playerReportedIPD + " alexaIPD is: " + calculatedAlexaIPD);

        // A non-positive Alexa delay falls back to the player figure. With playerReportedIPD 800
        // and an Alexa result of 0 the method returns 800, while an Alexa result of 1200 replaces
        // it and returns 1200.
        return calculatedAlexaIPD <= 0 ? playerReportedIPD : calculatedAlexaIPD;
    }

    private void addAlexaTtsIpd(MTSEvent mtsEvent, MetricsInfo metricsInfo) {
        // Logs and skips rather than throwing, so a missing event or info only drops this
        // attribute.
        if (null == mtsEvent || null == metricsInfo) {
            Log.e(TAG, "Null mtsEvent or metricsInfo when trying to tag on AlexaTtsIpd.");
            return;
        }

        AlexaMetricsProvider.AlexaMetrics alexaMetrics = getAlexaMetrics(metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM));
        // A zero or negative delay is left out, so the attribute is either a positive millisecond
        // count or absent.
        if (null != alexaMetrics && alexaMetrics.alexaTtsIpdMilliseconds > 0L) {
            mtsEvent.addAttribute("alexaTtsIpdMilliseconds", alexaMetrics.alexaTtsIpdMilliseconds);
        }
    }

    private void setAlexaTtsPresent(MTSEvent mtsEvent, MetricsInfo metricsInfo) {
        if (null == mtsEvent || null == metricsInfo) {
            Log.e(TAG, "Null mtsEvent or metricsInfo when trying to tag on AlexaTtsPresent");
            return;
        }

        AlexaMetricsProvider.AlexaMetrics alexaMetrics = getAlexaMetrics(metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM));
        // Only a true flag is written, so a played TTS yields isAlexaTtsPlayed=true and anything
        // else leaves the attribute off.
        if (null != alexaMetrics && alexaMetrics.ttsPresent) {
            mtsEvent.addAttribute("isAlexaTtsPlayed", alexaMetrics.ttsPresent);
        }
    }

    private void setIsVoiceInitiated(MTSEvent mtsEvent, MetricsInfo metricsInfo) {
        // Returns silently on null input, unlike the two TTS taggers, which log an error.
        if (null == mtsEvent || null == metricsInfo) {
            return;
        }
        MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
        if (mediaItem != null && mediaItem.isVoiceInitiated()) {
            // Stored as the string "true" rather than a boolean value; items that are not
            // voice-initiated get no attribute at all.
            mtsEvent.addAttribute("isVoiceInitiated",
                    Boolean.toString(true));
        }
    }

    private AlexaMetricsProvider.AlexaMetrics getAlexaMetrics(MediaItem mediaItem) {
        // Returns null, meaning no Alexa metrics, when the item is missing, when it is neither an
        // AlexaMediaItem nor voice-initiated, or when the voice manager has not been initialized.
        // The singleton check comes last, so it is skipped for a null item.
        if (mediaItem == null || (!(mediaItem instanceof AlexaMediaItem) && !mediaItem.isVoiceInitiated()) ||
                !VoiceManagerSingleton.isInitialized()) {
            return null;
        }

        AlexaMetricsProvider alexaMetricsProvider =
                VoiceManagerSingleton.getInstance().getAlexaMetricsProvider();

        // A missing provider is logged and treated like having no metrics, so every caller falls
        // back to its default behavior.
        if (null == alexaMetricsProvider) {
            Log.e(TAG, "Alexa metrics provider is null.");
            return null;
        }

        AlexaMetricsProvider.AlexaMetrics alexaMetrics;
        // Alexa items are looked up by their stream URL and token; other voice-initiated items are
        // looked up by their media content id.
        if (mediaItem instanceof AlexaMediaItem)  {
            alexaMetrics = alexaMetricsProvider.getMetricsByMpqsUrl(
                    ((AlexaMediaItem)mediaItem).getStreamInfo().getStreamUrl(),
                    ((AlexaMediaItem)mediaItem).getStreamInfo().getStreamToken());
        } else {
            alexaMetrics = alexaMetricsProvider.getMetricsByMediaContentId(mediaItem.getMediaItemId().getId());
        }

        return alexaMetrics;
    }

    /** Drains the Alexa metrics provider cache for the stream of an Alexa media item. */
    private void drainAlexaMetricsProviderCache(MetricsInfo metricsInfo) {
        // Unlike getAlexaMetrics, this never drains voice-initiated items that are not
        // AlexaMediaItem, since only an Alexa item has the stream URL and token that the drain is
        // keyed on.
        if (!VoiceManagerSingleton.isInitialized() || metricsInfo == null) {
            return;
        }
        MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
        AlexaMetricsProvider alexaMetricsProvider =
                VoiceManagerSingleton.getInstance().getAlexaMetricsProvider();
        if (mediaItem == null || !(mediaItem instanceof AlexaMediaItem) || alexaMetricsProvider == null) {
            return;
        }
        alexaMetricsProvider.drainMetrics(((AlexaMediaItem)mediaItem).getStreamInfo().getStreamUrl(),
                ((AlexaMediaItem)mediaItem).getStreamInfo().getStreamToken());
    }

}
