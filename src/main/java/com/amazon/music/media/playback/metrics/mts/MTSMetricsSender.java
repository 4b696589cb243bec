/*
 * Sends playback metrics to an MTS metrics manager. Each playback callback logs its inputs, asks
 * the factory from the playback config to build an event and forwards it through sendMetricsEvent,
 * which wraps it for real-time delivery when asked. Any callback whose factory returns null sends
 * nothing, so a custom factory can suppress an event type. Playback errors skip the factory:
 * sendPlaybackException builds a "PlaybackError" flex event from the exception and from the
 * current sequencer state.
 */
package com.amazon.music.media.playback.metrics.mts;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.metrics.MetricsInfo;
import com.amazon.music.media.playback.metrics.PlaybackEvent;
import com.amazon.music.media.playback.metrics.PlaybackMetricsHandler;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.RealTimeMTSEvent;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Metrics sender that implements the playback metrics sender interface using MTS
 */
public class MTSMetricsSender implements PlaybackMetricsHandler.Sender {

    /**
     * Read on every send, so the event factory is looked up each time rather than captured once.
     */
    private final PlaybackConfig config;
    private final MetricsManager metricsManager;

    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    /**
     * @param metricsManager MTS metrics manager that receives the events
     */
    public MTSMetricsSender(PlaybackConfig config, MetricsManager metricsManager) {
        // Both dependencies are checked here, so construction fails at once on a null argument
        // instead of at the first send.
        this.config = Validate.notNull(config);
        this.metricsManager = Validate.notNull(metricsManager);
    }

    public void sendGhostListeningInterruptedEvent(final MetricsInfo metricsInfo, final long thresholdHitSeconds, final long secondsSinceLastActivity) {
        // The metrics info must hold a media item under this key, because its name is read for the
        // debug log below and a null item would throw.
        final MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
        logger.debug("sendGhostListeningInterruptedEvent(item: " + mediaItem.getName()
                + ", thresholdHitSeconds: " + StringUtils.getDurationString(thresholdHitSeconds, TimeUnit.SECONDS)
                + ", secondsSinceLastActivity: " + StringUtils.getDurationString(secondsSinceLastActivity, TimeUnit.SECONDS) + ")");
        final MTSEvent event = config.getMTSEventFactory().createGhostListeningInterruptedEvent(metricsInfo, thresholdHitSeconds, secondsSinceLastActivity);
        // A null event from the factory means this event is not to be sent.
        if (event != null) sendMetricsEvent(event);
    }

    /**
     * @param event the event
     */
    public void sendMetricsEvent(final MTSEvent event) {
        // Events sent through this overload are always queued as regular, not real-time, events.
        sendMetricsEvent(event, false);
    }

    /**
     * @param event the event
     * @param realTimeEvent send as a real time event?
     */
    public void sendMetricsEvent(MTSEvent event, boolean realTimeEvent) {
        // The same details string serves both the strict-mode crash message and the debug log.
        StringBuilder errorString = new StringBuilder(" - class: ").append(event.getClass().getSimpleName())
                .append(", eventName: ").append(event.getEventName()).append(", realTime: ").append(realTimeEvent);
        // Event attributes are left out of the logs whenever redaction is on.
        if (!StringUtils.shouldRedact()) {
            errorString.append(", attributes: ").append(StringUtils.toString(event.getEventAttributes()));
        }

        if (metricsManager == null) {
            StrictMode.crashIfStrict("Cannot send metrics event because MetricsManager was not set on SessionInfo" + errorString);
            return;
        } else {
            logger.debug("sendMetricsEvent" + errorString);
        }

        // A real-time event is wrapped in RealTimeMTSEvent before it reaches the manager;
        // otherwise the event object is handed over as it is.
        if (realTimeEvent) {
            metricsManager.handleEvent(new RealTimeMTSEvent(event));
        } else {
            metricsManager.handleEvent(event);
        }
    }

    /**
     * @param event the metrics event to be sent, must not be null
     * @param metricsInfo metric info, not used
     */
    public void sendMetricsEvent(MTSEvent event, MetricsInfo metricsInfo) {
        // The metrics info is ignored; this just delegates to the non-real-time send.
        sendMetricsEvent(event);
    }

