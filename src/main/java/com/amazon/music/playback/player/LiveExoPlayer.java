/*
 * Plays a live HLS stream through ExoPlayer. play hands the item to a background thread, which
 * resolves its URL through the playback component's configured resolver and then calls load. load
 * releases any previous ExoPlayer, builds a new one from the shared renderer, track selection and
 * load control settings, attaches state and load listeners, and starts playback. The other
 * controls act on the current ExoPlayer under the same lock as load; before the first load they do
 * nothing or return a default.
 */
package com.amazon.music.playback.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazon.music.playback.LiveExoPlayerHttpDataSourceFactory;
import com.amazon.music.playback.PlayableItem;
import com.amazon.music.playback.PlaybackComponent;
import com.amazon.music.playback.PlaybackComponentConfiguration;
import com.amazon.music.playback.errors.LogHelper;
import com.amazon.music.playback.metrics.PlayerMetricEventCallback;
import com.amazon.music.playback.resolver.URLResolver;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.LoggerFactory;

/**
 * {@link Player} for live streams (HLS), loading through {@link LiveExoPlayerHttpDataSourceFactory}.
 * A live stream has no duration and restarts at the live edge.
 */
public final class LiveExoPlayer implements Player {
    private static final String TAG = "LiveExoPlayer";
    private final LogHelper logger = new LogHelper(LoggerFactory.getLogger(TAG));

    private final Handler handler;
    /**
     * backgroundHandler runs URL resolution; handler is the thread on which the media source's
     * load events reach the logging listener.
     */
    private final Handler backgroundHandler;
    private final MediaPlaybackStateCallback mediaPlaybackStateCallback;
    private final CommonExoPlayer commonExoPlayer;
    private final ExoPlayerAdaptiveMediaSourceEventListener mediaSourceEventListener =
            new ExoPlayerAdaptiveMediaSourceEventListener();

    /**
     * Replaced on each load and null before the first one; every access holds this object's lock.
     */
    private ExoPlayer player;
    private PlayerMetricEventCallback playerMetricEventCallback;
    /**
     * Kept so that a player built by a later load starts at the volume last set, not at full
     * volume.
     */
    private float volume = 1f;

    /**
     * @throws MalformedURLException as PlayerController expects when it makes a player.
     */
    public LiveExoPlayer(Context context, Handler handler, MediaPlaybackStateCallback mediaPlaybackStateCallback)
            throws MalformedURLException {
        this.handler = handler;
        this.mediaPlaybackStateCallback = mediaPlaybackStateCallback;
        this.commonExoPlayer = new CommonExoPlayer(context);

        // URL resolution may go to the network, so it runs on its own thread.
        final HandlerThread backgroundThread = new HandlerThread(TAG, 3);
        backgroundThread.start();
        // Tasks posted here run one at a time, in posting order, so two quick play calls load in
        // turn.
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Returns null when the playback component has no configuration; play then reports that no URL
     * could be resolved.
     */
    private URLResolver getURLResolver() {
        final PlaybackComponentConfiguration configuration = PlaybackComponent.getInstance().getConfiguration();
        return configuration == null ? null : configuration.getURLResolver();
    }

    /**
     * Runs on the background thread. Holding the lock keeps the controls from reaching a player
     * that is being released or replaced.
     */
    private synchronized void load(URL url, URLResolver urlResolver) {
        if (player != null) {
            player.release();
        }
        // Each load builds a new ExoPlayer, so listeners, volume and media source are all set
        // again below.
        player = ExoPlayerFactory.newInstance(commonExoPlayer.buildRenderers(),
                commonExoPlayer.buildTrackSelector(CommonExoPlayer.FIXED_TRACK_SELECTION),
                commonExoPlayer.buildLoadControl());
        // The listener takes the metric callback current at this moment, so a callback set later
        // applies only from the next load.
        player.addListener(new ExoPlayerEventListener(mediaPlaybackStateCallback, playerMetricEventCallback));
        commonExoPlayer.setVolume(player, volume);

        final MediaSource mediaSource =
                new HlsMediaSource.Factory(new LiveExoPlayerHttpDataSourceFactory(urlResolver.getUserAgent()))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(url.toString())));
        // Unlike CommonExoPlayer.getMediaSource, the HLS source is built here with the live data
        // source factory, and its load events go to the logging listener on handler.
        mediaSource.addEventListener(handler, mediaSourceEventListener);
        player.setMediaSource(mediaSource);
        player.prepare();
        // Playback begins as soon as the stream is ready, without a separate resume call.
        player.setPlayWhenReady(true);
    }

    @Override
    public synchronized long getCurrentPosition() {
        // -1 before any load.
        return player != null ? player.getCurrentPosition() : -1;
    }

    @Override
    public synchronized int getState() {
        // 0 before any load.
        return player != null ? player.getPlaybackState() : 0;
    }

    @Override
    public boolean isConnected() {
        // Reports connected whatever the player's state.
        return true;
    }

    @Override
    public synchronized boolean isPlaying() {
        // Reports whether playback is wanted, not whether audio is flowing: it is also true while
        // buffering, once playWhenReady is set.
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public synchronized void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void play(final PlayableItem playableItem) {
        // Returns at once; resolution and loading happen later on the background thread, so a
        // failure reaches the state callback, not the caller.
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                final URLResolver urlResolver = getURLResolver();
                URL url = null;
                try {
                    // A missing resolver and a malformed URL both leave url null and end in the
                    // same failure path.
                    url = urlResolver == null ? null : urlResolver.resolve(playableItem);
                } catch (MalformedURLException e) {
                    logger.error("Malformed live stream URL", e);
                }
                if (url == null) {
                    logger.error("Unable to resolve a playable URL, not continuing with playback");
                    mediaPlaybackStateCallback.onStateChanged("Unable to resolve a playable URL, not continuing with playback");
                    return;
                }
                // load takes its user agent from the same resolver, so the URL and its requests
                // come from one configuration.
                load(url, urlResolver);
            }
        });
    }

    /** A live stream starts again at its live edge. */
    @Override
    public synchronized void restart() {
        if (player != null) {
            // playWhenReady is left as it was, so a paused player stays paused at the new
            // position.
            player.seekToDefaultPosition();
        }
    }

    @Override
    public synchronized void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public synchronized void setPlayerMetricsEventCallback(PlayerMetricEventCallback callback) {
        // Takes effect at the next load, when a new event listener is built with it.
        playerMetricEventCallback = callback;
    }

    @Override
    public synchronized void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            commonExoPlayer.setVolume(player, volume);
        }
    }

    @Override
    public synchronized boolean stop() {
        // false tells the caller there was no player to stop.
        if (player == null) {
            return false;
        }
        // The player is stopped but kept; only the next load releases it.
        player.stop();
        return true;
    }
}
