/*
 * Connects the shared playback controller from the music playback library to an Android
 * MediaSessionCompat for podcast episodes. prepareMedia registers this object as the play-state
 * listener, checks streaming restrictions and installs a PodcastIndexedSequencer in a sequencer
 * provider built with this object's metrics and frame listeners. After that, play, playMedia and
 * seekTo drive the controller. onPlayStateChanged maps each PlayStatus to a media session state
 * and starts or cancels three repeating tasks on two single-thread executors: position and
 * buffered-amount updates every 200 ms, and a heartbeat whose period follows the playback speed.
 * clear undoes the setup and nulls the controller, after which the control methods that check for
 * null return early.
 */
package com.amazon.podcast.media.playback;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.MTSAttributes;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.OnFrameChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackMetricsListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlayerPlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.bootstrap.NetworkSettingsProvider;
import com.amazon.podcast.cast.Casting;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.scrublib.TranscriptImplementation;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HarleyPodcastPlayer implements OnPlayStateChangedListener, PodcastPlaybackController {

    private static final String TAG = HarleyPodcastPlayer.class.getSimpleName();

    private final Logger logger = LoggerFactory.getLogger(TAG);
    private final Context context;
    private final MediaSessionCompat mediaSessionCompat;
    /**
     * Taken from the global Playback singleton for the APP_UI control source and set to null by
     * clear. Several methods copy it into a local before the null check so that the later calls
     * use the same reference.
     */
    private PlaybackController playbackController;
    private final PlaybackStateCompat.Builder playbackStateBuilder;
    private final MediaMetadataCompat.Builder mediaMetadataBuilder;
    private final ScheduledExecutorService executorService;
    private final ScheduledExecutorService heartbeatExecutorService;
    /**
     * Repeats every 200 ms on executorService while rendering and reports the position to the
     * callback.
     */
    private ScheduledFuture positionScheduledFuture;
    /**
     * Runs on heartbeatExecutorService. It is null when the heartbeat feature gate is off, because
     * scheduleHeartbeat then returns null.
     */
    private ScheduledFuture heartbeatPositionScheduledFuture;
    /**
     * Polls the buffered amount every 200 ms from the first buffering state until the futures are
     * cancelled.
     */
    private ScheduledFuture bufferedPositionScheduledFuture;
    /**
     * Used in every published session state and as the divisor for the heartbeat period.
     */
    private float playbackSpeed;
    /**
     * The last PlayStatus handled. It suppresses a repeated FINISHED, tells the first start apart
     * from a rebuffer, blocks seeks after the end, and decides whether a speed change reschedules
     * the heartbeat.
     */
    private PlayStatus previousState;
    /**
     * Set by playMedia. It keys PlaybackCache in play, seekTo and streamingInitiated and is sent
     * in the STOPPED extras. prepareMedia keys the cache by uri instead.
     */
    private String mediaId;
    private PodcastPlayerCallback callback;
    /**
     * Stamped on entry to buffering and subtracted when rendering resumes, which gives
     * rebufferDurationMS.
     */
    private Long bufferStartedAt = null;
    /**
     * True from prepareMedia until the first PREPARING to RENDERING transition, so only that
     * transition is reported as streamingInitiated.
     */
    private boolean isPreparing;
    /**
     * Always 0. It is passed as the seek mode on every seek.
     */
    private final int seekModeTime;
    private boolean isDucking;
    /**
     * Looked up again on every frame, so it holds whatever the last frame found, including null.
     */
    private TranscriptImplementation transcriptImplementation;

    /**
     * Handed to the provider in setSequencerPlaybackProvider, so it is called for each decoded
     * frame of the installed sequencer.
     */
    private final OnFrameChangedListener frameChangedListener = new OnFrameChangedListener() {
        @Override
        public void frameReady(final int trackIndex, final int frameIndex, final AudioFormat audioFormat,
            final ArrayList<ByteBuffer> frameBytes) {
            // Read the last channel's samples in native byte order and scale the normalized
            // float samples to the 16-bit range before handing them to the transcript engine.
            ByteBuffer rightChannelBuffer = frameBytes.get(audioFormat.getChannelCount() - 1);
            rightChannelBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer buffer = frameBytes.get(audioFormat.getChannelCount() - 1).asFloatBuffer();
            int remain = buffer.remaining();
            final double [] audioBufferBytes = new double[remain];
            for (int index = 0; index < remain; ++index) {
                // Absolute get does not move the buffer position. For example, 0.5f times 32767
                // gives 16383.5, which truncates to 16383.
                audioBufferBytes[index] = (short)(int)(buffer.get(index) * 32767.0f);
            }
            // The conversion runs on the frame thread. Only the hand-off to the transcript engine
            // is posted, and each frame posts its own freshly allocated array.
            Handlers.INSTANCE.getBackground().post(new Runnable() {
                @Override
                public void run() {
                    transcriptImplementation = Podcast.getPlayback().getTranscriptImplementation();
                    if (transcriptImplementation == null) {
                        return;
                    }
                    transcriptImplementation.putData(audioBufferBytes);
                }
            });
        }
    };

    /**
     * Passed to the provider together with the frame listener. Only stream start and stream
     * failure change any state here; the other events are only logged.
     */
    public OnPlaybackMetricsListener playbackMetricsListener = new OnPlaybackMetricsListener() {
        @Override public void onTrackFinished(int i, MTSAttributes mtsAttributes) {
            logger.debug("onTrackFinished");
        }

        @Override public void playbackTerminated(int i, MTSAttributes mtsAttributes) {
            logger.debug("playbackTerminated");
        }

        @Override public void streamingInitFailed(int i, MTSAttributes mtsAttributes) {
            logger.debug("streamingInitFailed");
            String playbackError = mtsAttributes.getErrorMessage();
            logger.error("Playback Error: {}", playbackError);
            Bundle bundle = new Bundle();
            bundle.putString("playbackError", playbackError);
            // Publishes STATE_ERROR at the current position with the player's message under the
            // playbackError extra.
            mediaSessionCompat.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_ERROR,
                playbackController.getPositionMillis(), playbackSpeed).setExtras(bundle).build());
        }

        @Override public void streamingInitiated(int i, MTSAttributes mtsAttributes) {
            logger.debug("streamingInitiated:  " + mtsAttributes.getInitialPlaybackDelay());
            // Records the start-up delay against the mediaId stored by the latest playMedia call.
            PlaybackCache.get(mediaId).updateInitialPlaybackDelayFromPlayer(mtsAttributes.getInitialPlaybackDelay());
        }

        @Override public void streamingRequiredRebuffering(int i, float v, MTSAttributes mtsAttributes) {
            logger.debug("streamingRequiredRebuffering");
        }
    };

    /**
     * Volume changes go through setVolume, except on error, where the controller's volume provider
     * is reset to full directly. Disconnecting also pauses playback first.
     */
    private CastingConnectionCallback castingConnectionCallback = new CastingConnectionCallback() {
        @Override
        public void onConnected(CastingDevice castingDevice) {
            setVolume(0.0f);
        }

        @Override
        public void onDisconnected() {
            pause();
            setVolume(1.0f);
        }

        @Override
        public void onError(CastingException castingException) {
            //set it back to the full volume level
            playbackController.getVolumeProvider().onSetVolumeTo(1);
        }
    };

    /**
     * The controller is fetched once here. The position and buffered tasks share one thread, and
     * the heartbeat runs on a thread of its own.
     */
    public HarleyPodcastPlayer(
        Context context,
        PodcastPlayerCallback callback,
        MediaSessionCompat mediaSessionCompat,
        float playbackSpeed,
        PlaybackStateCompat.Builder playbackStateBuilder,
        MediaMetadataCompat.Builder mediaMetadataBuilder) {
        this.callback = callback;
        this.context = context;
        this.mediaSessionCompat = mediaSessionCompat;
        this.playbackStateBuilder = playbackStateBuilder;
        this.mediaMetadataBuilder = mediaMetadataBuilder;
        this.playbackSpeed = playbackSpeed;
        this.executorService = Executors.newSingleThreadScheduledExecutor();
        this.heartbeatExecutorService = Executors.newSingleThreadScheduledExecutor();
        this.playbackController = com.amazon.music.media.playback.Playback.getInstance().getPlaybackController(ControlSource.APP_UI);
        this.seekModeTime = 0;
    }

    /**
     * cancel(true) interrupts a running tick. The fields keep their cancelled futures, and later
     * cancels on them are harmless.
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
     * Enables custom key handling and asks the global config for its default provider with the
     * metrics and frame listeners. The provider is installed globally only when it is a
     * SequencerPlaybackProvider. Otherwise nothing is installed, null is returned and prepareMedia
     * stops.
     */
    private SequencerPlaybackProvider setSequencerPlaybackProvider() {
        PlaybackConfig playbackConfig = com.amazon.music.media.playback.Playback.getInstance().getPlaybackConfig();
        playbackConfig.setCustomKeyHandlingRequired(true);
        PlayerPlaybackProvider playbackProvider = playbackConfig.
            getDefaultPlaybackProvider(null, playbackMetricsListener, frameChangedListener);
        if (playbackProvider instanceof SequencerPlaybackProvider) {
            com.amazon.music.media.playback.Playback.getInstance().setPlaybackProvider(playbackProvider);
            return (SequencerPlaybackProvider) playbackProvider;
        } else {
            return null;
        }
    }

    /**
     * The order matters. stop needs the controller, so it runs before the controller is nulled.
     * The listener is removed while the reference still exists. STATE_NONE with cleared extras is
     * published before the callback hears onPlaybackCleared. Without a callback the method returns
     * before the casting listener is unregistered.
     */
    @Override
    public void clear() {
        if (playbackController == null) {
            return;
        }
        cancelScheduledFutures();
        if (playbackController.getPlayStatus().equals(PlayStatus.RENDERING) || playbackController.getPlayStatus()
            .equals(PlayStatus.BUFFERING)) {
            stop();
        }
        PlaybackConfig playbackConfig = com.amazon.music.media.playback.Playback.getInstance().getPlaybackConfig();
        if (playbackConfig != null) {
            playbackConfig.setCustomKeyHandlingRequired(false);
        }
        mediaSessionCompat.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_NONE, 0, playbackSpeed)
            .setExtras(null).build());
        playbackController.removeOnPlayStateChangedListener(this);
        playbackController = null;
        if (callback == null) {
            return;
        }
        callback.onPlaybackCleared();

        // On Fire OS the method returns before CastingSessionManager is touched.
        if (Podcast.isFireOS() == true) {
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
        isDucking = true;
        setVolume(0.3f);
    }

    /**
     * Skips ahead 30 s unless that reaches the end. For example, at 100000 ms of 120000 ms the
     * target 130000 is at or past the duration, so nothing happens. The callback gets the target
     * position at once, without waiting for the seek.
     */
    @Override
    public void fastForward() {
        PlaybackController pc = playbackController;
        if (pc == null) {
            return;
        }
        long duration = pc.getDurationMillis();
        long position = pc.getPositionMillis() + 30000;
        if (position >= duration) {
            return;
        }
        pc.seek(position, seekModeTime);
        if (callback == null) {
            return;
        }
        callback.onPlaybackPositionChanged(position);
    }

    @Override
    public int fastForwardOffsetMS() {
        return 0;
    }

    /**
     * Scales the heartbeat to one tick per second of media time. Speed 1.5 gives round(666.67),
     * which is 667 ms, speed 0.5 gives 2000 ms, and speed 0 falls back to 1000 ms instead of
     * dividing by zero.
     */
    public long getHeartbeatPeriodMilliseconds() {
        return playbackSpeed == 0 ? 1000L : Math.round(1000f / playbackSpeed);
    }

    @Override
    public boolean isDucking() {
        return isDucking;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * Runs for every controller state change once prepareMedia has registered it. The duration is
     * re-sent whenever it is positive, and the switch then publishes the matching session state.
     */
    @Override
    public void onPlayStateChanged() {
        PlayStatus currentState = playbackController.getPlayStatus();
        // The FINISHED state can be reported more than once. Only the first report reaches
        // setPlaybackStateFinished.
        if (currentState == PlayStatus.FINISHED && previousState == currentState) {
            return;
        }
        logger.info("Harley-onPlayStateChanged: " + currentState.toString());
        if (callback != null && playbackController !=null && playbackController.getDurationMillis() > 0) {
            callback.onMediaBuffered(playbackController.getDurationMillis());
        }

        switch (currentState) {
            case RENDERING:
                Playback playback = Podcast.getPlayback();
                // When a previous session is being restored, the duration and current position are
                // pushed again so the UI catches up before PLAYING is published.
                if (callback != null && playback.isRestoringPlayback()) {
                    callback.onMediaBuffered(playbackController.getDurationMillis());
                    callback.onPlaybackPositionChanged(playbackController.getPositionMillis());
                }
                setPlaybackStatePlaying();
                break;
            case USER_PAUSED:
            case SYSTEM_PAUSED:
                setPlaybackStatePaused();
                break;
            case PREPARING:
            case SEEKING:
                setPlaybackStateBuffering();
                break;
            case FINISHED:
                setPlaybackStateFinished();
                break;
            default:
                break;
        }
        // Updated after the switch, so setPlaybackStatePlaying still sees the state it is coming
        // from.
        previousState = currentState;
    }

    @Override
    public void pause() {
        if (playbackController == null) {
            return;
        }
        playbackController.pause();
    }

    @Override
    public void play() {
        if (playbackController == null) {
            return;
        }
        // Stamps the request time so the cache can measure the delay until playback starts.
        PlaybackCache.get(mediaId).updatePlaybackRequestedAtTimstampMS(System.currentTimeMillis());
        playbackController.play();
    }

    /**
     * The volume choice and the stored mediaId apply even if the method returns early. Only media
     * that is not downloaded is refused while streaming is restricted.
     */
    @Override
    public void playMedia(String mediaId, boolean isDownloaded) {
        if (Casting.isCasting() == true) {
            setVolume(0.0f);
        } else {
            setVolume(1.0f);
        }
        this.mediaId = mediaId;
        boolean isStreamingRestricted = Podcast.getNetworkSettingsProvider().isStreamingRestricted(context);
        if (isDownloaded == false && isStreamingRestricted == true) {
            return;
        }
        if (playbackController == null) {
            return;
        }
        playbackController.play();
    }

    @Override
    public void playMedia(String mediaId, boolean isDownloaded, long pos) {
        if (Casting.isCasting() == true) {
            setVolume(0.0f);
        } else {
            setVolume(1.0f);
        }
        this.mediaId = mediaId;
        boolean isStreamingRestricted = Podcast.getNetworkSettingsProvider().isStreamingRestricted(context);
        if (isDownloaded == false && isStreamingRestricted == true) {
            return;
        }
        if (playbackController == null) {
            return;
        }
        // Seeks first so that playback starts at pos rather than at the current position.
        playbackController.seek(pos, seekModeTime);
        playbackController.play();
    }

    /**
     * Expects a non-null controller and extras, since both are dereferenced before any check. The
     * listener is added first so the PREPARING and RENDERING changes triggered by setSequencer
     * reach onPlayStateChanged.
     */
    @Override
    public void prepareMedia(final String mediaId, final Bundle extras, final String uri, final String mimeType) {
        isPreparing = true;
        playbackController.addOnPlayStateChangedListener(this);

        boolean isLocal = extras.getBoolean("isMediaDownloaded");
        NetworkSettingsProvider networkSettingsProvider = Podcast.getNetworkSettingsProvider();
        boolean isStreamingRestricted = networkSettingsProvider.isStreamingRestricted(context);

        if (isLocal == false && isStreamingRestricted == true) {
            // Publishes an error state and shows the restriction notice on the foreground handler.
            // No sequencer is created.
            setPlaybackStateForStreamingRestricted();

            Handlers.INSTANCE.getForeground().post(new Runnable() {
                @Override
                public void run() {
                    networkSettingsProvider.showStreamingRestricted(context);
                }
            });
            return;
        }
        PodcastIndexedSequencer podcastIndexedSequencer = new PodcastIndexedSequencer();
        // The episode is loaded into the sequencer before the provider is built, so the sequencer
        // is ready when setSequencer hands it over.
        podcastIndexedSequencer.loadPodcastMediaItem(mediaId);
        SequencerPlaybackProvider sequencerPlaybackProvider = setSequencerPlaybackProvider();

        if (sequencerPlaybackProvider == null) {
            logger.debug("No SequencerPlaybackProvider available. CANNOT start Podcast Playback");
            return;
        }
        // Keyed by uri here, whereas play and seekTo use mediaId.
        PlaybackCache.get(uri).updatePlaybackRequestedAtTimstampMS(System.currentTimeMillis());

        sequencerPlaybackProvider.setSequencer(podcastIndexedSequencer, ControlSource.APP_UI);
    }

    /**
     * The repeating tasks read the callback field on each tick, so this stops their notices
     * without cancelling them.
     */
    @Override
    public void removeCallback() {
        this.callback = null;
    }

    /**
     * Goes back 15 s. For example, at 10000 ms the target is -5000, which is at or below 0, so no
     * seek happens and the position stays put rather than moving to 0.
     */
    @Override
    public void rewind() {
        PlaybackController pc = playbackController;
        if (pc == null) {
            return;
        }
        long position = pc.getPositionMillis() - 15000;
        if (position <= 0) {
            return;
        }
        pc.seek(position, seekModeTime);
        if (callback == null) {
            return;
        }
        callback.onPlaybackPositionChanged(position);
    }

    @Override
    public int rewindOffsetMS() {
        return 0;
    }

    /**
     * Starts immediately and repeats at the speed-based period. Callers store the null that is
     * returned when the gate is off.
     */
    public ScheduledFuture scheduleHeartbeat() {
        return PodcastFeatureGating.HEARTBEAT.isEnabled()
            ? heartbeatExecutorService.scheduleAtFixedRate(new HeartbeatPositionRunnable(), 0,
            getHeartbeatPeriodMilliseconds(), TimeUnit.MILLISECONDS)
            : null;
    }

    @Override
    public void seekTo(long pos) {
        PlaybackController pc = playbackController;
        if (pc == null) {
            return;
        }
        if (pc.getCurrentMediaItem() == null) {
            return;
        }
        // Seeks are ignored once the episode has finished.
        if (PlayStatus.FINISHED == previousState) {
            return;
        }
        PlaybackCache.get(mediaId).updatePlaybackRequestedAtTimstampMS(System.currentTimeMillis());
        pc.seek(pos, seekModeTime);
        if (callback == null) {
            return;
        }
        callback.onPlaybackPositionChanged(pos);
    }

    /**
     * Reads a JSON MediaMetadataElement from the mediaMetadataElement extra. Title and subtitle
     * are written under both the display and plain keys. The duration comes from the podcast
     * playback, not from the element.
     */
    @Override
    public void setMediaMetadata(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            String mediaMetadataElementString = bundle.getString("mediaMetadataElement", null);
            if (mediaMetadataElementString == null) {
                return;
            }
            MediaMetadataElement mediaMetadataElement =
                Mappers.mapper().readValue(mediaMetadataElementString, MediaMetadataElement.class);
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
        } catch (IOException e) {
            logger.error("Error reading MediaMetadataElement from extras bundle for the MediaSession", e);
        }
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        PlaybackController pc = playbackController;
        if (pc == null) {
            return;
        }
        // The speed is stored before rescheduling, so the new heartbeat uses the new period. For
        // example, speed 2.0 gives 500 ms.
        this.playbackSpeed = playbackSpeed;
        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }

        // The heartbeat restarts only while rendering. In other states it stays cancelled until
        // setPlaybackStatePlaying schedules it again.
        if (previousState != null && previousState == PlayStatus.RENDERING) {
            heartbeatPositionScheduledFuture = scheduleHeartbeat();
        }
        pc.setPlaybackSpeed(playbackSpeed);
    }

    /**
     * Called for PREPARING and SEEKING. It replaces any buffered-amount poll and stops the
     * heartbeat but leaves the position task running.
     */
    public void setPlaybackStateBuffering() {
        bufferStartedAt = System.currentTimeMillis();
        mediaSessionCompat.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_BUFFERING,
            playbackController.getPositionMillis(), playbackSpeed).setExtras(null).build());
        if (bufferedPositionScheduledFuture != null) {
            bufferedPositionScheduledFuture.cancel(true);
        }

        bufferedPositionScheduledFuture = executorService.scheduleAtFixedRate(new BufferedPositionRunnable(), 0L, 200L, TimeUnit.MILLISECONDS);
        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }
    }

    /**
     * Published as PAUSED, not as stopped or ended. The playbackFinished extra is the only thing
     * that tells it apart from a user pause.
     */
    public void setPlaybackStateFinished() {
        cancelScheduledFutures();
        Bundle bundle = new Bundle();
        bundle.putString("playbackFinished", "");
        mediaSessionCompat.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED,
            playbackController.getPositionMillis(), playbackSpeed).setExtras(bundle).build());
    }

    /**
     * Published at position 0, because nothing has been loaded.
     */
    public void setPlaybackStateForStreamingRestricted() {
        logger.error("Playback Error, streaming is restricted");
        Bundle bundle = new Bundle();
        bundle.putString("streamingRestricted", "");
        mediaSessionCompat.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_ERROR, 0, playbackSpeed)
            .setExtras(bundle).build());
    }

    public void setPlaybackStatePaused() {
        cancelScheduledFutures();
        mediaSessionCompat.setPlaybackState(playbackStateBuilder
            .setState(PlaybackStateCompat.STATE_PAUSED, playbackController.getPositionMillis(), playbackSpeed)
            .setExtras(null).build());
        if (callback == null) {
            return;
        }
        callback.onPlaybackPaused();
    }

    /**
     * Only a transition from PREPARING adds an extra. The first one after prepareMedia is marked
     * streamingInitiated. Any later one is streamingRebuffered, with the elapsed time; for
     * example, buffering at 10000 and rendering at 12500 gives 2500 ms. Leaving SEEKING adds no
     * extra.
     */
    public void setPlaybackStatePlaying() {
        Bundle bundle = new Bundle();
        if (previousState == PlayStatus.PREPARING) {
            if (isPreparing == true) {
                isPreparing = false;
                bundle.putString("streamingInitiated", "");
                if (callback != null) {
                    // With no callback only this notice is skipped; the position timers are still
                    // started and the PLAYING state is still published to the media session.
                    callback.onMediaBuffered(playbackController.getDurationMillis());
                }
            } else {
                bundle.putString("streamingRebuffered", "");
                if (bufferStartedAt != null) {
                    bundle.putLong("rebufferDurationMS", System.currentTimeMillis() - bufferStartedAt);
                }
            }
        }
        if (positionScheduledFuture != null) {
            positionScheduledFuture.cancel(true);
        }
        // Schedule a thread to handle the playback position.
        positionScheduledFuture = executorService.scheduleAtFixedRate(new PositionRunnable(), 0, 200, TimeUnit.MILLISECONDS);

        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }
        heartbeatPositionScheduledFuture = scheduleHeartbeat();

        mediaSessionCompat.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING,
            playbackController.getPositionMillis(), playbackSpeed).setExtras(bundle).build());
        if (callback == null) {
            return;
        }
        callback.onPlaybackStarted();
    }

    @Override
    public void setVolume(float volume) {
        if (playbackController == null) {
            return;
        }
    }

    /**
     * Stops with the NEW_SOURCE reason and cancels the position and heartbeat tasks but not the
     * buffered poll. STOPPED is published with the mediaId extra, and the callback is told
     * playback paused.
     */
    @Override
    public void stop() {
        PlaybackController pc = playbackController;
        if (pc == null) {
            return;
        }
        pc.stop(ChangeReason.NEW_SOURCE);
        if (positionScheduledFuture != null) {
            positionScheduledFuture.cancel(true);
        }
        if (heartbeatPositionScheduledFuture != null) {
            heartbeatPositionScheduledFuture.cancel(true);
        }
        Bundle bundle = new Bundle();
        bundle.putString("mediaId", mediaId);
        mediaSessionCompat.setPlaybackState(playbackStateBuilder.setState(PlaybackStateCompat.STATE_STOPPED,
            playbackController.getPositionMillis(), playbackSpeed).setExtras(bundle).build());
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
     * Only the duration key is replaced. The other keys last written by setMediaMetadata stay in
     * the builder and are published again.
     */
    @Override
    public void updateMetadataKeyDuration() {
        mediaMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, Podcast.getPlayback().getPlaybackDuration());
        mediaSessionCompat.setMetadata(mediaMetadataBuilder.build());
    }

    /**
     * Every task catches its own exceptions. Under scheduleAtFixedRate, an exception thrown from
     * run would suppress all later runs.
     */
    private final class BufferedPositionRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (callback == null) {
                    return;
                }
                // Reads the shared controller field directly. If clear has nulled it, the
                // resulting exception is logged and the poll continues.
                long amountBuffered = playbackController.getAmountBuffered();

                callback.onBufferedPositionChanged(amountBuffered);
            } catch (Exception e) {
                logger.error("BufferedPositionRunnable: ", e);
            }
        }
    }


    /**
     * Runs on the separate heartbeat thread at the speed-based period from
     * getHeartbeatPeriodMilliseconds.
     */
    private final class HeartbeatPositionRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (callback == null) {
                    return;
                }
                callback.onHeartbeatPositionChanged(playbackController.getPositionMillis());
            } catch (Exception e) {
                logger.error("HeartbeatPositionRunnable: ", e);
            }
        }
    }


    /**
     * Reports the controller position every 200 ms while rendering and, once started, through
     * buffering until pause, finish, stop or clear cancels it.
     */
    private final class PositionRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (callback == null) {
                    return;
                }
                callback.onPlaybackPositionChanged(playbackController.getPositionMillis());
            } catch (Exception e) {
                logger.error("PositionRunnable: ", e);
            }
        }
    }
}
