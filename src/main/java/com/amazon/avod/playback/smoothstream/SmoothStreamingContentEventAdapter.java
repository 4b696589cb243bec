/*
 * Bridges content-session events to the playback layer. Once initialize registers it on a content
 * event dispatcher, each subscribed handler converts a content event (session start, frame rate,
 * fatal error, live restart, close request or fragment message) into a playback event posted on
 * the playback transport. The metadata event needs both the session context and the frame rate,
 * which may arrive in either order, and is posted at most once per initialize. A manifest-retry
 * adapter is registered alongside only when the config allows player restarts on manifest download
 * failure, and shutdown unregisters both.
 */
package com.amazon.avod.playback.smoothstream;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.ContentEventSessionStarting;
import com.amazon.avod.content.event.ContentFpsEvent;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.event.LiveStreamingRestartEvent;
import com.amazon.avod.content.smoothstream.EventMessage;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.urlvending.ClosePlayerEvent;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.PlaybackMetadataAvailableEvent;
import com.amazon.avod.playback.event.playback.FatalPlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.PlaybackCompletedEvent;
import com.google.common.eventbus.Subscribe;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Consumes content events from its {@link EventDispatcher} and re-publishes them to its
 * {@link PlaybackEventTransport}.
 */
public class SmoothStreamingContentEventAdapter {

    private final PlaybackEventTransport mEventTransport;
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;
    private final ManifestRetryContentEventAdapter mManifestRetryContentEventAdapter;
    /**
     * Kept so shutdown can unregister from the same dispatcher that initialize registered on; null
     * until initialize runs.
     */
    private EventDispatcher mContentEventDispatcher;
    private ContentSessionContext mContext;
    /**
     * Boxed so that null means no frame rate has been reported since the last initialize.
     */
    private Double mContentFps;
    /**
     * Prevents posting the metadata event more than once; cleared again by initialize.
     */
    private boolean mHasPostedMetadataEvent;

    /**
     * Creates an event adapter with default value from SmoothStreamingPlaybackConfig.
     *
     * @param eventTransport The transport to use for posting events.
     */
    public SmoothStreamingContentEventAdapter(final PlaybackEventTransport eventTransport) {
        // Uses the shared config instance; the package-private constructor lets a caller supply a
        // different config.
        this(eventTransport, SmoothStreamingPlaybackConfig.INSTANCE);
    }

    SmoothStreamingContentEventAdapter(final PlaybackEventTransport eventTransport,
                                       final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig) {
        mEventTransport = checkNotNull(eventTransport, "eventTransport");
        mSmoothStreamingPlaybackConfig = checkNotNull(smoothStreamingPlaybackConfig, "playbackConfig");
        // The retry adapter shares the playback transport but is only subscribed to the dispatcher
        // when initialize finds the config flag set.
        mManifestRetryContentEventAdapter = new ManifestRetryContentEventAdapter(eventTransport);
    }

    /**
     * Sends PlaybackMetaDataEvent to event transport if fps and context are not null and event
     * not sent.
     */
    private void trySendMetadataEvent() {
        if (mHasPostedMetadataEvent) {
            return;
        }

        if (mContext == null || mContentFps == null) {
            return;
        }

        final VideoQualityLevel[] videoQualityLevels;
        // Levels come from the manifest's video stream, sorted for the position at that stream's
        // consumption head, and their order is kept in the array that is posted.
        final QualityLevel[] sortedQualityLevels = mContext.getManifest().getVideoStream().getSortedQualityLevels(
            mContext.getState().getConsumptionHead(mContext.getManifest().getVideoStream().getIndex()));
        videoQualityLevels = new VideoQualityLevel[sortedQualityLevels.length];

        for (int i = 0; i < sortedQualityLevels.length; i++) {
            final QualityLevel qualityLevel = sortedQualityLevels[i];
            // Every level is cast to a video level; a level of another type throws
            // ClassCastException here before anything is posted or the flag is set.
            videoQualityLevels[i] = (VideoQualityLevel) qualityLevel;
        }

        mEventTransport.postEvent(new PlaybackMetadataAvailableEvent(mContext.getAvailableResolutions(),
                mContentFps, videoQualityLevels));
        // Set only after a successful post, so an exception above leaves the event eligible to be
        // sent on the next context or frame rate event.
        mHasPostedMetadataEvent = true;
    }

    @Subscribe
    public void handleClosePlayerEvent(final ClosePlayerEvent closePlayerEvent) {
        checkNotNull(closePlayerEvent, "closePlayerEvent");
        // A close request is reported as playback completion at a zero time.
        mEventTransport.postEvent(new PlaybackCompletedEvent(TimeSpan.ZERO, true, null));
    }

