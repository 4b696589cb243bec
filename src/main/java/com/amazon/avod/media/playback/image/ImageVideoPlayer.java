/*
 * Plays a single still image as if it were a video of fixed length. prepareAsync downloads and
 * decodes the image on the shared executor, start shows it in an ImageView inside the parent view,
 * and a pausable countdown timer set to the specified duration stands in for the playhead. Each
 * lifecycle step goes through the state tracker, whose listener is wrapped in an asynchronous
 * delegate on that executor and turns each transition, judged against the previous state, into
 * prepared, start, pause, resume, seek, completion, stop or error callbacks. The download thread
 * and the UI thread share the drawable queue under a lock. prepareAsync must run before the
 * position, duration or seek methods, and setRenderingSettings before start.
 */
package com.amazon.avod.media.playback.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.error.GenericMediaException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.platform.Handlers;
import com.amazon.avod.media.framework.playback.util.ZoomCalculator;
import com.amazon.avod.media.framework.util.PausableCountDownTimer;
import com.amazon.avod.media.framework.util.UrlUtils;
import com.amazon.avod.media.playback.PlaybackDataSource;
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
import com.amazon.avod.playback.IllegalPlayerStateException;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.subtitles.SubtitlesListener;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class ImageVideoPlayer extends VideoPlayerBase {
    private final Handler mUiHandler;
    /**
     * Hands the decoded image from the download thread to the UI thread, guarded by synchronizing
     * on the deque itself. The download adds at the front and start reads the front and then
     * empties the deque, so only the most recent image is shown.
     */
    private final ArrayDeque<Drawable> mDrawables;
    /**
     * Counts down from the duration; the playback position is derived as duration minus its
     * remaining time.
     */
    private final PausableCountDownTimer mCountdownTimer;
    private final ImageView mImageView;
    private final GenericVideoPlayerStateTracker mStateTracker;
    private final ExecutorService mExecutorService;
    private final ZoomCalculator mZoomCalculator;
    /**
     * Set in prepareAsync from whether the URL is local, and passed on with the prepared
     * notification.
     */
    private PlaybackDataSource mInitialDataSource;
    /**
     * Null until prepareAsync, so the position, duration and seek methods depend on prepareAsync
     * having run.
     */
    private TimeSpan mDuration;
    /**
     * Assigned before the SEEKING transition so the listener can report the target in onSeekStart.
     */
    private TimeSpan mSeekToPosition;
    /**
     * Supplies the parent view that start adds the image to and terminatePlayback removes it from.
     */
    private VideoRenderingSettings mRenderingSettings;

    /**
     * At NO_ZOOM the image is laid out at its intrinsic size; any other level sizes it through the
     * zoom calculator.
     */
    private PlaybackZoomLevel mZoomLevel = PlaybackZoomLevel.NO_ZOOM;

    /**
     * This will hold the latest error we get. A bitmap downloader thread will set this when error occurs and
     * corresponding listener callback receiving this error will then call notifyError() on video player.
     */
    private MediaErrorCode mLastError = null;

    /**
     * mStateChangeListener is a field initializer, which Java runs after super() and before this
     * body, so it is already set when it is handed to the tracker below.
     */
    ImageVideoPlayer(final Handler uiHandler, final PlaybackListenerProxy eventProxy,
            final PausableCountDownTimer countdownTimer,
            final ImageView imageView,
            final ExecutorService executorService,
            final ZoomCalculator zoomCalculator,
            final GenericVideoPlayerStateTracker stateTracker) {
        super(eventProxy);

        mUiHandler = uiHandler;
        mCountdownTimer = countdownTimer;
        mImageView = imageView;
        mExecutorService = executorService;
        mZoomCalculator = zoomCalculator;
        mDrawables = new ArrayDeque<>();
        mStateTracker = stateTracker;
        mStateTracker.setListener(new GenericVideoPlayerStateTracker.AsynchronousStateChangeListenerDelegate(
                mExecutorService, mStateChangeListener));

        // FIT_XY stretches the image to whatever size applyVideoDimensions gives the layout
        // params, so zoomed sizes distort rather than crop.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /*
     * Used by Dagger to create an instance.
     *
     * @param sharedContext The MediaSystemSharedContext.
     */
    public ImageVideoPlayer(final MediaSystemSharedContext sharedContext) {
        // Builds the real collaborators: the UI handler, a new ImageView on the application
        // context, the shared executor, a zoom calculator for the device configuration and a fresh
        // state tracker.
        this(Handlers.getUIHandler(), new PlaybackListenerProxy(), new PausableCountDownTimer(),
                new ImageView(sharedContext.getAppContext()),
                sharedContext.getExecutorService(),
                new ZoomCalculator(sharedContext.getDeviceConfiguration()),
                new GenericVideoPlayerStateTracker());
    }

    @Override
    public void prepareAsync(final VideoSpecification specification, final File downloadDirectory) throws MediaException {
        // A null duration throws here, before any state change or timer setup.
        mDuration = Preconditions.checkNotNull(specification.getDuration());
        mStateTracker.changeState(GenericVideoPlayerState.PREPARING);
        // The timer starts with the full duration, so a 5000 ms specification gives 5000 ms
        // remaining and position 0.
        mCountdownTimer.set(mDuration.getTotalMilliseconds());

        URL url;
        try {
            url = new URL(specification.getUrl());
            mInitialDataSource = UrlUtils.isLocal(url) ? PlaybackDataSource.DOWNLOADED : PlaybackDataSource.STREAMING;
        } catch (final MalformedURLException e) {
            // The state is already PREPARING when this is thrown, and no download is started.
            throw new GenericMediaException(e, StandardErrorCode.IMAGE_VIDEO_PLAYER_ERROR);
        }

        // The download runs off the calling thread and ends by moving the tracker to PREPARED or
        // ERRORED.
        mExecutorService.execute(new ImageDownloadRunnable(url));
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings renderingSettings) {
        mRenderingSettings = Preconditions.checkNotNull(renderingSettings, "settings");
    }

    @Override
    public void start() {
        Preconditions.checkNotNull(mRenderingSettings, "setRenderingSettings must be called before starting playback.");

        final ViewGroup viewGroup = mRenderingSettings.getParentView();
        // View and timer work is posted to the UI thread, while the PLAYING transition below
        // happens right away on the caller's thread, so listeners may hear onStart before the
        // image appears.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable;
                synchronized (mDrawables) {
                    // Takes the front, most recently added drawable and drops the rest. If the
                    // download has not finished, this is null and the view keeps whatever it
                    // already shows.
                    drawable = mDrawables.peek();
                    mDrawables.clear();
                }

                if (drawable != null) {
                    mImageView.setImageDrawable(drawable);
                }

                // Must follow setImageDrawable, because applyVideoDimensions reads the drawable
                // from the view.
                applyVideoDimensions();

                // Android throws if a view that already has a parent is added again, so a repeated
                // start only re-adds the view after it has been removed.
                if (mImageView.getParent() == null) {
                    viewGroup.addView(mImageView);
                }

                // When the countdown reaches zero, the callback moves the tracker to COMPLETED.
                mCountdownTimer.start(new TimerCompletionCallback());
            }
        });

        mStateTracker.changeState(GenericVideoPlayerState.PLAYING);
    }

    /**
     * Sizes the image view from its current drawable, or from the zoom calculator's region when
     * zoomed, and centres it in its parent. It touches the view, so callers run it on the UI
     * thread. With no drawable yet, the layout is left unchanged.
     */
    void applyVideoDimensions() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        if (mZoomLevel != PlaybackZoomLevel.NO_ZOOM) {
            // The calculator is given the image's own resolution each time, because the drawable
            // can change between calls.
            mZoomCalculator.setVideoResolution(new VideoResolution(width, height));
            VideoRegion adjustedSize = mZoomCalculator.getVideoRegion(mZoomLevel);
            width = adjustedSize.getWidth();
            height = adjustedSize.getHeight();
        }

        final RelativeLayout.LayoutParams videoRegionParams = new RelativeLayout.LayoutParams(width, height);
        // CENTER_IN_PARENT only applies when the parent lays out its children as a RelativeLayout.
        videoRegionParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(videoRegionParams);
    }

    @Override
    public void pause() {
        // Pausing the timer freezes the derived position; the PAUSED transition makes the listener
        // send onPause.
        mCountdownTimer.pause();
        mStateTracker.changeState(GenericVideoPlayerState.PAUSED);
    }

    @Override
    public void seekTo(final long positionMs) {
        // A position past the duration is rejected. For example, with a 10000 ms duration, a seek
        // to 4000 ms sets 6000 ms remaining, and getCurrentPosition then returns 4000.
        Preconditions.checkArgument(mDuration.getTotalMilliseconds() >= positionMs);
        mSeekToPosition = TimeSpan.fromMilliseconds(positionMs);

        mStateTracker.changeState(GenericVideoPlayerState.SEEKING);

        // The old countdown is cancelled before the timer is re-armed, so its completion callback
        // does not stay pending alongside the new one.
        mCountdownTimer.cancel();
        mCountdownTimer.set(mDuration.getTotalMilliseconds() - positionMs);
        // The restart is posted to the UI thread, the same thread start uses for the timer.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mCountdownTimer.start(new TimerCompletionCallback());
            }
        });

        // SEEKING to PLAYING makes the listener send onSeekEnd; this happens even if the player
        // was paused before the seek.
        mStateTracker.changeState(GenericVideoPlayerState.PLAYING);
    }

    @Override
    public void seekToUTC(final long positionMsSinceEpoch) {
        throw new UnsupportedOperationException("seekToUTC is not supported in ImageVideoPlayer");
    }

    @Override
    public long getCurrentPosition() {
        // For example, a 10000 ms duration with 2500 ms left gives 7500.
        return mDuration.getTotalMilliseconds() - mCountdownTimer.getRemainingTime();
    }

    @Override
    public long getCurrentAbsolutePosition() {
        // An image has no timeline other than its own, so absolute and relative positions are the
        // same.
        return getCurrentPosition();
    }

    @Override
    public long getCurrentPositionUTC() {
        throw new UnsupportedOperationException("getCurrentPositionUTC is not supported in ImageVideoPlayer");
    }

    @Override
    public long getDuration() {
        return mDuration.getTotalMilliseconds();
    }

    @Override
    public void terminatePlayback(final boolean removeDownloadedFile, final MediaException exception) {
        // The countdown is cancelled first so its completion does not fire after TERMINATED.
        mCountdownTimer.cancel();
        mStateTracker.changeState(GenericVideoPlayerState.TERMINATED);

        // Settings are null if start was never set up, in which case there is no view to remove.
        if (mRenderingSettings != null) {
            final ViewGroup parentViewGroup = mRenderingSettings.getParentView();
            // The removal is posted onto the parent view's thread because view hierarchy changes
            // belong on the UI thread.
            parentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    parentViewGroup.removeView(mImageView);
                }
            });
        }
    }

    @Override
    public int getBufferPercentage() {
        // Fixed at 100, whether or not the image has been downloaded.
        return 100;
    }

    @Override
    public PlayerStatistics getPlayerStatistics() {
        return PlayerStatistics.EMPTY_PLAYER_STATS;
    }

    @Override
    public PlaybackExperienceController getPlaybackExperienceController() {
        return mExperienceController;
    }

    void setLastError(final MediaErrorCode error) {
        mLastError = error;
    }

    /**
     * Runs for every transition and builds the event context from getCurrentPosition. mDuration is
     * set before the first changeState in prepareAsync, so there is a duration to subtract from.
     */
    final GenericVideoPlayerStateTracker.StateChangeListener mStateChangeListener = new GenericVideoPlayerStateTracker.StateChangeListener() {
        @Override
        public void onStateChange(final GenericVideoPlayerState prevState, final GenericVideoPlayerState currState) {
            final PlaybackEventContext context = new PlaybackEventContext(getCurrentPosition(), PlaybackEventContext.PlayerType.IMAGE_PLAYER);
            switch (currState) {
                case UNINITIALIZED:
                case PREPARING:
                    break;
                case ERRORED:
                    // Relies on setLastError having run before the ERRORED transition.
                    Preconditions.checkState(mLastError != null);
                    notifyError(mLastError);
                    break;
                case PREPARED:
                    // PREPARED is only reported when it follows PREPARING.
                    if (prevState == GenericVideoPlayerState.PREPARING) {
                        notifyPrepared(mInitialDataSource);
                    }
                    break;
                case PLAYING:
                    // The same PLAYING state maps to start, seek end or resume depending on the
                    // state it came from; any other previous state sends nothing.
                    if (prevState == GenericVideoPlayerState.PREPARED) {
                        getEventProxy().onStart(context);
                    } else if (prevState == GenericVideoPlayerState.SEEKING) {
                        getEventProxy().onSeekEnd(context);
                    } else if (prevState == GenericVideoPlayerState.PAUSED) {
                        getEventProxy().onResume(context);
                    }
                    break;
                case COMPLETED:
                    notifyCompleted();
                    break;
                case PAUSED:
                    getEventProxy().onPause(context);
                    break;
                case BUFFERING:
                    // An image player has no buffering phase, so a BUFFERING transition is treated
                    // as a bug.
                    throw new IllegalStateException("ImageVideoPlayer should never buffer.");
                case SEEKING:
                    getEventProxy().onSeekStart(mSeekToPosition, context);
                    break;
                case TERMINATED:
                    getEventProxy().onStop(context);
                    break;
                default:
                    throw new IllegalStateException("ImageVideoPlayer transitioned to an unknown state.");
            }
        }
    };

    /**
     * Runs on the executor: it opens the URL, decodes the whole stream into a Drawable, queues it
     * and moves to PREPARED. A failed decode is reported as an image player error and an I/O
     * failure as a network error, each through setLastError before ERRORED.
     */
    private class ImageDownloadRunnable implements Runnable {
        private final URL mURL;

        public ImageDownloadRunnable(final URL url) {
            mURL = url;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            try {
                final URLConnection con = mURL.openConnection();
                con.connect();
                inputStream = con.getInputStream();

                // Android returns null when the stream cannot be decoded as an image, rather than
                // throwing.
                final Drawable drawable = Drawable.createFromStream(inputStream, null);
                if (drawable == null) {
                    setLastError(StandardErrorCode.IMAGE_VIDEO_PLAYER_ERROR);
                    mStateTracker.changeState(GenericVideoPlayerState.ERRORED);
                    return;
                }

                // The image is queued before PREPARED, so a start issued after the prepared
                // notification finds it.
                synchronized (mDrawables) {
                    mDrawables.addFirst(drawable);
                }

                mStateTracker.changeState(GenericVideoPlayerState.PREPARED);
            } catch (final IOException e) {
                setLastError(StandardErrorCode.NETWORK_ERROR);
                mStateTracker.changeState(GenericVideoPlayerState.ERRORED);
            } finally {
                // Guava's closeQuietly accepts null, which covers a failure before the stream was
                // opened.
                Closeables.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Given to the countdown timer by start and seekTo, and run when it reaches zero.
     */
    private class TimerCompletionCallback implements Runnable {
        public void run() {
            mStateTracker.changeState(GenericVideoPlayerState.COMPLETED);
        }
    }

    /**
     * Exposes the controls that make sense for a still image: zoom works, audio and subtitle
     * queries return empty results or do nothing, and the rest throw or log.
     */
    private final PlaybackExperienceController mExperienceController = new PlaybackExperienceController() {

        @Override
        public Optional<String> getCurrentAudioLanguage() {
            // An image has no audio, so there is no language to report.
            return Optional.absent();
        }

        @Override
        public Optional<String> getAudioTrackId() {
            throw new UnsupportedOperationException("ImageVideoPlayer: getAudioTrackId not implemented.");
        }

        @Override
        public Set<String> getAvailableAudioLanguages() {
            return Collections.emptySet();
        }

        @Override
        public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList()
                throws IllegalPlayerStateException {
            throw new IllegalPlayerStateException("getAudioTrackMetadataList not supported in ImageVideoPlayer");
        }

        @Override
        public VideoConfig getVideoConfig() throws IllegalPlayerStateException {
            throw new UnsupportedOperationException("getVideoConfig() not supported for ImageVideoPlayer!");
        }

        @Override
        public PlaybackZoomLevel getZoomLevel() {
            // Read by applyVideoDimensions on the UI thread.
            return mZoomLevel;
        }

        @Override
        public void setZoomLevel(final PlaybackZoomLevel zoomLevel) {
            // The level is stored first so the posted relayout reads the new value.
            mZoomLevel = zoomLevel;
            // apply the new dimensions on the image view's UI thread
            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    applyVideoDimensions();
                }
            });
        }

        @Override
        public void startSubtitleDownload(final String subtitleUrl) {
            //no-op
        }

        @Override
        public Set<String> getAvailableSubtitleLanguageCodes() {
            return Collections.emptySet();
        }

        @Override
        public void registerSubtitleListener(final SubtitlesListener subtitlesListener) {
            //no-op
        }

        @Override
        public void deregisterSubtitleListener(final SubtitlesListener subtitlesListener) {
            //no-op
        }

        @Override
        public void stopSubtitleDownload() {
            //no-op
        }

        @Override
        public void setPlaybackSpeed(final float desiredSpeed) {
            // Only logs a warning; the countdown keeps its normal rate.
            DLog.warnf("setPlaybackSpeed not implemented in ImageVideoPlayer");
        }

        @Override
        public void scaleVolume(float volumeLevel) {
            // Not implemented
        }

        @Override
        public PlaybackMediaEventReporters getAloysiusReporter() {
            // Null means there is no media event reporter for this player.
            return null;
        }

        @Override
        public boolean isStreamingSubtitlesSupported() {
            return false;
        }

        @Override
        public void setVideoPlayerInBackground(final boolean isInBackground) {
            throw new UnsupportedOperationException("setVideoPlayerInBackground is not supported");
        }

        @Override
        public void setRestrictPlaybackToBufferedContent(boolean playbackRestricted) {
            throw new UnsupportedOperationException("setRestrictPlaybackToBufferedContent not implemented for ImageVideoPlayer");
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
        public void onSubtitlesCallbackComplete() {
            // Not implemented
        }

        @Override
        public void manuallyTriggerFailover(final FailoverType type, final FailoverMode failoverMode) {
            throw new UnsupportedOperationException("ImageVideoPlayer: manuallyTriggerFailover() not implemented.");
        }

        @Override
        public void setFailoverZigZagSpeed(final int zigZagSpeedInSeconds) {
            // No-op.
        }

    };

}
