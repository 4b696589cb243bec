/*
 * Adapts a lazily built ExoPlayer to a MediaSessionCompat and a PodcastPlayerCallback.
 * prepareMedia builds the player and media source with play-when-ready off, and play or playMedia
 * then start it. ExoPlayer state changes arrive in onPlayerStateChanged, which picks a
 * setPlaybackState* method to publish the session state and to start or cancel periodic tasks:
 * position and buffered position every 200 ms on one executor, and a speed-scaled heartbeat on
 * another. previousState and isPreparing are shared across calls to tell first buffering apart
 * from rebuffering. A casting listener mutes local output while a cast session is connected.
 */
package com.amazon.podcast.media.playback;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.bootstrap.NetworkSettingsProvider;
import com.amazon.podcast.cast.Casting;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.podcast.transcription.PodcastAudioProcessor;
import com.amazon.podcast.transcription.TranscriptProvider;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Media-session adapter over a lazily created ExoPlayer. Most public methods are no-ops until
 * prepareMedia creates the player, and clear releases it and nulls the field, so a later
 * prepareMedia creates a new player.
 */
final class PodcastPlayer implements PodcastPlaybackController, Player.EventListener {
    private final Logger logger = LoggerFactory.getLogger(PodcastPlayer.class.getSimpleName());
    private final Context context;
    /**
     * Shared by every state update: the actions set in prepareMedia stay on it, while each update
     * replaces the state, position, speed and extras.
     */
    private final PlaybackStateCompat.Builder playbackStateBuilder;
    /**
     * Keeps keys between calls, so updateMetadataKeyDuration can replace only the duration and
     * rebuild the rest unchanged.
     */
    private final MediaMetadataCompat.Builder mediaMetadataBuilder;
    /**
     * Single thread that runs the 200 ms position and buffered-position tasks.
     */
    private final ScheduledExecutorService executorService;
    /**
     * Separate single thread for heartbeat ticks, so their period can change without touching the
     * 200 ms tasks.
     */
    private final ScheduledExecutorService heartbeatExecutorService;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs this player;
     * passed to the media source provider.
     */
    private final Handler handler;

    /**
     * Each of these futures is cancelled before it is replaced, so at most one task of each kind
     * runs at a time.
     */
    private ScheduledFuture positionScheduledFuture;
    private ScheduledFuture heartbeatPositionScheduledFuture;
    private ScheduledFuture bufferedPositionScheduledFuture;
    private SimpleExoPlayer exoPlayer;
    private String mediaId;
    private boolean isDucking;
    /**
     * True from prepareMedia until the first move from buffering to playing; it decides whether
     * that move counts as stream start or as rebuffer.
     */
    private boolean isPreparing;
    /**
     * Sent with every published session state and used to scale the heartbeat period.
     */
    private float playbackSpeed;
    /**
     * Wall-clock milliseconds when buffering last began; null until the first buffering state.
     */
    private Long bufferStartedAt = null;
    private PodcastPlayerCallback callback;
    /**
     * Last ExoPlayer state seen by onPlayerStateChanged; null before the first callback.
     */
    private Integer previousState;
    private final MediaSessionCompat mediaSessionCompat;

    /**
     * Registered in prepareMedia and unregistered in clear; it mutes local output while a cast
     * device is connected and restores it afterwards.
     */
    private CastingConnectionCallback castingConnectionCallback = new CastingConnectionCallback() {
        @Override
        public void onConnected(CastingDevice castingDevice) {
            setVolume(0F); // starts casting so set exo player volume to zero
        }

        @Override
        public void onDisconnected() {
            // Pausing before restoring the volume keeps local playback from resuming at full
            // volume when the cast ends.
            pause();
            setVolume(1F); // ends casting so set exo player back to 1
        }

        @Override
        public void onError(CastingException e) {
            exoPlayer.setVolume(1F);
        }
    };

