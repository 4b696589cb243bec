/*
 * Adapts a StatefulAndroidMediaPlayer to the VideoPlayerBase contract, passing playback commands
 * straight through and turning the player's state changes into event proxy calls. State changes
 * reach mStateChangeListener through mCallbackExecutor, so they are handled off the caller's
 * thread, in the order the executor runs them. A semaphore links surface creation to the prepared
 * report: CREATE mode in setRenderingSettings takes the permit, the surface creation listener
 * returns it, and the PREPARED handler waits up to 5 seconds for it. Surface size is recomputed
 * from the content size and zoom level through ZoomCalculator whenever the size, zoom, preparation
 * or parent layout changes. terminatePlayback stops the player, detaches the layout listener,
 * destroys the surface and shuts down the executor.
 */
package com.amazon.avod.media.playback.android;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.media.framework.playback.util.ZoomCalculator;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.VideoPlayerBase;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.GenericVideoPlayerState;
import com.amazon.avod.media.playback.internal.GenericVideoPlayerStateTracker;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.PlayerStatistics;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.IllegalPlayerStateException;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.subtitles.SubtitlesListener;
import com.amazon.avod.playbackclient.displaymode.LayoutUpdater;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A video player wrapping the Android MediaPlayer class.
 */
public class AndroidVideoPlayer extends VideoPlayerBase {

    /**
     * Turns the content resolution and the current zoom level into the region that the surface is
     * sized to.
     */
    private final ZoomCalculator mZoomCalculator;
    /**
     * Screen-sized region computed once in the constructor from the device configuration.
     */
    private VideoRegion mRegion;
    /**
     * Created only in CREATE mode when dynamic resize is enabled; it stays null otherwise, which
     * terminatePlayback checks before removing it.
     */
    private VideoSurfaceUpdater mVideoSurfaceUpdater;
    /**
     * The public constructors build this with one thread, so state callbacks run one at a time.
     */
    private final ExecutorService mCallbackExecutor;
    /**
     * The public constructors give this one permit; it is held from CREATE-mode setup until the
     * surface reports creation.
     */
    private final Semaphore mSurfaceSemaphore;
    private PlaybackZoomLevel mZoomLevel = PlaybackZoomLevel.NATIVE;
    /**
     * Stays null until the first video size callback; getVideoConfig refuses to answer before
     * then.
     */
    private VideoConfig mVideoConfig = null;
    /**
     * Target of the latest seekTo, read when the SEEKING state is reported.
     */
    private TimeSpan mSeekToPosition;
    private final boolean mIsDynamicVideoSurfaceResizeEnabled;
    /**
     * Parent view from the last CREATE-mode setup, kept so its layout listener can be removed on
     * termination.
     */
    private ViewGroup mParentViewGroup;
    private final DeviceConfiguration mDeviceConfiguration;

