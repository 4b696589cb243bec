/*
 * Plays one queue item at a time through a lazily created ExoPlayer and turns its events into
 * VideoQueuePlayerManager.Callback calls. prepareQueueItem creates the player if needed and loads
 * an HTTP media source, and setTextureView then attaches the surface. Player state changes drive a
 * delayed loading report, a ready report, a one-time finished report and a 200 ms position poll.
 * All of these are delivered through a Handler on the thread that built this object. shutdown
 * releases the player and the scheduler, and the next prepareQueueItem recreates both.
 */
package com.amazon.music.explore.videoqueueplayback;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class VideoPlayer implements ExoPlayer.EventListener, VideoListener {
    private static final Logger logger = LoggerFactory.getLogger("VideoPlayer");
    /**
     * Buffering must last this long before onContentLoading is reported, so brief stalls show no
     * loading state.
     */
    private static final int CONTENT_LOADING_DELAY_MILLIS = 1000;
    /**
     * Delay before the first position report and the interval between later ones.
     */
    private static final int PLAYBACK_DELAY_MILLIS = 200;

    private final PositionRunnable positionRunnable = new PositionRunnable();

    private final DefaultHttpDataSourceFactory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;
    private ScheduledExecutorService executorService;
    /**
     * Created with the constructing thread's Looper, so that thread must have one, and it receives
     * every callback call.
     */
    private final Handler handler;
    private final Context context;
    private final VideoQueuePlayerManager.Callback callback;

    /**
     * Non-null while a loading report is scheduled but not yet delivered; at most one is pending
     * at a time.
     */
    private ScheduledFuture contentLoadingFuture;

    private SimpleExoPlayer exoPlayer;
    private int queuePosition;
    private TextureView textureView;

    /**
     * Duration in milliseconds, narrowed to int when tracks change; it is zero until then.
     */
    public int duration;
    /**
     * Stops STATE_ENDED from reporting playback finished more than once; it is cleared when the
     * player is ready again.
     */
    public boolean isPlaybackFinished;

    VideoPlayer(final Context context, final VideoQueuePlayerManager.Callback callback) {
        this.dataSourceFactory = new DefaultHttpDataSourceFactory("Amazon Music");
        this.extractorsFactory = new DefaultExtractorsFactory();
        this.executorService = Executors.newSingleThreadScheduledExecutor();
        this.handler = new Handler();

        this.context = context;
        this.callback = callback;
    }

    private SimpleExoPlayer initializeExoPlayer() {
        if (!isInitialized()) {
            // shutdown stops the scheduler with shutdownNow, so a fresh one is needed before
            // loading reports can be scheduled again.
            if (executorService.isShutdown()) {
                executorService = Executors.newSingleThreadScheduledExecutor();
            }
            // Playback starts once 625 ms is buffered, or 5000 ms after a rebuffer. The loader
            // keeps between 15 and 30 seconds buffered, in 64 KiB allocations.
            DefaultAllocator allocator = new DefaultAllocator(true, 65536);
            int minBufferMs = 15000;
            int maxBufferMs = 30000;
            int bufferForPlaybackMs = 625;
            int bufferForPlaybackAfterRebufferMs = 5000;

            DefaultLoadControl loadControl
                    = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(minBufferMs,
                    maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs).build();

            exoPlayer = ExoPlayerFactory.newSimpleInstance(this.context, new DefaultTrackSelector(), loadControl);
            exoPlayer.addVideoListener(this);
            exoPlayer.addListener(this);
        }

        return exoPlayer;
    }

    /**
     * Scales the view's transform so the video fills the view with its aspect ratio kept, cropping
     * the excess around the centre. For example, a 1080x1920 view has ratio 0.5625 and a 1920x1080
     * video has ratio about 1.778. That gives sx about 3.16 and sy 1, so the stretched image
     * widens to about 3413 by 1920, matching the video's shape. Equal ratios leave both scales at
     * 1.
     */
    private void zoomToFit(float videoWidth, float videoHeight, TextureView textureView) {
        float viewWidth = textureView.getWidth();
        float viewHeight = textureView.getHeight();

        float viewAspectRatio = viewWidth / viewHeight;
        float videoAspectRatio = videoWidth / videoHeight;

        float sx = 1f;
        float sy = 1f;

        if (viewAspectRatio > videoAspectRatio) {
            sy = viewAspectRatio / videoAspectRatio;
        } else if (videoAspectRatio > viewAspectRatio) {
            sx = videoAspectRatio / viewAspectRatio;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
    }


    public int getDuration() {
        return duration;
    }


    public boolean isInitialized() {
        return exoPlayer != null;
    }

    public void mute() {
        if (isInitialized()) {
            exoPlayer.setVolume(0f);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        logger.info("on loading changed");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        logger.error("Error playing video", error);
        // Stops position polling; the error is only logged.
        handler.removeCallbacks(positionRunnable);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        logger.debug("onPlayerStateChanged, playReady " + playWhenReady);
        logger.debug("state " + playbackState);
        // Buffering schedules a single delayed loading report. The scheduled task posts to the
        // handler so the callback runs on the handler's thread. The future is cleared there so
        // that a later buffering phase can schedule again.
        if (playbackState == Player.STATE_BUFFERING) {
            if (contentLoadingFuture == null) {
                contentLoadingFuture = executorService.schedule(() -> handler.post(() -> {
                    callback.onContentLoading();
                    contentLoadingFuture = null;
                }), CONTENT_LOADING_DELAY_MILLIS, TimeUnit.MILLISECONDS);
            }
        } else if (playbackState == Player.STATE_READY) {
            // Ready cancels any pending loading report and reports content ready. When also
            // playing, it starts polling after 200 ms and reports playback started. It returns
            // early so the removal below does not cancel the poll just posted.
            isPlaybackFinished = false;
            if (contentLoadingFuture != null) {
                contentLoadingFuture.cancel(true);
                contentLoadingFuture = null;
            }
            handler.post(callback::onContentReady);
            if (playWhenReady) {
                handler.postDelayed(positionRunnable, PLAYBACK_DELAY_MILLIS);
                handler.post(callback::onPlaybackStarted);
                return;
            }

        } else if (playbackState == Player.STATE_ENDED && !isPlaybackFinished) {
            // Finished is reported only once until the player next becomes ready.
            handler.post(callback::onPlaybackFinished);
            isPlaybackFinished = true;
        }
        // Reached by every path except ready-and-playing, so buffering, paused, idle and ended
        // states all stop position polling.
        handler.removeCallbacks(positionRunnable);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        logger.info("on tracks changed");
        if (isInitialized()) {
            duration = (int) exoPlayer.getDuration();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // With no view there is nothing to transform, and sizes that arrive before setTextureView
        // are not applied later.
        if (textureView == null) {
            return;
        }
        zoomToFit(width, height, textureView);
    }

    public void pause() {
        if (isInitialized()) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    public void play() {
        if (isInitialized()) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Prepares the media at the given uri, creating the player first if needed.
     *
     * @param queuePosition position of the item in the queue
     * @param uri           media uri
     */
    void prepareQueueItem(int queuePosition, String uri) {
        logger.info("preparing media with uri {}", uri);
        initializeExoPlayer();
        this.queuePosition = queuePosition;
        // Each call replaces the player's current source; the handler receives media source
        // events, with no listener attached.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(uri),
                dataSourceFactory,
                extractorsFactory,
                handler,
                null
        );
        exoPlayer.prepare(mediaSource);
    }

    void setTextureView(TextureView textureView) {
        logger.info("setting surface view");
        // Ignored until a player exists, so this must follow prepareQueueItem.
        if (isInitialized()) {
            this.textureView = textureView;
            exoPlayer.setVideoTextureView(textureView);
        }
    }

    /**
     * Position polling stops by itself after this, because PositionRunnable does nothing once
     * exoPlayer is null.
     */
    public void shutdown() {
        if (isInitialized()) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (contentLoadingFuture != null) {
            contentLoadingFuture.cancel(true);
            contentLoadingFuture = null;
        }
        executorService.shutdownNow();
    }

    /**
     * Reports the current position every PLAYBACK_DELAY_MILLIS by reposting itself, until it is
     * removed from the handler or the player is released.
     */
    private class PositionRunnable implements Runnable {
        @Override
        public void run() {
            if (exoPlayer != null) {
                callback.onPlaybackPositionChanged(queuePosition, exoPlayer.getCurrentPosition());
                handler.postDelayed(this, PLAYBACK_DELAY_MILLIS);
            }
        }
    }
}
