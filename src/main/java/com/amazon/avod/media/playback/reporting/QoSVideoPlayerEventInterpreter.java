/*
 * Translates media-framework playback callbacks into calls on a PlaybackEventReporter. initialize
 * must run first: it sets this object as the presentation's listener, caches the
 * VideoSpecification that onStart later reads, and reports the starting bitrate, resolution and
 * start time. onPrepared then adds this object to the player as both a state listener and a buffer
 * listener. Most callbacks follow one pattern: convert the context's playhead from milliseconds to
 * a TimeSpan and pass it with the current wall-clock time from TimeSpan.now().
 */
package com.amazon.avod.media.playback.reporting;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoAttributes;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.qos.model.internal.AudioAdaptationSetSwitchContext;
import com.amazon.avod.qos.reporter.PlaybackEventReporter;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Serves to adapt MediaFramework {@link VideoPresentationEventListener} and {@link PlaybackSessionBufferEventListener}
 * into meaningful QoS events.
 */
public class QoSVideoPlayerEventInterpreter implements VideoPresentationEventListener, PlaybackSessionBufferEventListener, PlaybackStateEventListener {
    /**
     * A reporter that receives the QoS events.
     */
    private final PlaybackEventReporter mReporter;
    /**
     * Set by initialize and read by onStart for the reporting tag, so onStart depends on
     * initialize having run first.
     */
    private VideoSpecification mVideoSpec;

    /**
     * Every callback forwards to this reporter, and nothing is sent until initialize or a callback
     * runs.
     */
    public QoSVideoPlayerEventInterpreter(final PlaybackEventReporter reporter) {
        mReporter = reporter;
    }
    /**
     * A null presentation makes checkNotNull throw a NullPointerException before any listener is
     * set or any event is reported.
     */
    public void initialize(final VideoPresentation presentation) {
        Preconditions.checkNotNull(presentation).setListener(this);
        mVideoSpec = presentation.getSpecification();

        final VideoAttributes attributes = mVideoSpec.getAttributes();
        // The starting bitrate and resolution are reported once here as the baseline that later
        // change events compare against.
        mReporter.onBitrateChange(attributes.getBitrate());
        mReporter.onResolutionChanged(attributes.getResolution());
        // The presentation's start position is paired with the wall-clock time at which initialize
        // ran.
        mReporter.onMediaPlayerStart(presentation.getSpecification().getStartTime(), TimeSpan.now());
    }

    @Override
    public void onBufferEnd(final PlaybackBufferEventType type, final PlaybackEventContext context)  {
        // The reporter takes TimeSpan values, so the raw millisecond playhead is converted first;
        // for example, 90000 ms becomes a 90-second TimeSpan.
        final TimeSpan playHeadPosition = TimeSpan.fromMilliseconds(context.getPlayHeadPositionInMillis());
        mReporter.reportBufferEnd(playHeadPosition, TimeSpan.now());
    }

    /**
     * Buffer progress ratios are not forwarded; only buffer start and end reach the reporter.
     */
    @Override
    public void onBufferProgress(final float buffRatio) {

    }

    @Override
    public void onBufferStart(final PlaybackBufferEventType type, final PlaybackEventContext context, final BufferingAnalysis analysis) {
        final TimeSpan playhead = TimeSpan.fromMilliseconds(context.getPlayHeadPositionInMillis());
        // The buffering analysis is passed to the reporter unchanged.
        mReporter.reportBufferStart(playhead, TimeSpan.now(), analysis);
    }

    @Override
    public void onCompletion(final VideoPresentation presentation) {

    }

    @Override
    public void onError(final VideoPresentation presentation, final MediaErrorCode errorCode) {
        // Locale.US keeps the text the same whatever the device locale is; a code whose string
        // form is NETWORK_ERROR yields "Error NETWORK_ERROR".
        final String description = String.format(Locale.US, "Error %s", errorCode);
        // Only the timestamp and the description change from call to call; the other arguments are
        // always the same.
        mReporter.onPlaybackError(TimeSpan.now(), 3, description, null, null);
    }