    /**
     * Controller handed out by getPlaybackExperienceController; it reads and writes the outer
     * player's fields, so zoom and volume changes act on the live player.
     */
    protected final PlaybackExperienceController mExperienceController = new PlaybackExperienceController() {

        @Override
        public void changeOutputDisplay(final VideoRenderingSettings renderingSettings)
                throws PlaybackException {
            // This path can reach the blocking semaphore acquire in CREATE mode, so it must not
            // run on the main thread.
            Preconditions2.checkNotMainThread();

            // The current display is detached first so the player is not left drawing to the old
            // surface while the new settings are applied.
            mMediaPlayer.setDisplay(null);
            setRenderingSettings(renderingSettings);
        }

        @Override
        public PlaybackMediaEventReporters getAloysiusReporter() {
            return null;
        }

        @Override
        public Optional<String> getAudioTrackId() {
            DLog.warnf("getAudioTrackId is unimplemented.");
            return Optional.absent();
        }

        @Override
        public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() {
            return ImmutableList.of();

        }

        @Override
        public Set<String> getAvailableAudioLanguages() {
            return Collections.emptySet();
        }

        @Override
        public Set<String> getAvailableSubtitleLanguageCodes() {
            return Collections.emptySet();
        }

        @Override
        public Optional<String> getCurrentAudioLanguage() {
            return Optional.absent();
        }

        @Override
        public long getLiveTimeWindowEndMillis() {
            throw new UnsupportedOperationException("getLiveTimeWindowEndMillis not supported");
        }

        @Override
        public long getLiveTimeWindowStartMillis() {
            throw new UnsupportedOperationException("getLiveTimeWindowStartMillis not supported");
        }

        @Override
        public VideoConfig getVideoConfig() throws IllegalPlayerStateException {
            // Throws IllegalStateException until onVideoSizeChanged has built a config.
            Preconditions.checkState(mVideoConfig != null,
                    "This method must be called after preparation");
            return mVideoConfig;
        }

        @Override
        public PlaybackZoomLevel getZoomLevel() {
            return mZoomLevel;
        }

        @Override
        public boolean isStreamingSubtitlesSupported() {
            return false;
        }

        @Override
        public boolean isVideoTrackRecreationSupported() {
            return true;
        }

        @Override
        public void manuallyTriggerFailover(final FailoverType failoverType,
                                            final FailoverMode failoverMode) {
            throw new UnsupportedOperationException(
                    "AndroidVideoPlayer: manuallyTriggerFailover() not implemented.");
        }

        @Override
        public void onSubtitlesCallbackComplete() {
            // NOTE: Not implemented
        }

        @Override
        public void registerSubtitleListener(final SubtitlesListener listener) {
            // NOTE: Not implemented
        }

        @Override
        public void deregisterSubtitleListener(final SubtitlesListener listener) {
            // NOTE: Not implemented
        }

        @Override
        public void scaleVolume(final float factor) {
            // Constrain factor to the valid range
            float normalizedFactor = Math.max(0.f, Math.min(1.f, factor));
            DLog.logf("Scaling volume to %s", normalizedFactor);
            // Both channels get the same clamped factor, for example 1.5 becomes 1.0 and -0.2
            // becomes 0.0.
            mMediaPlayer.setVolume(normalizedFactor, normalizedFactor);
        }

        @Override
        public void setFailoverZigZagSpeed(int failoverZigZagSpeed) {
            // NOTE: Not implemented
        }

        @Override
        public void setPlaybackSpeed(final float playbackSpeed) {
            // NOTE: Not implemented
            DLog.warnf("setPlaybackSpeed not implemented in AndroidVideoPlayer");
        }

        @Override
        public void setRestrictPlaybackToBufferedContent(final boolean restrictPlaybackToBufferedContent) {
            // NOTE: Not implemented
            DLog.warnf("setRestrictPlaybackToBufferedContent not implemented for AndroidVideoPlayer");
        }

        @Override
        public void setVideoPlayerInBackground(final boolean mute) {
            throw new UnsupportedOperationException(
                    "setVideoPlayerInBackground is not supported on the AndroidVideoPlayer. "
                            + "do so through the AdPlaybackStateMachine");
        }

        @Override
        public void setZoomLevel(final PlaybackZoomLevel zoomLevel) {
            // A null level is rejected before the field changes; the surface is then resized for
            // the new level.
            mZoomLevel = Preconditions.checkNotNull(zoomLevel, "zoomLevel");
            applyVideoDimensions();
        }

        @Override
        public void startSubtitleDownload(String subtitleLanguageCode) {
            // NOTE: Not implemented
        }

        @Override
        public void stopSubtitleDownload() {
            // NOTE: Not implemented
        }
    };