    /**
     * Called when the underlying {@link com.amazon.avod.content.ContentSession} first starts. Use
     * this event to store a reference to a {@link ContentSessionContext}, and
     * then publish a {@link PlaybackMetadataAvailableEvent} to the {@link PlaybackEventTransport}
     * once the frame rate is known.
     */
    @Subscribe
    public void handleContentEventSessionStarting(final ContentEventSessionStarting contentEventSessionStarting) {
        // A later session start replaces the stored context, but if the metadata event was already
        // posted it is not sent again until initialize clears the flag.
        mContext = contentEventSessionStarting.getContext();
        trySendMetadataEvent();
    }

    @Subscribe
    public void handleContentFpsEvent(final ContentFpsEvent contentEvent) {
        // Each frame rate event overwrites the stored rate; only the first moment both context and
        // rate are present leads to a post.
        mContentFps = contentEvent.getFramesPerSecond();
        trySendMetadataEvent();
    }

    @Subscribe
    public void handleFatalContentDownloadError(final FatalContentEventError contentEvent) {
        // The error time is taken when this handler runs, not from the content event; the status
        // code comes from the exception and the consumption id from the event.
        final FatalPlaybackErrorEvent playerEvent = new FatalPlaybackErrorEvent(TimeSpan.now(),
                contentEvent.getException(), null, contentEvent.getException().getStatusCode(), contentEvent.getConsumptionId());
        mEventTransport.postEvent(playerEvent);
    }

    /**
     * Republishes fragment event message events.
     */
    @Subscribe
    public void handleFragmentEventMessageEvent(@Nonnull final EventMessage event) {
        // The same event object is posted to the playback transport unchanged.
        mEventTransport.postEvent(checkNotNull(event, "event"));
    }

    /**
     * Called when {@link LiveStreamingRestartEvent} is triggered. Use this event to generate a
     * PlaybackRestartEvent and post it to the PlaybackEventTransport.
     *
     * @param liveStreamingRestartEvent triggered {@link LiveStreamingRestartEvent}
     */
    @Subscribe
    public void handleLiveStreamRestartEvent(LiveStreamingRestartEvent liveStreamingRestartEvent) {
        checkNotNull(liveStreamingRestartEvent, "event");
        final PlaybackRestartEvent playbackRestartEvent;

        // Type 1 maps to origin failover with the new URL set and session id, and type 3 to key
        // rotation, which carries only the restart time; any other value, including 2, throws
        // IllegalArgumentException and nothing is posted.
        switch (liveStreamingRestartEvent.getType()) {
            case 1: // origin failover
                playbackRestartEvent = PlaybackRestartEvent.newLiveOriginFailoverEvent(
                        liveStreamingRestartEvent.getContentUrlSetId(),
                        liveStreamingRestartEvent.getAudioVideoUrls(),
                        liveStreamingRestartEvent.getRestartTimeMillis(),
                        liveStreamingRestartEvent.shouldOverridePreviousRestart(),
                        liveStreamingRestartEvent.getContentSessionUUID());
                break;
            case 3: // key rotation
                playbackRestartEvent = PlaybackRestartEvent.newLiveKeyRotationEvent(
                        liveStreamingRestartEvent.getRestartTimeMillis());
                break;
            default:
                throw new IllegalArgumentException(String.format(
                        Locale.US, "Invalid event type: %d", liveStreamingRestartEvent.getType()));
        }

        mEventTransport.postEvent(playbackRestartEvent);
    }

    public void initialize(@Nonnull final EventDispatcher eventDispatcher) {
        mContentEventDispatcher = eventDispatcher;
        mContentEventDispatcher.registerEventBusHandler(this);

        // Without this flag the retry adapter stays unsubscribed and manifest download failures
        // are not turned into restarts by it.
        if (mSmoothStreamingPlaybackConfig.isPlayerRestartForManifestDownloadFailureAllowed()) {
            mContentEventDispatcher.registerEventBusHandler(mManifestRetryContentEventAdapter);
        }

        // Reset state so that a new context is built up for future events
        mContext = null;
        mContentFps = null;
        mHasPostedMetadataEvent = false;
    }

    public void shutdown() {
        // Skips everything if initialize never ran; otherwise both handlers are unregistered,
        // including the retry adapter when the flag kept it from being registered.
        if (mContentEventDispatcher != null) {
            mContentEventDispatcher.unregisterEventBusHandler(this);
            mContentEventDispatcher.unregisterEventBusHandler(mManifestRetryContentEventAdapter);
        }
    }
}
