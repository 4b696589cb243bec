/*
 * Keeps process-wide playback state behind a lazily created singleton: a config set once by init,
 * the current PlaybackProvider with its open connection, and one PlaybackControllerImpl per
 * ControlSource. Controllers are built on demand under the shared read lock, and each gets the
 * current connection and a proxy of the single command-listener set. setPlaybackProvider takes the
 * exclusive write lock, closes the old connection, opens one on the new provider and pushes it
 * into every controller. setMricToken must come before init for the token to reach the default
 * provider, and clearData expects init to have run.
 */
package com.amazon.music.media.playback;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.config.PlaybackPersistenceProvider;
import com.amazon.music.media.playback.impl.AudioFocusManager;
import com.amazon.music.media.playback.impl.IOnPlaybackCommandListener;
import com.amazon.music.media.playback.impl.MediaSessionController;
import com.amazon.music.media.playback.impl.NullPlaybackProvider;
import com.amazon.music.media.playback.impl.PlaybackControllerImpl;
import com.amazon.music.media.playback.impl.PlaybackService;
import com.amazon.music.media.playback.sequencer.impl.PlaceholderSequencer;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.ListenerSet;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main entry point for the playback library.
 */
public class Playback {

    private static final Logger logger = LoggerFactory.getLogger(Playback.class.getSimpleName());
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked first check of getInstance
     * also sees the fully constructed object.
     */
    private static volatile Playback playback;
    private static final Object instanceLock = new Object();
    /**
     * Written once, under the write lock in init; a non-null value marks init as done and makes
     * later init calls return early.
     */
    private volatile PlaybackConfig playbackConfig;

    /**
     * Volatile because getPlaybackProvider reads it without any lock while setPlaybackProvider
     * replaces it.
     */
    private volatile PlaybackProvider playbackProvider;

    /**
     * The connection to the current playback provider.
     */
    private PlaybackProvider.Connection connection;

    /**
     * Fair mode grants the lock roughly in arrival order, so a waiting provider switch is not held
     * off indefinitely by a stream of controller lookups; the read half is also handed to every
     * controller.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);

    /**
     * Several threads can insert here while holding only the shared read lock, and HashMap does
     * not guard against concurrent writes, so lookups and inserts synchronize on the map.
     */
    private final Map<ControlSource, PlaybackControllerImpl> controllers = new HashMap<ControlSource, PlaybackControllerImpl>();

    /**
     * Every controller receives a proxy of this one set, so a listener added through
     * addOnPlaybackCommandListener hears commands from whichever control source issues them,
     * dispatched synchronously.
     */
    private final ListenerSet<IOnPlaybackCommandListener> commandListeners =
            new ListenerSet<IOnPlaybackCommandListener>(IOnPlaybackCommandListener.class,
                    ListenerSet.DispatchStrategy.SYNCHRONOUS, ListenerSet.DuplicateStrategy.ALLOW_DUPLICATES);

    /**
     * Stays null in unit-test mode, in which case getMediaSession returns null and
     * setMediaButtonListener does nothing.
     */
    private volatile MediaSessionController mediaSessionController;
    private AudioFocusManager audioFocusManager;
    /**
     * Read by getDefaultPlaybackProvider in init and by getLocalPlayer in clearData.
     */
    private String mricToken;

    /**
     * Starts on the null provider with a connection opened without a Playback, so the first
     * setPlaybackProvider has a connection to close.
     */
    public Playback() {
        this.playbackProvider = NullPlaybackProvider.INSTANCE;
        this.connection = playbackProvider.openConnection(null);
    }


    /**
     * Get control of the media playback system.
     */
    public static Playback getInstance() {
        // Double-checked: the unlocked read avoids locking once the instance exists, and the
        // recheck under instanceLock lets only one racing thread construct it.
        if (playback == null) {
            synchronized (instanceLock) {
                if (playback == null) {
                    playback = new Playback();
                }
            }
        }
        return playback;
    }

    public void addOnPlaybackCommandListener(OnPlaybackCommandListener listener) {
        commandListeners.add(listener);
    }

    /**
     * Clear all data and stop playback immediately if it occurring.
     */
    public void clearData() {
        // Goes through the APP_UI controller, creating it if needed, and stops playback before the
        // local player's data is cleared.
        final PlaybackController pc = getPlaybackController(ControlSource.APP_UI);
        // stop playback now.
        pc.stop(ChangeReason.NEW_SOURCE);
        playbackConfig.getLocalPlayer(mricToken).clearData();
    }

    public AudioFocusManager getAudioFocusManager() {
        return audioFocusManager;
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSessionController == null ? null : mediaSessionController.getMediaSession();
    }

    public PlaybackConfig getPlaybackConfig() {
        return this.playbackConfig;
    }