    /**
     * @param ex the playback exception
     */
    public void sendPlaybackException(PlaybackException ex) {
        // send a PlaybackError event with metrics-ready name
        // track sequencer size, index, and access flags of the last item

        final PlaybackProvider playbackProvider = Playback.getInstance().getPlaybackProvider();

        // The -1 values and a null name stay as they are when the provider is not a sequencer
        // provider or has no sequencer, so the event shows that no sequence was found.
        String sequenceName = null;
        int sequenceSize = -1;
        int sequenceIndex = -1;
        // Packs the access flags of the sequencer's last item into one number: 1 or 3 (3 if
        // explicit) plus 4 if available offline, 8 if allowed online and 16 if castable; it stays
        // 0 when there is no such item. For example, an explicit, offline, castable item that is
        // not allowed online gives 3 + 4 + 16 = 23.
        int firstExplicitIdx = 0;
        if (playbackProvider instanceof SequencerPlaybackProvider) {
            final Sequencer sequencer = ((SequencerPlaybackProvider) playbackProvider).getSequencer();
            if (sequencer != null) {
                sequenceSize = sequencer.getNumMediaItems();
                sequenceName = sequencer.getClass().getName();
                sequenceIndex = sequencer.getCurrentIndex();
                // Index sequenceSize - 1 is the last item, and for an empty sequencer it is -1.
                final MediaItem firstExplicitItem = sequencer.getMediaItem(sequenceSize-1);
                if (firstExplicitItem != null) {
                    final MediaAccessInfo mediaAccessInfo = firstExplicitItem.getMediaAccessInfo();
                    if (mediaAccessInfo.isExplicit()) {
                        firstExplicitIdx = 3;
                    } else {
                        firstExplicitIdx = 1;
                    }
                    if (mediaAccessInfo.isAvailableOffline()) firstExplicitIdx += 4;
                    if (mediaAccessInfo.isAllowedOnline()) firstExplicitIdx += 8;
                    if (mediaAccessInfo.isCastable()) firstExplicitIdx += 16;
                }
            }
        }
        // Relies on the Playback singleton having a controller; serviceInfo becomes "<player> -
        // null" when no sequencer was found.
        final String mediaPlayerName = Playback.getInstance().getPlaybackController(ControlSource.NONE).getMediaPlayerName();
        final String serviceInfo = mediaPlayerName + " - " + sequenceName;

        // Encodes recoverability as the enum ordinal plus 0.25 when the exception carries a media
        // item and 0.5 when it can auto-retry. For example, ordinal 1 with both gives 1.75, and
        // the fraction keeps the two flags distinct from the ordinal.
        float recoverableNumber = ex.getRecoverability().ordinal();
        if (ex.getMediaItem() != null) {
            recoverableNumber += .25F;
        }
        if (ex.canAutoRetry()) {
            recoverableNumber += .5F;
        }

        // String.valueOf below turns a null error into the text "null" rather than failing.
        final Object errorStr;
        if ("PV_PLAYER".equals(mediaPlayerName) && ex.getMessage() != null) {
            // for PV_PLAYER the exception message is used as the error code
            errorStr = ex.getMessage();
        } else {
            errorStr = ex.getPlaybackError();
        }

        // The flex fields carry, in order, the metrics name, the exception class, the error code,
        // the player and sequencer names, then the recoverability, sequence size, current index
        // and packed access flags.
        final FlexEvent event = FlexEvent.builder("PlaybackError")
                .withFlexStr1(ex.getMetricsName())
                .withFlexStr2(ex.getClass().getSimpleName())
                .withFlexStr3(String.valueOf(errorStr))
                .withFlexStr4(serviceInfo)
                .withFlexNum1(recoverableNumber)
                .withFlexNum2((float) sequenceSize)
                .withFlexNum3((float) sequenceIndex)
                .withFlexNum4((float) firstExplicitIdx)
                .build();

        sendMetricsEvent(event);
    }

    @Override
    public void sendStreamingInitiated(final MetricsInfo metricsInfo, final MediaLink mediaLink, final long startDelay, final long initiationDelay, final ChangeReason reason) {
        final MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
        logger.debug("sendStreamingInitiated(item: " + mediaItem + ", link: " + mediaLink + ", initialStartDelay: " + startDelay
                + "reason: " + reason + ")");
        // The factory gets both delays: startDelay covers the time until output renders, and
        // initiationDelay covers the time taken to create the link.
        final MTSEvent event = config.getMTSEventFactory().createStreamingInitiatedEvent(metricsInfo, mediaLink, startDelay, initiationDelay, reason);
        if (event != null) sendMetricsEvent(event);
    }

    @Override
    public void sendStreamingInitiationFailed(final MetricsInfo metricsInfo, MediaLink mediaLink, final ChangeReason reason,
                                              final PlaybackException ex) {
        final MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);