    @Override
    public void onPause(final PlaybackEventContext context) {
        final TimeSpan playHeadPosition = TimeSpan.fromMilliseconds(context.getPlayHeadPositionInMillis());
        mReporter.onPause(playHeadPosition, TimeSpan.now());
    }

    @Override
    public void onPrepared(final VideoPresentation presentation, final PlaybackDataSource dataSource) {
        // The duration comes from the player in milliseconds and is converted to a TimeSpan.
        final TimeSpan duration = TimeSpan.fromMilliseconds(presentation.getPlayer().getDuration());
        final VideoSpecification videoSpec = presentation.getSpecification();

        // Only DOWNLOADED maps to DOWNLOAD; every other data source, null included, is reported as
        // STREAMING.
        final DeliveryType deliveryType = (dataSource == PlaybackDataSource.DOWNLOADED) ? DeliveryType.DOWNLOAD : DeliveryType.STREAMING;
        mReporter.setContentMetadata(deliveryType, duration);
        // The spec's URL is the only connection detail passed; the other three arguments are null.
        mReporter.setInitialCdnConnection(null, null, videoSpec.getUrl(), null);

        final VideoPlayer player = presentation.getPlayer();
        //explicitly register as listener
        player.addListener((PlaybackStateEventListener)this);
        // The casts choose which addListener overload receives this object, because it implements
        // both listener types; each registration is made separately.
        player.addListener((PlaybackSessionBufferEventListener)this);
    }

    @Override
    public void onResume(final PlaybackEventContext context) {
        final TimeSpan playHeadPosition = TimeSpan.fromMilliseconds(context.getPlayHeadPositionInMillis());
        // A resume is reported to the reporter as a play event at the current playhead.
        mReporter.onPlay(playHeadPosition, TimeSpan.now());
    }

    @Override
    public void onSeekEnd(final PlaybackEventContext context) {
        final TimeSpan playHeadPosition = TimeSpan.fromMilliseconds(context.getPlayHeadPositionInMillis());
        // The reporter receives the position where the seek landed, and its third argument is
        // null.
        mReporter.reportSeekEnd(playHeadPosition, TimeSpan.now(), null);
    }

    @Override
    public void onSeekStart(final TimeSpan seekTarget, final PlaybackEventContext context) {
        final TimeSpan playHeadPosition = TimeSpan.fromMilliseconds(context.getPlayHeadPositionInMillis());
        // The playhead read here is the position at the moment the seek begins.
        mReporter.reportSeekStart(playHeadPosition, TimeSpan.now());
    }

    @Override
    public void onStart(final PlaybackEventContext context) {
        final TimeSpan playHeadPosition = TimeSpan.fromMilliseconds(context.getPlayHeadPositionInMillis());

        // The starting playhead is also reported as a whole number of seconds from
        // getTotalSeconds.
        mReporter.onInitialPlaybackIndex(playHeadPosition.getTotalSeconds());
        // The player type's enum constant name is what the reporter receives as the UI app string.
        final String uiApp = context.getPlayerType().name();
        // This reads mVideoSpec, which is only set once initialize has run.
        mReporter.onPlaybackStart(playHeadPosition, TimeSpan.now(), mVideoSpec.getReportingTag(), null, uiApp, null, new AudioAdaptationSetSwitchContext("", 0, "", ""));
    }

    @Override
    public void onStarted(final VideoPresentation presentation, final PlaybackDataSource dataSource) {

    }

    @Override
    public void onStop(final PlaybackEventContext context) {
        // A single timestamp is taken so the stop event and the session report carry the same
        // time.
        final TimeSpan now = TimeSpan.now();
        // The DRM scheme is always reported as the string form of DrmScheme.NONE.
        mReporter.onPlaybackStop(now, context.getPlayerType().name(), DrmScheme.NONE.toString(), null);
        mReporter.reportSession(now);
    }

    @Override
    public void onTerminated() {

    }
}