    /**
     * Creates the executors and the Handler; the player itself is created only in prepareMedia.
     */
    public PodcastPlayer(final Context context,
                         final PodcastPlayerCallback callback,
                         final MediaSessionCompat mediaSessionCompat,
                         final float playbackSpeed,
                         final PlaybackStateCompat.Builder playbackStateBuilder,
                         final MediaMetadataCompat.Builder mediaMetadataBuilder) {
        this.context = context;
        this.callback = callback;
        this.mediaSessionCompat = mediaSessionCompat;
        this.playbackSpeed = playbackSpeed;
        this.executorService = Executors.newSingleThreadScheduledExecutor();
        this.heartbeatExecutorService = Executors.newSingleThreadScheduledExecutor();
        this.playbackStateBuilder = playbackStateBuilder;
        this.mediaMetadataBuilder = mediaMetadataBuilder;
        this.handler = new Handler();
    }

    /**
     * Tries sources in a fixed order and returns the first non-blank message: the exception's own
     * message, then a nested cause's message only if it mentions "Cleartext", then the source,
     * renderer or unexpected exception that matches its type, and finally the stack trace as text.
     */
    private String getErrorMessage(final ExoPlaybackException e) {
        String errorMessage = e.getMessage();

        if (StringUtils.isNotBlank(errorMessage)) {
            return errorMessage;
        }

        if (e.getCause() != null && e.getCause().getCause() != null) {
            errorMessage = e.getCause().getCause().getLocalizedMessage();

            // A nested message that does not mention "Cleartext" is ignored here and the
            // type-specific checks run next.
            if (StringUtils.isNotBlank(errorMessage) && errorMessage.contains("Cleartext")) {
                return errorMessage;
            }
        }

        if (e.type == ExoPlaybackException.TYPE_SOURCE) {
            errorMessage = e.getSourceException().getMessage();

            if (StringUtils.isNotBlank(errorMessage)) {
                return errorMessage;
            }
        }

        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            errorMessage = e.getRendererException().getMessage();

            if (StringUtils.isNotBlank(errorMessage)) {
                return errorMessage;
            }
        }

        if (e.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            errorMessage = e.getUnexpectedException().getMessage();

            if (StringUtils.isNotBlank(errorMessage)) {
                return errorMessage;
            }
        }