    /**
     * Runs on mCallbackExecutor for every player state transition and maps each one to ad playback
     * and content playback events.
     */
    protected final GenericVideoPlayerStateTracker.StateChangeListener mStateChangeListener =
            new GenericVideoPlayerStateTracker.StateChangeListener() {

        @Override
        public void onStateChange(final GenericVideoPlayerState oldState, final GenericVideoPlayerState newState) {
            // Built once per transition so every event sent for it carries the same position.
            PlaybackEventContext eventContext = new PlaybackEventContext(getCurrentPosition(), PlaybackEventContext.PlayerType.ANDROID_PLAYER);

            // This switch reports only ad playback; the if chain below still runs for every state
            // and sends the content events.
            switch (newState) {
                case PREPARED:
                    getEventProxy().onAdPlaybackLoaded();
                    break;
                case PLAYING:
                    getEventProxy().onAdPlaybackPlaying();
                    break;
                case PAUSED:
                case PAUSED_DURING_BUFFERING:
                case BUFFERING:
                    getEventProxy().onAdPlaybackPaused();
                    break;
                case COMPLETED:
                    getEventProxy().onAdPlaybackCompleted();
                    break;
                default:
                    break;
            }

            if (newState == GenericVideoPlayerState.COMPLETED) {
                notifyCompleted();
            } else if (newState == GenericVideoPlayerState.PREPARING) {
                getEventProxy().sendBufferStartEvent(PlaybackBufferEventType.INITIAL_LOADING, eventContext, null);
            } else if (newState == GenericVideoPlayerState.PREPARED) {
                // Wait briefly for the video surface to be created before reporting prepared
                boolean surfaceCreated;
                try {
                    // Succeeds at once if no CREATE setup holds the permit; otherwise it waits for
                    // onCreated to release it.
                    surfaceCreated = mSurfaceSemaphore.tryAcquire(5, TimeUnit.SECONDS);
                    if (surfaceCreated) {
                        // The permit is handed back immediately so later waits and a later CREATE
                        // setup do not block on it.
                        mSurfaceSemaphore.release();
                    } else {
                        // A timeout does not stop the prepared report; playback is reported
                        // prepared even without a surface.
                        DLog.warnf("Timed out while waiting for surface (%s seconds)", 5);
                    }
                } catch (InterruptedException e) {
                    // An interruption also falls through to the prepared report below.
                    DLog.warnf("Interrupted while waiting for surface");
                }

                // Sizing the surface before notifyPrepared means listeners see the final
                // dimensions when they hear the player is ready.
                applyVideoDimensions();
                notifyPrepared(mMediaPlayer.getPlaybackStatus());
            } else if (newState == GenericVideoPlayerState.PLAYING) {
                // The previous state decides the event: after PREPARED it is the first start and
                // ends initial loading, after PAUSED a resume, after BUFFERING the end of an
                // unexpected buffer, after SEEKING the end of a seek.
                if (oldState == GenericVideoPlayerState.PREPARED) {
                    getEventProxy().onStart(eventContext);
                    getEventProxy().sendBufferEndEvent(PlaybackBufferEventType.INITIAL_LOADING, eventContext);
                    getEventProxy().onStarted(mMediaPlayer.getPlaybackStatus());
                } else if (oldState == GenericVideoPlayerState.PAUSED) {
                    getEventProxy().onResume(eventContext);
                } else if (oldState == GenericVideoPlayerState.BUFFERING) {
                    getEventProxy().sendBufferEndEvent(PlaybackBufferEventType.UNEXPECTED, eventContext);
                } else if (oldState == GenericVideoPlayerState.SEEKING) {
                    getEventProxy().onSeekEnd(eventContext);
                }
            } else if (newState == GenericVideoPlayerState.PAUSED_DURING_BUFFERING) {
                // Only the pause is reported here; the open buffer event is closed when the player
                // moves on to PAUSED.
                getEventProxy().onPause(eventContext);
            } else if (newState == GenericVideoPlayerState.PAUSED) {
                if (oldState == GenericVideoPlayerState.PAUSED_DURING_BUFFERING) {
                    // Leaving a paused buffer for a plain pause closes the unexpected buffer event
                    // opened when buffering began.
                    getEventProxy().sendBufferEndEvent(PlaybackBufferEventType.UNEXPECTED, eventContext);
                } else if (oldState == GenericVideoPlayerState.SEEKING) {
                    // A seek completed while paused ends the seek; the player was already paused.
                    getEventProxy().onSeekEnd(eventContext);
                } else {
                    getEventProxy().onPause(eventContext);
                }
            } else if (newState == GenericVideoPlayerState.SEEKING) {
                getEventProxy().onSeekStart(mSeekToPosition, eventContext);
            } else if (newState == GenericVideoPlayerState.BUFFERING) {
                // Coming back from a paused buffer counts as a restart, reported before the new
                // unexpected buffer start.
                if (oldState == GenericVideoPlayerState.PAUSED_DURING_BUFFERING) {
                    getEventProxy().onStart(eventContext);
                }
                getEventProxy().sendBufferStartEvent(PlaybackBufferEventType.UNEXPECTED, eventContext, null);
            } else if (newState == GenericVideoPlayerState.TERMINATED) {
                getEventProxy().onStop(eventContext);
            } else if (newState == GenericVideoPlayerState.ERRORED) {
                // Every ERRORED transition is reported with the same generic MediaPlayer error
                // code.
                notifyError(StandardErrorCode.ANDROID_MEDIAPLAYER_ERROR);
            }
        }
    };

