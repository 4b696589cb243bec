/*
 * Turns playback, ad, bookmark, buffering, QoE and renderer events into AloysiusDiagnosticsEvent
 * entries on the media event queue. Once initialize registers this object on the content
 * management bus and the playback transport, the @Subscribe methods receive events from them;
 * terminate removes it from both. Each handler condenses its event into an AloysiusDiagnosticEvent
 * with a label, a value string and a state, then passes it to reportDiagnosticEvent, the single
 * point that copies it into the builder and enqueues it. The ad play head, ad skip, ad skippable,
 * bookmark and presentation handlers carry no @Subscribe, so they run only when called directly.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.urlvending.QoeUpdateEvent;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.playback.event.playback.AdChapteringEvent;
import com.amazon.avod.playback.event.playback.AdPlayHeadOutOfBoundsEvent;
import com.amazon.avod.playback.event.playback.AdSkippableEvent;
import com.amazon.avod.playback.event.playback.AdSkippedEvent;
import com.amazon.avod.playback.event.playback.BookmarkTimestampEvent;
import com.amazon.avod.playback.event.playback.BufferStartEvent;
import com.amazon.avod.playback.event.playback.HighFrameRateQualityEvent;
import com.amazon.avod.playback.event.playback.PlaybackStopEvent;
import com.amazon.avod.playback.event.playback.PresentationEvent;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class AloysiusDiagnosticsReporter implements MediaEventReporter {
    private final MediaEventQueue mMediaEventQueue;
    /**
     * May be null, because the constructor does not check it; initialize and terminate skip a null
     * source instead of failing.
     */
    private final ContentManagementEventBus mEventBus;
    private final PlaybackEventTransport mEventTransport;
    /**
     * Read only by the buffer start handler, to report the network state at the moment buffering
     * begins.
     */
    private final NetworkConnectionManager mNetworkConnectionManager;

    /**
     * The injected path takes the connection manager from NetworkConnectionManager.getInstance(),
     * while the four-argument constructor lets a caller supply its own.
     */
    @Inject
    public AloysiusDiagnosticsReporter(
        @Nonnull final MediaEventQueue mediaEventQueue,
        @Nonnull final ContentManagementEventBus eventBus,
        @Nonnull final PlaybackEventTransport eventTransport) 
    {
        this(mediaEventQueue, eventBus, eventTransport, NetworkConnectionManager.getInstance());
    }
    
    /**
     * @param mediaEventQueue
     *      The queue on which this class posts media events of interest.
     *
     * @param eventBus
     *        The event bus that emits content management and qos events.
     *
     * @param connectionManager
     *        Class used to detect network connections changes.
     */
    public AloysiusDiagnosticsReporter(@Nonnull final MediaEventQueue mediaEventQueue,
            @Nonnull final ContentManagementEventBus eventBus,
            @Nonnull final PlaybackEventTransport eventTransport,
            @Nonnull final NetworkConnectionManager connectionManager) {
        // Only the queue and the connection manager are checked here; a null event bus or
        // transport is allowed and just means that source is never registered.
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        mEventBus = eventBus;
        mEventTransport = eventTransport;
        mNetworkConnectionManager =
            Preconditions.checkNotNull(connectionManager, "connectionManager");
    }

    /**
     * Copies value, label and state into a fresh builder; a null value or label throws
     * NullPointerException from the builder, and a value over 200 or a label over 60 characters is
     * only logged, not cut, before the event is enqueued.
     */
    private void reportDiagnosticEvent(AloysiusDiagnosticEvent diagnosticEvent) {
        final AloysiusDiagnosticsEvent.Builder builder = new AloysiusDiagnosticsEvent.Builder();
        builder.diagValue(diagnosticEvent.getValue());
        builder.diagLabel(diagnosticEvent.getLabel());
        builder.diagState(diagnosticEvent.getState());
        mMediaEventQueue.add(builder.build());
    }

    @Subscribe
    public void handleAdChapteringEvent(@Nonnull final AdChapteringEvent adChapteringEvent) {
        // A null chaptering note ends in a NullPointerException inside the builder, so nothing is
        // enqueued for that event.
        final String chapteringNote = adChapteringEvent.getChapteringNote();
        DLog.devf("AdChaptering report DiagnosticEvent %s", chapteringNote);
        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
                "AdChapteringOccurred",
                chapteringNote,
                AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    /**
     * Listens for event indicating ad play head is not within bounds of ad break.
     * @param adPlayHeadOutOfBoundsEvent the event indicating ad play head is outside the bounds of the ad break.
     */
    public void handleAdPlayHeadOutOfBoundsEvent(@Nonnull final AdPlayHeadOutOfBoundsEvent adPlayHeadOutOfBoundsEvent) {
        // Example description: AdPlayHeadOutOfBoundsEvent DiagnosticEvent: 
        // Ad break id: ad, Ad break start time: 600000, Ad break end time: 660000, Play head position: 600500 
        final String valueStr = String.format(Locale.US, "AdPlayHeadOutOfBoundsEvent DiagnosticEvent: " +
                                                         "Ad break id: %s, Ad break start time: %d, " +
                                                         "Ad break end time: %d, Play head position: %d", 
                                                         adPlayHeadOutOfBoundsEvent.getAdBreakId(),
                                                         adPlayHeadOutOfBoundsEvent.getAdBreakStartTime(),
                                                         adPlayHeadOutOfBoundsEvent.getAdBreakEndTime(),
                                                         adPlayHeadOutOfBoundsEvent.getPlayHeadPosition());
        DLog.devf(valueStr);
        // The label is a fixed string, while the formatted text with break id, start, end and play
        // head position goes into the value.
        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
                "AdPlayHeadOutOfBounds",
                valueStr,
                AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    /**
     * Listens for event indicating time taken to skip ad.
     * @param adSkippedEvent the event indicating time taken to skip ad.
     */
    public void handleAdSkipEvent(@Nonnull final AdSkippedEvent adSkippedEvent) {
        // Both fields use %s, so the elapsed time is written by its toString, whatever its type.
        final String valueStr = String.format(Locale.US, "AdClipSkip DiagnosticEvent: " +
                "Ad clip id: %s, Time to skip: %s",
                adSkippedEvent.getAdClipId(),
                adSkippedEvent.getElapsedTimeBeforeSkip());
        DLog.devf(valueStr);
        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
                "AdClipSkip",
                valueStr,
                AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    /**
     * Listens for event indicating when ad will be skippable.
     * @param adSkippableEvent the event indicating when ad will be skippable.
     */
    public void handleAdSkippableEvent(@Nonnull final AdSkippableEvent adSkippableEvent) {
        final String valueStr = String.format(Locale.US, "AdClipSkippable DiagnosticEvent: Ad clip id: %s",
                adSkippableEvent.getAdClipId());
        DLog.devf(valueStr);
        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
                "AdClipSkippable",
                valueStr,
                AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    /**
     * Listens for event indicating timestamps for bookmark start and end.
     * @param bookmarkTimestampEvent the event indicating timestamps for bookmark start and end.
     */
    public void handleBookmarkTimestampEvent(@Nonnull final BookmarkTimestampEvent bookmarkTimestampEvent) {
        // Example description: BookmarkTimestampEvent DiagnosticEvent: 
        // EventSubtype: BookmarkStartTimestamp, Main content timestamp: 0, Ad timeline timestamp: 0 
        Preconditions.checkNotNull(bookmarkTimestampEvent, "BookmarkTimestampEvent");
        final String eventSubtype;
        // Any subtype that does not equal the BookmarkStartTime name, including unexpected ones,
        // is reported as BookmarkEndTimestamp; a null subtype throws here.
        if (bookmarkTimestampEvent.getEventSubtype().equals(QOSEventName.BookmarkStartTime.toString())) {
            eventSubtype = "BookmarkStartTimestamp";
        } else {
            eventSubtype = "BookmarkEndTimestamp";
        }
        final String valueStr = String.format(Locale.US, "BookmarkTimestampEvent DiagnosticEvent: " +
                                                         "EventSubtype: %s, Main content timestamp: %s, Ad timeline timestamp: %s",
                                                         eventSubtype,
                                                         bookmarkTimestampEvent.getMainContentTimestamp(),
                                                         bookmarkTimestampEvent.getAdTimelineTimestamp());
        DLog.devf(valueStr);
        // Unlike the other handlers, the label is the chosen subtype, so start and end timestamps
        // arrive under two different labels.
        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
                eventSubtype,
                valueStr,
                AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    @Subscribe
    public void handleBufferStartEvent(@Nonnull final BufferStartEvent event) {
        // The value is the enum constant name of the current network state, read when the buffer
        // start event arrives rather than carried by the event.
        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
                "NetworkConnectionStatus",
                mNetworkConnectionManager.getNetworkInfo().getNetworkState().name(),
                AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    /**
     * Forwards any AloysiusDiagnosticEvent posted on either source unchanged, keeping its own
     * state, so other code can report diagnostics without knowing about the queue.
     */
    @Subscribe
    public void handleDiagnosticsEvent(@Nonnull final AloysiusDiagnosticEvent diagnosticsEvent) {
        reportDiagnosticEvent(diagnosticsEvent);
    }

    @Subscribe
    public void handleHighFrameRateQualityEvent(@Nonnull final HighFrameRateQualityEvent highFrameRateQualityEvent) {
        final String description = highFrameRateQualityEvent.getDescription();

        DLog.devf("HFRQuality report DiagnosticEvent %s", description);

        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
            "HighFrameRateQuality",
            description,
            AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    @Subscribe
    public void handlePlaybackStopEvent(@Nonnull final PlaybackStopEvent playbackStopEvent) {
        // Joins renderer scheme and DRM scheme with a pipe, so a renderer written as A and a DRM
        // scheme written as B give the value "A|B"; a null DRM scheme is written as "null" by %s.
        final String diagVal = String.format(Locale.US, "%s|%s",
                                             playbackStopEvent.getRendererScheme().toString(),
                                             playbackStopEvent.getDrmScheme());
        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
            "RendererScheme",
            diagVal,
            AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    /**
     * Handles a {@link PresentationEvent}
     * @param presentationEvent Event pertaining to presentation type
     */
    public void handlePresentationEvent(@Nonnull final PresentationEvent presentationEvent) {
        // The presentation type is written by its toString inside a fixed sentence, and the label
        // stays PresentationType for every type.
        final String description = String.format(Locale.US, "PresentationEvent DiagnosticEvent: Presentation Type: %s",
                presentationEvent.getPresentationType().toString());
        DLog.devf(description);
        final AloysiusDiagnosticEvent diagnosticEvent = new AloysiusDiagnosticEvent(
                "PresentationType",
                description,
                AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(diagnosticEvent);
    }

    /**
     * @param qoeUpdateEvent
     *        The event that contains the QoE value to log to Aloysius.
     */
    @Subscribe
    public void handleQoeUpdateEvent(@Nonnull final QoeUpdateEvent qoeUpdateEvent) {
        // The QoE value is passed through as given, so a null string throws in the builder before
        // the log line runs.
        final String qoeValStr = qoeUpdateEvent.getValueStr();
        final AloysiusDiagnosticEvent qoeDiagEvent =
                new AloysiusDiagnosticEvent("QoeValue", qoeValStr, AloysiusDiagnosticsState.Discrete);
        reportDiagnosticEvent(qoeDiagEvent);
        // Logged at a higher level than the other handlers' development logs, and only after the
        // event has been enqueued.
        DLog.logf("QoeEvaluator report: " + qoeValStr);
    }

    /**
     * Must run before any subscribed handler can fire; until then this object receives nothing
     * from either source.
     */
    @Override
    public void initialize() {
        if (mEventBus != null) {
            mEventBus.registerEventBusHandler(this);
        }

        if (mEventTransport != null) {
            mEventTransport.registerEventBusHandler(this);
        }
    }

    /**
     * Unregisters from the same sources that initialize registered with, after which no further
     * diagnostics are enqueued from bus events.
     */
    @Override
    public void terminate() {
        if (mEventBus != null) {
            mEventBus.unregisterEventBusHandler(this);
        }

        if (mEventTransport != null) {
            mEventTransport.unregisterEventBusHandler(this);
        }
    }

}