        StringBuilder errorStrBuilder = new StringBuilder();
        errorStrBuilder.append("sendStreamingInitiationFailed(startReason: ");
        errorStrBuilder.append(reason);
        if(!StringUtils.shouldRedact()) {
            errorStrBuilder.append("metricsInfo: ").append(metricsInfo).append(", mediaItem: ")
                    .append(mediaItem).append(", mediaLink: ").append(mediaLink);
        }
        errorStrBuilder.append(")");

        // Logged at warn with the exception attached, while the other callbacks log at debug.
        logger.warn(errorStrBuilder.toString(), ex);

        // Unlike sendStreamingTerminated, this passes the exception on to the factory.
        final MTSEvent event = config.getMTSEventFactory().createStreamingInitiationFailedEvent(metricsInfo, mediaLink, reason, ex);
        if (event != null) sendMetricsEvent(event);
    }

    @Override
    public void sendStreamingRequiredRebuffering(final MetricsInfo metricsInfo, final MediaLink mediaLink, final long bufferingDuration,
            final long position, final long bitRate, final float cacheCompleteness) {
        final MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
        logger.debug("sendStreamingRequiredRebuffering(item: " + mediaItem + ", mediaLink: " + mediaLink
                + ", bufferingDuration: " + StringUtils.getDurationString(bufferingDuration)
                + ", position: " + StringUtils.getDurationString(position) + ", transferSpeedBytesPerSecond: " + bitRate
                + ", amountCached: " + cacheCompleteness + ")");
        final MTSEvent event = config.getMTSEventFactory().createStreamingRequiredRebufferingEvent(metricsInfo, mediaLink, bufferingDuration, position, bitRate, cacheCompleteness);
        if (event != null) sendMetricsEvent(event);
    }

    @Override
    public void sendStreamingTerminated(final MetricsInfo metricsInfo, final MediaLink mediaLink, final long startDelay, final long position, final long duration,
                                        final int rebufferCount, final long bitRate, final float cacheCompleteness, final ChangeReason reason,
                                        final long elapsedTime) {
        final MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
        // Cache completeness is logged as a rounded percentage, so 0.456 appears as 46%.
        logger.debug("sendStreamingTerminated(item: " + mediaItem.getName() + ", reason: " + reason
                + ", initialStartDelay: " + StringUtils.getDurationString(startDelay)
                + ", duration: " + StringUtils.getDurationString(duration) + ", bufferingCount: " + rebufferCount
                + ", transferSpeed: " + bitRate + ", amountCached: " + Math.round(cacheCompleteness * 100f) + "%"
                + ", link: " + mediaLink + ")");
        // The exception argument is always null here, since this callback receives no exception.
        final MTSEvent event = config.getMTSEventFactory().createStreamingTerminatedEvent(metricsInfo, mediaLink, startDelay, position, duration,
                rebufferCount, bitRate, cacheCompleteness, reason, null, elapsedTime);
        if (event != null) sendMetricsEvent(event);
    }

    /**
     * The boolean is passed to the factory as its sendType argument.
     */
    public void sendSubDeviceConnectedEvent(final String deviceName, final boolean isIntegratedDevice) {
        // As with the other senders, a null event from the factory suppresses the event.
        final MTSEvent event = config.getMTSEventFactory().createSubDeviceConnectedEvent(deviceName, isIntegratedDevice);
        if (event != null) sendMetricsEvent(event);
    }

    /**
     * Mirrors the connected event, built by the factory's disconnected method instead.
     */
    public void sendSubDeviceDisconnectedEvent(final String deviceName, final boolean isIntegratedDevice) {
        final MTSEvent event = config.getMTSEventFactory().createSubDeviceDisconnectedEvent(deviceName, isIntegratedDevice);
        if (event != null) sendMetricsEvent(event);
    }

    /**
     * The final position is the furthest point reached in the track, and the factory builds the
     * event from it and the reason alone.
     */
    @Override
    public void sendTrackStreamed(final MetricsInfo metricsInfo, final long finalPosition, final ChangeReason reason) {
        final MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
        logger.debug("sendTrackStreamed(item: " + mediaItem.getName() + ", maxPosition: " + StringUtils.getDurationString(finalPosition)
                + ", " + reason + ")");
        final MTSEvent event = config.getMTSEventFactory().createTrackStreamedEvent(metricsInfo, finalPosition, reason);
        if (event != null) sendMetricsEvent(event);
    }
}