    /**
     * Rebuilds mVideoConfig from the reported size and re-applies the surface dimensions on each
     * size change.
     */
    protected final MediaPlayer.OnVideoSizeChangedListener mSizeChangeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
            DLog.logf("onVideoSizeChanged invoked: w:%d, h:%d", width, height);

            // A zero or negative height gives -1 instead of dividing by zero; 1920 by 1080 gives
            // about 1.778.
            double aspectRatio = height > 0 ? ((double) width) / ((double) height) : -1;
            VideoResolution resolution = new VideoResolution(width, height, aspectRatio);

            // The same resolution is passed for both resolution arguments.
            mVideoConfig = new VideoConfig(
                    "unkn",
                    resolution,
                    resolution,
                    null,
                    false,
                    false,
                    aspectRatio);

            applyVideoDimensions();
        }
    };

    /**
     * Connects surface lifetime to the player's display and to the semaphore that the PREPARED
     * handler waits on.
     */
    protected final AndroidVideoSurface.CreationListener mSurfaceCreationListener = new AndroidVideoSurface.CreationListener() {

        @Override
        public void onCreated(final SurfaceHolder holder) {
            // Returns the permit taken in CREATE-mode setup, which lets a waiting PREPARED handler
            // continue.
            mSurfaceSemaphore.release();
            mMediaPlayer.setDisplay(holder);
        }

        @Override
        public void onDestroyed(final SurfaceHolder holder) {
            // The display is cleared so the player does not keep a destroyed surface.
            mMediaPlayer.setDisplay(null);
        }
    };

    private final StatefulAndroidMediaPlayer mMediaPlayer;
    private final AndroidVideoSurface mSurface;
    private final MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
                    // Only a full 100 percent counts; each callback reporting 100 sends another
                    // downloaded event.
                    if (percent == 100) {
                        DLog.devf("Content file downloaded.");
                        getEventProxy().onContentDownloaded();
                    }
                }
            };

    public AndroidVideoPlayer(final MediaSystemSharedContext mediaSystemSharedContext,
            final QOSCommunicationService qosCommunicationService) {
        // Uses the device configuration held by the shared context.
        this(mediaSystemSharedContext, mediaSystemSharedContext.getDeviceConfiguration(), qosCommunicationService);
    }

    public AndroidVideoPlayer(final MediaSystemSharedContext mediaSystemSharedContext,
            final DeviceConfiguration deviceConfiguration,
            final QOSCommunicationService qosCommunicationService) {
        // Default collaborators: a single-thread callback executor and a one-permit semaphore,
        // which the surface wait logic depends on.
        this(new PlaybackListenerProxy(),
                new StatefulAndroidMediaPlayer(mediaSystemSharedContext.getAppContext(), qosCommunicationService),
                new AndroidVideoSurface(mediaSystemSharedContext.getAppContext()),

                ExecutorBuilder.newBuilderFor(AndroidVideoPlayer.class)
                        .withFixedThreadPoolSize(1)
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                        .build(),
                new ZoomCalculator(deviceConfiguration),
                new Semaphore(1),
                deviceConfiguration,
                MediaDefaultConfiguration.getInstance());
    }

    /**
     * Lets every collaborator be supplied directly; the public constructors delegate here.
     */
    AndroidVideoPlayer(final PlaybackListenerProxy proxy,
            final StatefulAndroidMediaPlayer mediaPlayer,
            final AndroidVideoSurface videoSurface,
            final ExecutorService callbackExecutor,
            final ZoomCalculator zoomCalculator,
            final Semaphore surfaceSemaphore,
            final DeviceConfiguration deviceConfiguration,
            final MediaDefaultConfiguration mediaDefaultConfiguration) {
        super(proxy);
        mMediaPlayer = mediaPlayer;
        mSurface = videoSurface;
        mZoomCalculator = zoomCalculator;
        mCallbackExecutor = callbackExecutor;
        mSurfaceSemaphore = surfaceSemaphore;

        mediaPlayer.setOnVideoSizeChangedListener(mSizeChangeListener);
        // State changes are wrapped so they are handed to mCallbackExecutor rather than handled
        // directly, which keeps the 5 second surface wait off the player's thread.
        mediaPlayer.setStateChangeListener(
                new GenericVideoPlayerStateTracker.AsynchronousStateChangeListenerDelegate(
                        mCallbackExecutor,
                        mStateChangeListener));
        mediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

        mRegion = zoomCalculator.getVideoRegionForScreenSize();

        mDeviceConfiguration = Preconditions.checkNotNull(deviceConfiguration, "deviceConfiguration");
        Preconditions.checkNotNull(mediaDefaultConfiguration, "mediaDefaultConfiguration");
        // Read once, so later configuration changes do not affect this player.
        mIsDynamicVideoSurfaceResizeEnabled = mediaDefaultConfiguration.isDynamicVideoSurfaceResizeEnabled();
    }

    /**
     * Acts only while the player's state counts as playback; it reads the content size, gives it
     * to ZoomCalculator and sizes the surface to the region for the current zoom level.
     */
    private void applyVideoDimensions() {
        if (mMediaPlayer.getState().isPlayback()) {
            int width;
            int height;
            try {
                width = mMediaPlayer.getVideoWidth();
                height = mMediaPlayer.getVideoHeight();
            } catch (IllegalStateException e) {
                DLog.warnf(
                        "MediaPlayer threw unexpected IllegalStateException reading video dimensions: %s, unable to apply video dimensions to video surface",
                        e);
                // On failure the surface keeps its previous dimensions.
                return;
            }

            DLog.logf("MediaPlayer content width=%d height=%d", width, height);
            mZoomCalculator.setVideoResolution(new VideoResolution(width, height));

            VideoRegion videoRegion = mZoomCalculator.getVideoRegion(mZoomLevel);
            width = videoRegion.getWidth();
            height = videoRegion.getHeight();

            DLog.logf("MediaPlayer zoomed to width=%d height=%d", width, height);
            mSurface.setDimensions(width, height);
        }
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer.getBufferPercentage();
    }

    @Override
    public long getCurrentAbsolutePosition() {
        // This player has no separate absolute timeline, so it reports the plain position.
        return getCurrentPosition();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getCurrentPositionUTC() {
        throw new UnsupportedOperationException("getCurrentPositionUTC is not supported in AndroidVideoPlayer");
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public PlaybackExperienceController getPlaybackExperienceController() {
        return mExperienceController;
    }

    @Override
    public PlayerStatistics getPlayerStatistics() {
        return PlayerStatistics.EMPTY_PLAYER_STATS;
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void prepareAsync(final VideoSpecification outputSpecification, final File drmDataDirectory)
            throws MediaException {
        // Only the URL of the specification is used to start preparation.
        Uri uri = Uri.parse(outputSpecification.getUrl());
        mMediaPlayer.prepareAsync(uri);
    }

    @Override
    public void seekTo(final long millis) {
        // The MediaPlayer seek takes an int, so anything above Integer.MAX_VALUE milliseconds,
        // about 24.8 days, is rejected; 3000000000 fails here.
        Preconditions.checkArgument(millis <= Integer.MAX_VALUE, "seek time for AndroidVideoPlayer is out of range");
        // Stored before the seek so the SEEKING handler reports this target.
        mSeekToPosition = TimeSpan.fromMilliseconds(millis);
        mMediaPlayer.seekTo((int) millis);
    }

    @Override
    public void seekToUTC(long millis) {
        throw new UnsupportedOperationException("seekToUTC is not supported in AndroidVideoPlayer");
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings settings) {
        Preconditions.checkNotNull(settings, "settings");
        switch (settings.getSurfaceHandlingMode()) {
            case ATTACH:
                // A caller-supplied surface is attached directly; the semaphore is not taken, so
                // the prepared wait passes at once.
                mMediaPlayer.setSurface(settings.getSurface());
                break;
            case CREATE:
                try {
                    // The permit is released by onCreated; an interruption is only logged and
                    // setup continues.
                    mSurfaceSemaphore.acquire();
                } catch (InterruptedException e) {
                    DLog.exceptionf(e);
                }
                mParentViewGroup = settings.getParentView();
                // With dynamic resize, the zoom calculation uses the parent's layout and every
                // layout change re-applies the surface dimensions.
                if (mIsDynamicVideoSurfaceResizeEnabled) {
                    mZoomCalculator.setParentLayoutOverride(mParentViewGroup);
                    mVideoSurfaceUpdater = new VideoSurfaceUpdater();
                    mParentViewGroup.addOnLayoutChangeListener(mVideoSurfaceUpdater);
                }
                // Creation is asynchronous; the display is attached later in onCreated.
                mSurface.createAsync(mParentViewGroup,
                        mSurfaceCreationListener,
                        settings.isMediaOverlay(),
                        settings.getSystemUIFlags());
                break;
            case AUDIO_ONLY:
                DLog.warnf(
                        "AndroidVideoPlayer: Audio only surface handling mode, starting without a playback surface");
                break;
            default:
                // Any mode not handled above fails loudly.
                throw new IllegalStateException(
                        String.format(
                                Locale.US,
                                "Please handle new surface handling mode %s",
                                settings.getSurfaceHandlingMode().name()));
        }
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void terminatePlayback(boolean gracefully, MediaException mediaException) {
        // Stopping comes first so the player is no longer drawing when the surface is destroyed.
        mMediaPlayer.stop();
        // The listener exists only after a CREATE setup with dynamic resize enabled.
        if (mParentViewGroup != null && mVideoSurfaceUpdater != null) {
            mParentViewGroup.removeOnLayoutChangeListener(mVideoSurfaceUpdater);
        }
        mSurface.destroy();
        // Already queued state callbacks still run, but the executor accepts no new tasks
        // afterwards.
        mCallbackExecutor.shutdown();
    }

    /**
     * Re-applies surface dimensions whenever the parent view's layout changes.
     */
    private class VideoSurfaceUpdater extends LayoutUpdater {
        @Override
        protected void update() {
            applyVideoDimensions();
        }
    }

}