        return Arrays.toString(e.getStackTrace());
    }

    /**
     * Cancels the periodic tasks, stops any active playback, publishes STATE_NONE at position 0,
     * then releases the player so the next prepareMedia builds a new one.
     */
    @Override
    public void clear() {
        if (exoPlayer == null) {
            return;
        }

        // Cancelled first, so the periodic tasks stop reading the player before it is released and
        // set to null.
        cancelScheduledFutures();

        final int podcastPlayerState = exoPlayer.getPlaybackState();
        // stop also publishes STOPPED and calls onPlaybackPaused; the STATE_NONE update below then
        // replaces that state.
        if (Player.STATE_READY == podcastPlayerState || Player.STATE_BUFFERING == podcastPlayerState) {
            stop();
        }

        mediaSessionCompat.setPlaybackState(playbackStateBuilder
                .setState(PlaybackStateCompat.STATE_NONE, 0L, playbackSpeed)
                .setExtras(null)
                .build());
        // Removing the listener before release means no further state callbacks reach this object.
        exoPlayer.removeListener(this);
        exoPlayer.release();
        exoPlayer = null;

        if (callback == null) {
            return;
        }

        callback.onPlaybackCleared();

        // The casting listener is registered only when isFireOS reports false, so only then is it
        // removed.
        if (Podcast.isFireOS()) {
            return;
        }

        CastingSessionManager.getInstance().unregisterListener(castingConnectionCallback);
    }

    @Override
    public void clearNotifications() {
        if (callback == null) {
            return;
        }
        callback.onPlaybackRemovedFromLockScreen();
    }

    @Override
    public void duck() {
        // The flag is set even when no player exists; setVolume then does nothing.
        isDucking = true;
        setVolume(0.3f);
    }

    /**
     * Skips ahead by fastForwardOffsetMS, or does nothing if that would reach the end; with a
     * duration of 600000 and a position of 580000, the target 610000 is not below 600000, so no
     * seek happens.
     */
    @Override
    public void fastForward() {
        if (exoPlayer == null) {
            return;
        }

        final long maxPosition = exoPlayer.getDuration();
        final long currentPosition = exoPlayer.getCurrentPosition();
        final long newPosition = currentPosition + fastForwardOffsetMS();

        if (newPosition >= maxPosition) {
            return;
        }

        seekTo(newPosition);
    }

    @Override
    public int fastForwardOffsetMS() {
        return 30000;
    }

    /**
     * Scales one second by the speed: 1.5 gives round(666.67) = 667 ms and 2.0 gives 500 ms; a
     * speed of zero uses 1000 ms instead of an infinite quotient.
     */
    public long getHeartbeatPeriodMilliseconds() {
        if (playbackSpeed == 0)
            return 1000;
        return Math.round( 1000 / playbackSpeed );
    }

    /**
     * Interface state methods
     */
    @Override
    public boolean isDucking() {
        return isDucking;
    }

    @Override
    public boolean isPlaying() {
        // Reflects play-when-ready, so it is also true while buffering after play was requested.
        return exoPlayer == null ? false : exoPlayer.getPlayWhenReady();
    }

    @Override
    public void onLoadingChanged(final boolean isLoading) { }

    @Override
    public void onPlaybackParametersChanged(final PlaybackParameters playbackParameters) { }

    /**
     * Publishes STATE_ERROR at the current position, with the text from getErrorMessage under the
     * "playbackError" extra.
     */
    @Override
    public void onPlayerError(final ExoPlaybackException e) {
        final String errorMessage = getErrorMessage(e);

        logger.error("Playback Error: {}", errorMessage, e);

        final Bundle extras = new Bundle();
        extras.putString("playbackError", errorMessage);

        mediaSessionCompat.setPlaybackState(playbackStateBuilder
                .setState(PlaybackStateCompat.STATE_ERROR,
                        exoPlayer.getCurrentPosition(),
                        playbackSpeed)
                .setExtras(extras)
                .build());
    }

    /**
     * Maps BUFFERING, READY and ENDED to session updates; IDLE publishes nothing but is still
     * stored in previousState.
     */
    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        logger.debug("onPlayerStateChanged: state: {}, playReady: {} ", playbackState, playWhenReady);

        if (playbackState == Player.STATE_BUFFERING) {
            setPlaybackStateBuffering();
        } else if (playbackState == Player.STATE_READY) {

            Playback playback = Podcast.getPlayback();
            // Report duration and position to the UI only while restoring playback
            if (callback != null && playback.isRestoringPlayback()) {
                callback.onMediaBuffered(exoPlayer.getDuration());
                callback.onPlaybackPositionChanged(exoPlayer.getCurrentPosition());
            }

            if (playWhenReady) {
                setPlaybackStatePlaying();
            } else {
                setPlaybackStatePaused();
            }
        } else if (playbackState == Player.STATE_ENDED) {
            setPlaybackStateFinished();
        }

        // Stored only after dispatching, so setPlaybackStatePlaying still sees the state that came
        // before this change.
        previousState = playbackState;
    }

    /**
     * Listener methods
     */
    @Override
    public void onPositionDiscontinuity(final int reason) { }

    @Override
    public void onRepeatModeChanged(final int repeatMode) {
        logger.debug("onRepeatModeChanged: mode: {}", repeatMode);
    }

    @Override
    public void onTimelineChanged(final Timeline timeline, final Object manifest, final int reason) {
        logger.debug("onTimelineChanged");
    }

    @Override
    public void onTracksChanged(
            final TrackGroupArray trackGroups,
            final TrackSelectionArray trackSelections) {
    }

    /**
     * Only clears play-when-ready; the PAUSED session state is published later by
     * onPlayerStateChanged when the player reports READY.
     */
    @Override
    public void pause() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setPlayWhenReady(false);
    }

    /**
     * Records the request time on the PlaybackCache entry for the current mediaId before starting.
     */
    @Override
    public void play() {
        if (exoPlayer == null) {
            return;
        }

        PlaybackCache.get(mediaId).updatePlaybackRequestedAtTimstampMS(System.currentTimeMillis());
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * The volume follows the casting state and the mediaId is saved before the streaming check, so
     * both take effect even when the check returns without playing.
     */
    @Override
    public void playMedia(String mediaId, boolean isMediaDownloaded) {

        if (Casting.isCasting()) {
            setVolume(0F);
        } else {
            setVolume(1F);
        }

        // save the mediaId to the instance
        this.mediaId = mediaId;

        boolean isStreamingRestricted = Podcast.getNetworkSettingsProvider().isStreamingRestricted(this.context);
        if (!isMediaDownloaded && isStreamingRestricted) {
            return;
        }

        PlaybackCache.get(mediaId).updatePlaybackRequestedAtTimstampMS(System.currentTimeMillis());
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void playMedia(String mediaId, boolean isMediaDownloaded, long playbackStartPosition) {
    }

    /**
     * Saves the mediaId, sets the session actions, builds the player once, and then either reports
     * a streaming restriction or prepares the source with play-when-ready off.
     */
    @Override
    public void prepareMedia(final String mediaUri, final Bundle extras, final String mediaId, final String mediaType) {
        // Save off the mediaId for setting the playback cache item updates
        this.mediaId = mediaId;

        isPreparing = true;

        // Set the supported operations for the current media
        final long supportedMediaSessionOperations = extras.getLong("playbackActions");
        playbackStateBuilder.setActions(supportedMediaSessionOperations);

        // Create the exoPlayer only if none exists yet
        if (exoPlayer == null) {
            // Create a new exoPlayer instance and listen for playback events
            final RenderersFactory renderersFactory = new DefaultRenderersFactory(context) {
                @Override
                protected com.google.android.exoplayer2.audio.AudioSink buildAudioSink(final Context context,
                        final boolean enableFloatOutput, final boolean enableAudioTrackPlaybackParams, final boolean enableOffload) {
                    return new com.google.android.exoplayer2.audio.DefaultAudioSink(
                            com.google.android.exoplayer2.audio.AudioCapabilities.getCapabilities(context),
                            new AudioProcessor[] {new PodcastAudioProcessor()});
                }
            };

            // Keeps between 40 s and 240 s of media buffered, and starts or resumes playback once
            // 1 s is buffered.
            final int minBufferMS = 40 * 1000;
            final int maxBufferMS = 240 * 1000;
            final int bufferForPlaybackMS = 1000;
            final int bufferForPlaybackAfterRebufferMS = 1000;

            // The allocator hands out 64 KiB segments and trims its memory on reset.
            final LoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 64*1024))
                    .setBufferDurationsMs(minBufferMS,
                    maxBufferMS,
                    bufferForPlaybackMS,
                    bufferForPlaybackAfterRebufferMS).build();

            // Use the transcription audio processor only when transcripts are supported
            if (TranscriptProvider.isTranscriptSupported()) {
                // Use renderers factory with AudioProcessor set and default track selector
                exoPlayer = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, new DefaultTrackSelector(), loadControl);

            } else {
                // Use simple constructor w/ default track selector and Load control
                exoPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(), loadControl);
            }

            exoPlayer.addListener(this);
        }

        // A missing "isMediaDownloaded" reads as false, so the streaming restriction then applies.
        final boolean isDownloaded = extras.getBoolean("isMediaDownloaded");

        final NetworkSettingsProvider networkSettingsProvider = Podcast.getNetworkSettingsProvider();
        final boolean isStreamingRestricted = networkSettingsProvider.isStreamingRestricted(context);

        /*
         * If the media is not downloaded and streaming is restricted, we short-circuit
         * playback and let the user know streaming is disabled because of network settings
         */
        if (!isDownloaded && isStreamingRestricted) {
            // Publishes STATE_ERROR at position 0 with a "streamingRestricted" marker; the player
            // stays created but unprepared, and isPreparing stays true.
            setPlaybackStateForStreamingRestricted();

            // Posted to the foreground handler so the restriction notice is shown from that
            // thread.
            Handlers.INSTANCE.getForeground().post(new Runnable() {
                @Override
                public void run() {
                    networkSettingsProvider.showStreamingRestricted(context);
                }
            });
            return;
        }

        // Build the media source from the media URI and the media type.
        final Uri uri = Uri.parse(mediaUri);

        // The media type selects which source the provider builds; the Handler created in the
        // constructor goes along with it.
        final MediaSource mediaSource = new MediaSourceProviderImpl(context, handler).getMediaSource(uri, mediaType);
        exoPlayer.prepare(mediaSource);

        // We set this to false here and then set play when ready to true on playMedia.
        // This prevents the player for starting to play right as we call prepare
        exoPlayer.setPlayWhenReady(false);

        if (Podcast.isFireOS()) {
            // dont support casting on fire devices
            return;
        }
        CastingSessionManager.getInstance().registerListener(castingConnectionCallback);
    }

    @Override
    public void removeCallback() {
        callback = null;
    }

    /**
     * Goes back by rewindOffsetMS only if the target stays above zero; at 10000 ms the target is
     * -5000, so nothing happens, while at 20000 ms it seeks to 5000.
     */
    @Override
    public void rewind() {
        if (exoPlayer == null) {
            return;
        }

        final long currentPosition = exoPlayer.getCurrentPosition();
        final long newPosition = currentPosition - rewindOffsetMS();

        if (newPosition <= 0) {
            return;
        }

        seekTo(newPosition);
    }

    @Override
    public int rewindOffsetMS() {
        return 15000;
    }

    /**
     * First tick runs at once, then repeats at the speed-scaled period; returns null when the
     * heartbeat gate is off, which is why callers check for null before cancelling.
     */
    public ScheduledFuture scheduleHeartbeat() {
        if (PodcastFeatureGating.HEARTBEAT.isEnabled()) {
            return heartbeatExecutorService
                .scheduleAtFixedRate(
                    new HeartbeatPositionRunnable(),
                    0,
                    getHeartbeatPeriodMilliseconds(),
                    TimeUnit.MILLISECONDS);
        } else {
            return null;
        }
    }

    /**
     * Records the request time, then tells the callback the requested position right away, before
     * ExoPlayer finishes the seek.
     */
    @Override
    public void seekTo(long positionMS) {
        if (exoPlayer == null) {
            return;
        }

        PlaybackCache.get(mediaId).updatePlaybackRequestedAtTimstampMS(System.currentTimeMillis());
        exoPlayer.seekTo(positionMS);

        if (callback == null) {
            return;
        }

        callback.onPlaybackPositionChanged(positionMS);
    }

    /**
     * Reads a serialized MediaMetadataElement from the "mediaMetadataElement" extra and publishes
     * it as session metadata; the title fills both title keys, the subtitle fills subtitle and
     * artist, and the duration comes from the current Playback.
     */
    @Override
    public void setMediaMetadata(final Bundle extras) {
        if (extras == null) {
            return;
        }

        try {
            final String serializedMediaMetadataItem = extras.getString("mediaMetadataElement",
                null);

            if (serializedMediaMetadataItem == null) {
                return;
            }

            final MediaMetadataElement mediaMetadataElement = Mappers.mapper().readValue(
                serializedMediaMetadataItem,
                MediaMetadataElement.class);

            if (mediaMetadataElement == null) {
                return;
            }

            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaMetadataElement.getMediaId());
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, mediaMetadataElement.getArtwork());
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mediaMetadataElement.getTitle());
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mediaMetadataElement.getSubtitle());
            mediaMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, Podcast.getPlayback().getPlaybackDuration());
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, mediaMetadataElement.getLogo());
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaMetadataElement.getTitle());
            mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaMetadataElement.getSubtitle());

            mediaSessionCompat.setMetadata(mediaMetadataBuilder.build());

        } catch (final IOException e) {
            logger.error("Error reading MediaMetadataElement from extras bundle for the MediaSession", e);
        }
    }

    /**
     * Keeps the current pitch and changes only the speed; the speed is stored before rescheduling
     * so the new heartbeat uses it, for example 500 ms at speed 2.0.
     */
    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        if(exoPlayer == null) {
            return;
        }

        PlaybackParameters parameters;
        // DEFAULT supplies a pitch when the player has no parameters yet.
        if(exoPlayer.getPlaybackParameters() == null) {
            parameters = PlaybackParameters.DEFAULT;
        }
        else {
            parameters = exoPlayer.getPlaybackParameters();
        }
        this.playbackSpeed = playbackSpeed;

        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }

        // The heartbeat is restarted only if the last state was READY while playing, so its period
        // matches the new speed. Otherwise it stays cancelled until the next play.
        if(previousState != null) {
            if (previousState == Player.STATE_READY && exoPlayer.getPlayWhenReady()) {
                heartbeatPositionScheduledFuture = scheduleHeartbeat();
            }
        }

        PlaybackParameters newParameters = new PlaybackParameters(playbackSpeed, parameters.pitch);
        exoPlayer.setPlaybackParameters(newParameters);
    }

    /**
     * Records when buffering began, starts the 200 ms buffered-position task, and stops the
     * heartbeat; the position task keeps its schedule.
     */
    public void setPlaybackStateBuffering() {
        bufferStartedAt = System.currentTimeMillis();
        mediaSessionCompat.setPlaybackState(playbackStateBuilder
                .setState(PlaybackStateCompat.STATE_BUFFERING, exoPlayer.getCurrentPosition(), playbackSpeed)
                .setExtras(null)
                .build());

        if (bufferedPositionScheduledFuture != null) {
            bufferedPositionScheduledFuture.cancel(true);
        }
        bufferedPositionScheduledFuture = executorService.scheduleAtFixedRate(new BufferedPositionRunnable(), 0, 200, TimeUnit.MILLISECONDS);
        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }
    }

    /**
     * Cancels all periodic tasks and reports the ended media as PAUSED with a "playbackFinished"
     * marker; the callback is not notified.
     */
    public void setPlaybackStateFinished() {
        // Mark playback state as finished.
        cancelScheduledFutures();

        final Bundle extras = new Bundle();
        extras.putString("playbackFinished", "");

        // Report the finished media to the media session as paused
        mediaSessionCompat.setPlaybackState(playbackStateBuilder
                .setState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.getCurrentPosition(), playbackSpeed)
                .setExtras(extras)
                .build());
    }

    public void setPlaybackStateForStreamingRestricted() {
        logger.error("Playback Error, streaming is restricted");
        final Bundle extras = new Bundle();
        extras.putString("streamingRestricted", "");

        mediaSessionCompat.setPlaybackState(playbackStateBuilder
            .setState(PlaybackStateCompat.STATE_ERROR, 0L, playbackSpeed)
            .setExtras(extras)
            .build());
    }

    /**
     * Cancels all periodic tasks, publishes PAUSED at the current position and notifies the
     * callback.
     */
    public void setPlaybackStatePaused() {
        cancelScheduledFutures();

        // Set the playback state to paused at the current position
        mediaSessionCompat.setPlaybackState(playbackStateBuilder
                .setState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.getCurrentPosition(), playbackSpeed)
                .setExtras(null)
                .build());

        if (callback == null) {
            return;
        }

        callback.onPlaybackPaused();
    }

    /**
     * The extras depend on the previous state. After prepare, BUFFERING then READY adds
     * "streamingInitiated" and reports the duration. A later rebuffer that starts at 10000 and
     * ends at 12500 adds "streamingRebuffered" with rebufferDurationMS 2500. Resuming from a
     * paused READY adds no extras.
     */
    public void setPlaybackStatePlaying() {
        final Bundle extras = new Bundle();

        if (previousState == Player.STATE_BUFFERING) {
            if (isPreparing) {
                isPreparing = false;
                // Mark streaming as initiated
                extras.putString("streamingInitiated", "");

                // exoplayer is prepared - report the duration up to UI
                if (callback != null) {
                    callback.onMediaBuffered(exoPlayer.getDuration());
                }
            } else {
                // If we have been playing previously and had to rebuffer, mark the stream as rebuffered
                extras.putString("streamingRebuffered", "");

                // If the bufferStartedAt time was recorded then add the rebuffer duration in milliseconds
                if (bufferStartedAt != null) {
                    extras.putLong("rebufferDurationMS", System.currentTimeMillis() - bufferStartedAt);
                }
            }
        }

        if (positionScheduledFuture != null) {
            positionScheduledFuture.cancel(true);
        }
        // Restarts position reporting with no initial delay; the buffered-position task is not
        // cancelled here.
        positionScheduledFuture = executorService.scheduleAtFixedRate(new PositionRunnable(), 0, 200, TimeUnit.MILLISECONDS);
        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }
        // May store null when the heartbeat gate is off.
        heartbeatPositionScheduledFuture = scheduleHeartbeat();

        // Update the media session state as playing
        mediaSessionCompat.setPlaybackState(playbackStateBuilder
                .setState(PlaybackStateCompat.STATE_PLAYING, exoPlayer.getCurrentPosition(), playbackSpeed)
                .setExtras(extras)
                .build());

        if (callback == null) {
            return;
        }

        callback.onPlaybackStarted();
    }

    @Override
    public void setVolume(final float volume) {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setVolume(volume);
    }

    /**
     * Stops the player and its position and heartbeat tasks, then publishes STOPPED with the
     * mediaId extra and reports it to the callback as a pause.
     */
    @Override
    public void stop() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.stop();

        if (positionScheduledFuture != null) {
            positionScheduledFuture.cancel(true);
        }

        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }

        final Bundle extras = new Bundle();
        extras.putString("mediaId", mediaId);

        // Update the media session state as stopped
        mediaSessionCompat.setPlaybackState(playbackStateBuilder
                .setState(PlaybackStateCompat.STATE_STOPPED, exoPlayer.getCurrentPosition(), playbackSpeed)
                .setExtras(extras)
                .build());

        if (callback == null) {
            return;
        }

        callback.onPlaybackPaused();
    }

    @Override
    public void unDuck() {
        isDucking = false;
        setVolume(1.0f);
    }

    /**
     * Replaces only the duration with the Playback value and republishes the metadata with the
     * other stored keys.
     */
    @Override
    public void updateMetadataKeyDuration() {
        mediaMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, Podcast.getPlayback().getPlaybackDuration());
        mediaSessionCompat.setMetadata(mediaMetadataBuilder.build());
    }

    /**
     * cancel(true) also interrupts a run in progress; the fields keep their cancelled futures
     * until they are replaced.
     */
    private void cancelScheduledFutures() {
        if (positionScheduledFuture != null) {
            positionScheduledFuture.cancel(true);
        }

        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }

        if (bufferedPositionScheduledFuture != null) {
            bufferedPositionScheduledFuture.cancel(true);
        }
    }

    /**
     * Runs on the executor thread; catching every exception matters because a scheduled fixed-rate
     * task stops repeating after any run throws.
     */
    private final class PositionRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (callback == null) {
                    return;
                }

                callback.onPlaybackPositionChanged(exoPlayer.getCurrentPosition());
            } catch (final Exception e) {
                logger.error("PositionRunnable: ", e);
            }
        }
    }

    /**
     * Runs on the heartbeat thread at the speed-scaled period; exceptions are logged so the
     * schedule keeps going.
     */
    private final class HeartbeatPositionRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (callback == null) {
                    return;
                }

                callback.onHeartbeatPositionChanged(exoPlayer.getCurrentPosition());
            } catch (final Exception e) {
                logger.error("HeartbeatPositionRunnable: ", e);
            }
        }
    }

    /**
     * Polls how far ExoPlayer has buffered every 200 ms while buffering; exceptions are logged so
     * the schedule keeps going.
     */
    private final class BufferedPositionRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (callback == null) {
                    return;
                }

                callback.onBufferedPositionChanged(exoPlayer.getBufferedPosition());
            } catch (final Exception e) {
                logger.error("BufferedPositionRunnable: ", e);
            }
        }
    }
}
