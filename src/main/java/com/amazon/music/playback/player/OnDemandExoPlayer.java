/*
 * Plays one on-demand item at a time through ExoPlayer. play() hands the item to a private
 * background thread, which resolves it to a URL with the configured URLResolver. loadInternal()
 * then releases any earlier player, builds a fresh one from CommonExoPlayer parts, attaches the
 * event listener and the stored volume, and prepares the media source. The other controls act on
 * whichever player exists and return fixed values (-1, 0, false) before the first load. Volume and
 * the metric callback are kept in fields so they carry into the next player built.
 */
package com.amazon.music.playback.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazon.music.playback.MetricTimer;
import com.amazon.music.playback.PlayableItem;
import com.amazon.music.playback.PlaybackComponent;
import com.amazon.music.playback.PlaybackComponentConfiguration;
import com.amazon.music.playback.errors.LogHelper;
import com.amazon.music.playback.metrics.PlayerMetricEventCallback;
import com.amazon.music.playback.resolver.URLResolver;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.LoggerFactory;

/**
 * {@link Player} that uses the ExoPlayer library to play media
 */
public final class OnDemandExoPlayer implements OnDemandPlayer {
    private static final String TAG = "OnDemandExoPlayer";
    private final LogHelper logger = new LogHelper(LoggerFactory.getLogger(TAG));
    private final MetricTimer metricTimer = MetricTimer.getInstance();

    private final ExoTrackSelection.Factory trackSelectionFactory = CommonExoPlayer.FIXED_TRACK_SELECTION;

    /**
     * Runs work on the thread started in the constructor, so URL resolution and player setup in
     * play() happen off the caller's thread.
     */
    private final Handler backgroundHandler;
    private CommonExoPlayer commonExoPlayer;
    /**
     * Null until a play() request reaches loadInternal(), and replaced by each later one; every
     * getter and control checks it for null.
     */
    private ExoPlayer player;

    private final Context context;
    private final Handler handler;
    private final MediaPlaybackStateCallback mediaPlaybackStateCallback;

    private URL url;

    private PlayerMetricEventCallback playerMetricEventCallback;
    private AdaptiveMediaSourceEventListener adaptiveMediaSourceEventListener =
            new ExoPlayerAdaptiveMediaSourceEventListener();

    /**
     * Last requested volume, starting at full (1f). loadInternal() applies it to each new player,
     * so a setVolume() call made while no player exists still takes effect.
     */
    private float volume = 1f;

    public OnDemandExoPlayer(Context context,
                             Handler handler,
                             MediaPlaybackStateCallback mediaPlaybackStateCallback) {
        this.context = context;
        this.handler = handler;
        this.mediaPlaybackStateCallback = mediaPlaybackStateCallback;

        // The thread's looper backs backgroundHandler, so play() requests run one after another in
        // the order they were posted.
        HandlerThread backgroundThread = new HandlerThread(TAG, 3);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        this.commonExoPlayer = new CommonExoPlayer(context);
    }

    private URLResolver getURLResolver() {
        // The configuration may be unset, in which case null is returned and callers skip playback
        // instead of failing.
        PlaybackComponentConfiguration configuration = PlaybackComponent.getInstance().getConfiguration();

        return configuration == null ? null : configuration.getURLResolver();
    }

    private synchronized void loadInternal() {
        // The old instance is released before the new one is built, so its resources are freed
        // rather than left behind.
        if (player != null) {
            player.release();
        }
        player = ExoPlayerFactory.newInstance(
                commonExoPlayer.buildRenderers(),
                commonExoPlayer.buildTrackSelector(trackSelectionFactory),
                commonExoPlayer.buildLoadControl());

        // A new listener is built for each player using the metric callback set at this moment; a
        // later setPlayerMetricsEventCallback() does not reach this player.
        player.addListener(new ExoPlayerEventListener(mediaPlaybackStateCallback, playerMetricEventCallback));
        commonExoPlayer.setVolume(player, volume);

        logger.debug("player created");

        URLResolver urlResolver = getURLResolver();

        // Without a resolver the new player is left unprepared: it exists, so getState() and the
        // controls act on it, but it has no media.
        if(urlResolver != null) {
            player.prepare(
                    commonExoPlayer.getMediaSource(
                            url, 
                            handler, 
                            adaptiveMediaSourceEventListener,
                            urlResolver,
                            context));
            logger.debug("prepare called");
        } else {
            logger.error("Unable to resolve the playback URL");
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }

        return -1;
    }

    @Override
    public synchronized long getDuration() {
        if (player != null) {
            return player.getDuration();
        }

        return -1;
    }

    @Override
    public synchronized int getState() {
        if (player != null) {
            return player.getPlaybackState();
        }

        return 0;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public synchronized boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public synchronized void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public synchronized void play(final PlayableItem playableItem) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url;

                    // getURLResolver() can return null when no configuration is set, so it is
                    // checked before resolve is called.
                    URLResolver urlResolver = getURLResolver();
                    // The assignment inside the condition keeps the URL only when a resolver
                    // exists and resolve() returned non-null; either failure is reported through
                    // the state callback instead of loading.
                    if (urlResolver != null && (url = urlResolver.resolve(playableItem)) != null) {
                        OnDemandExoPlayer.this.url = url;
                        loadInternal();
                        player.setPlayWhenReady(true);
                    } else {
                        mediaPlaybackStateCallback.onStateChanged("Unable to resolve a playable URL, not continuing with playback");
                        logger.error("Unable to resolve a playable URL, not continuing with playback");
                    }
                } catch (MalformedURLException e) {
                }
            }
        });
    }

    @Override
    public synchronized void restart() {
        if (player != null) {
            player.seekTo(0);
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
        playerMetricEventCallback = callback;
    }

    @Override
    public synchronized void setVolume(float volume) {
        // Only a changed value is pushed to the live player, but the field is updated in every
        // case. For example, setVolume(0.5f) with no player stores 0.5, and the next
        // loadInternal() applies it.
        if (this.volume != volume) {
            if (player != null) {
                commonExoPlayer.setVolume(player, volume);
            }
        }
        this.volume = volume;
    }

    @Override
    public synchronized boolean stop() {
        if (player != null) {
            // The player is stopped but neither released nor cleared, so getState() keeps reading
            // from it; true only means that a player existed.
            player.stop();
            return true;
        }

        return false;
    }
}