    /**
     * A null source is treated as NONE. The read lock keeps a provider switch from running while a
     * new controller copies the connection field, and the map lock serializes readers so two
     * threads asking for the same source share one controller.
     */
    public PlaybackController getPlaybackController(ControlSource controlSource) {
        lock.readLock().lock();
        try {
            if (controlSource == null) {
                controlSource = ControlSource.NONE;
            }
            synchronized (controllers) {
                PlaybackControllerImpl playbackController = controllers.get(controlSource);
                // Readers build a missing controller one at a time, so each key gets a single
                // controller.
                if (playbackController == null) {
                    playbackController = new PlaybackControllerImpl(this, commandListeners.proxy(),
                            controlSource, connection, lock.readLock());
                    controllers.put(controlSource, playbackController);
                }
                return playbackController;
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public PlaybackProvider getPlaybackProvider() {
        return playbackProvider;
    }


    /**
     * Runs entirely under the write lock; the nested getPlaybackController calls still work
     * because ReentrantReadWriteLock lets the write-lock holder take the read lock. A null config
     * makes Validate.notNull throw before anything is set.
     */
    public void init(final PlaybackConfig playbackConfig) {
        lock.writeLock().lock();
        try {
            if (this.playbackConfig != null) {
                return;
            }
            this.playbackConfig = Validate.notNull(playbackConfig);
            final Context context = playbackConfig.getContext();
            AndroidUtils.init(context);
            audioFocusManager = new AudioFocusManager(context);

            //Below block has lot of dependencies on android framework to run (MediaSession, PlaybackService.class).
            // So when @playbackConfig is not in unitTestMode() then calls for these initiation has to happen
            if (!playbackConfig.isUnitTestMode()) {
                // If we have a MediaSessionController, always hook it to external transport
                // controls.
                final PlaybackController externalController =
                        getPlaybackController(ControlSource.EXTERNAL);
                // The EXTERNAL controller created just above backs the media session's transport
                // controls.
                mediaSessionController = new MediaSessionController(context, externalController);

                // Both this listener and the foreground listener below defer to
                // PlaybackService.startIfNeeded, which is invoked on every play-state change of
                // the EXTERNAL controller and every foreground change.
                final OnPlayStateChangedListener startListener = new OnPlayStateChangedListener() {
                    @Override
                    public void onPlayStateChanged() {
                        PlaybackService.startIfNeeded(playbackConfig);
                    }
                };
                externalController.addOnPlayStateChangedListener(startListener);

                final AndroidUtils.ForegroundListener fgListener =
                        new AndroidUtils.ForegroundListener() {
                            @Override
                            public void onApplicationInForegroundChanged(boolean inForeground) {
                                PlaybackService.startIfNeeded(playbackConfig);
                            }
                        };
                AndroidUtils.addForegroundListener(fgListener);
            }

            final PlaybackPersistenceProvider persistenceProvider = playbackConfig.getPlaybackPersistenceProvider();
            final PlaybackProvider defaultPlaybackProvider =
                    playbackConfig.getDefaultPlaybackProvider(mricToken);
            // Replaces the null provider from the constructor with the configured default,
            // reconnecting each controller created so far.
            setPlaybackProvider(defaultPlaybackProvider);
            if (persistenceProvider != null) {
                final PlaybackController appController =
                        getPlaybackController(ControlSource.NONE);
                persistenceProvider.setPlaybackController(appController);
                // Restore runs only for a sequencer-based provider, and only after a placeholder
                // sequencer has been installed for the NONE controller that the persistence
                // provider was just given.
                if (playbackProvider instanceof SequencerPlaybackProvider) {
                    ((SequencerPlaybackProvider) playbackProvider).setSequencer(new PlaceholderSequencer(), ControlSource.NONE);
                    persistenceProvider.restore();
                }
            }

            playbackConfig.initializePrimeVideoPlayer();

        } finally {
            lock.writeLock().unlock();
        }
    }

    /** @param listener or null */
    public void setMediaButtonListener(OnMediaButtonListener listener) {
        if (mediaSessionController != null) {
            mediaSessionController.setMediaButtonListener(listener);
        }
    }

    public void setMricToken(String mricToken) {
        this.mricToken = mricToken;
    }

    /**
     * Changes the PlaybackProvider for all controllers.
     *
     * @param playbackProvider to use, or null to use the null provider.
     */
    public void setPlaybackProvider(final PlaybackProvider playbackProvider) {
        // The whole switch is handed to ThreadUtils.callOnMainThread and done under the write
        // lock, which excludes controller creation and lookups for its duration.
        ThreadUtils.callOnMainThread(new Runnable(){
            @Override
            public void run() {
                lock.writeLock().lock();
                try {
                    logger.info("setPlaybackProvider(" + playbackProvider + ")");
                    final PlaybackProvider safeProvider =
                            (playbackProvider != null) ? playbackProvider
                                    : NullPlaybackProvider.INSTANCE;
                    // Passing the current instance again, or null while already on the null
                    // provider, returns here and keeps the existing connection open.
                    if (Playback.this.playbackProvider == safeProvider) {
                        // the provider is unchanged
                        return;
                    }

                    logger.info("setPlaybackProvider, calling close() -> shutdown(false)");
                    // The old connection is closed before the new one is opened, so the two are
                    // never open together.
                    connection.close();
                    logger.info("closed " + connection);

                    Playback.this.playbackProvider = safeProvider;
                    // Before init there is no playbackConfig, and so no persistence provider.
                    final PlaybackPersistenceProvider persistenceProvider = (playbackConfig != null)
                            ? playbackConfig.getPlaybackPersistenceProvider() : null;

                    // Unlike the constructor, the connection is opened with this Playback
                    // instance.
                    connection = safeProvider.openConnection(Playback.this);
                    logger.info("opened: " + connection);

                    // Because the write lock blocks getPlaybackController, no controller can be
                    // added while this loop runs; controllers created afterwards pick up the new
                    // connection field instead.
                    for (final PlaybackControllerImpl controller : controllers.values()) {
                        controller.setConnection(connection);
                    }
                    logger.info("controller connections set.");

                    // Before init there is no config, so only switches made after init reach the
                    // persistence provider.
                    if (persistenceProvider != null) {
                        logger.info("setting persistenceProvider's PlaybackProvider");
                        persistenceProvider.setPlaybackProvider(safeProvider);
                    }
                    logger.info("setPlaybackProvider returns");
                } finally {
                    lock.writeLock().unlock();
                }
            }
        });
    }
}
