/*
 * Persists the playback sequencer and position through abstract save and delete hooks, and
 * restores them on demand through onRestore. saveSequencerState and savePosition only record the
 * latest values and set flags under lock, and one background runnable at a time passes those flags
 * on to the hooks. Restoring installs a PlaceholderSequencer on the provider and runs onRestore in
 * the background. The subclass is then expected to call the protected restore overload, which
 * swaps the real sequencer in on the main thread only if the placeholder is still installed.
 * Restore is triggered by a play request or a change in the application's foreground state, and a
 * ProgressUpdateHandler feeds periodic positions into savePosition.
 */
package com.amazon.music.media.playback.config;

import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.sequencer.NoOpSequencer;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.impl.PlaceholderSequencer;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ProgressUpdateHandler;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A PlaybackPersistenceProvider which saves state for the {@link PlaybackController} whenever the
 * {@link Sequencer} changes.
 */
public abstract class SequencerPersistenceProvider implements PlaybackPersistenceProvider {

    private static final Logger logger = LoggerFactory.getLogger("PlaybackPersistenceProvider");

    /**
     * Lower bound for the position save interval; the constructor raises smaller values to it.
     */
    private static final long MIN_PERSIST_POSITION_MILLIS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Guards the save flags, pending values and restore flags shared by the calling, background
     * and main threads.
     */
    private final Object lock = new Object();
    /**
     * True while saveRunnable is queued or running, so at most one is scheduled at a time.
     */
    private boolean savePending;

    /**
     * Passed with a restored sequencer so the provider can check each MediaItem against the id
     * recorded during restore.
     */
    private final SequencerPlaybackProvider.MediaItemVerifier verifier =
        new SequencerPlaybackProvider.MediaItemVerifier() {
            @Override
            public boolean isCorrectMediaItem(MediaItem mediaItem) {
                return isPreviousMediaItem(mediaItem);
            }
        };

    private final Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // Loops until a pass finds no new flags, so values saved while the hooks run are
            // written by the same runnable. For example, saveSequencerState(s) then
            // savePosition(3000) before it runs gives one pass calling onSaveSequencerState(s) and
            // onSavePosition(3000). A second pass then finds both flags clear, resets savePending
            // and returns.
            while (true) {
                boolean sequencerChanged;
                boolean positionChanged;
                synchronized (lock) {
                    if (!newSequencer && !newPosition) {
                        // Cleared in the same locked block as the flag check, so a later save call
                        // sees false and schedules a new runnable instead of being missed.
                        savePending = false;
                        return;
                    }

                    // Flags are copied and cleared under lock, and the hooks then run outside it,
                    // so save calls are not blocked by persistence work.
                    sequencerChanged = newSequencer;
                    positionChanged = newPosition;

                    newSequencer = false;
                    newPosition = false;
                }

                if (sequencerChanged) {
                    // A null saved sequencer means the stored state is removed rather than
                    // written.
                    if (sequencer == null) {
                        onDeleteSequencerState();
                    } else {
                        onSaveSequencerState(sequencer);
                    }
                }

                if (positionChanged) {
                    onSavePosition(position);
                }
            }
        }
    };

    /**
     * Last sequencer passed to saveSequencerState; savePosition only schedules a save while this
     * is set.
     */
    private Sequencer sequencer;
    /**
     * Set while restoring; shouldRestore checks whether this is still the provider's sequencer.
     */
    private PlaceholderSequencer placeholderSequencer;
    private long position;

    private boolean newSequencer;
    private boolean newPosition;
    /**
     * Once true, restore() does nothing; set by markRestored or by the restore overload.
     */
    private boolean restored;
    /**
     * True while the background onRestore loop is active, so a second restore() call cannot start
     * another.
     */
    private boolean restoring;
    /**
     * Asks the background loop for one onRestore call; cleared just before that call.
     */
    private boolean shouldRestore;

    private SequencerPlaybackProvider provider;
    private MediaItemId mediaItemId;
    private PlaybackController controller;

    private final long persistPositionMillis;
    private ProgressUpdateHandler progressUpdateHandler;

    protected SequencerPersistenceProvider(long persistPositionMillis) {
        // For example, 500 is below 1000, so StrictMode.crashIfStrict is called and the interval
        // becomes 1000.
        if (persistPositionMillis < MIN_PERSIST_POSITION_MILLIS) {
            StrictMode.crashIfStrict("persistPositionMillis is less than "
                + MIN_PERSIST_POSITION_MILLIS);
            this.persistPositionMillis = MIN_PERSIST_POSITION_MILLIS;
        } else {
            this.persistPositionMillis = persistPositionMillis;
        }

        // Field initializers run before the constructor body, so mForegroundListener is already
        // set here.
        AndroidUtils.addForegroundListener(mForegroundListener);
    }

    /**
     * Get the PlaybackController that this PlaybackPersistenceProvider was set on.
     *
     * @return The PlaybackController.
     */
    public PlaybackController getPlaybackController() {
        return controller;
    }

    /**
     * Check if this is the MediaItem that was saved to persistence.  For more information on what
     * this means, see {@link SequencerPlaybackProvider.MediaItemVerifier}.
     */
    public boolean isPreviousMediaItem(MediaItem mediaItem) {
        // Compares the stored id with the item's id of the same type; false until a restore with a
        // sequencer records an id.
        return mediaItemId != null && mediaItemId.equals(
            mediaItem.getMediaItemId(mediaItemId.getType()));
    }

    /**
     * Mark the PlaybackController as restored.
     */
    public void markRestored() {
        restored = true;
    }

    protected abstract void onDeleteSequencerState();

    protected abstract void onRestore();

    protected abstract void onSavePosition(long position);

    protected abstract void onSaveSequencerState(Sequencer sequencer);

    @Override
    public final void restore() {
        logger.debug("restore()");
        synchronized (lock) {
            // Needs a provider that passed the SequencerPlaybackProvider check in
            // setPlaybackProvider.
            if (provider == null || restored || restoring) {
                logger.debug("ignoring restore() - provider: " + provider
                    + ", restored: " + restored + ", restoring: " + restoring);
                return;
            }

            shouldRestore = true;
            restoring = true;

            // Reuses a placeholder already on the provider; otherwise installs a fresh one, which
            // needs controller set for its control source.
            if (provider.getSequencer() instanceof PlaceholderSequencer) {
                placeholderSequencer = (PlaceholderSequencer) provider.getSequencer();

            } else {
                placeholderSequencer = new PlaceholderSequencer();
                provider.setSequencer(placeholderSequencer, controller.getControlSource());
            }
        }


        ThreadUtils.postInBackground(new Runnable() {
            @Override
            public void run() {
                logger.debug("restore() in background");
                while (true) {
                    synchronized (lock) {
                        // Stops once the restore has finished, no further onRestore was requested,
                        // the provider was cleared, or another sequencer replaced the placeholder.
                        if (restored
                            || !shouldRestore
                            || provider == null
                            || provider.getSequencer() != placeholderSequencer) {
                            logger.debug("done restoring");
                            restoring = false;
                            return;
                        }

                        shouldRestore = false;
                    }

                    logger.debug("calling onRestore");
                    try {
                        // The subclass is expected to finish by calling the restore overload
                        // below.
                        onRestore();

                    } catch (Exception e) {
                        logger.error("exception in onRestore()", e);
                        // On failure, restores with no sequencer, which installs a NoOpSequencer
                        // in place of the placeholder.
                        restore(null, null, 0);
                    }
                }
            }
        });
    }

    protected final void restore(
        final Sequencer sequencer,
        final MediaItemId mediaItemId,
        final long position) {
        // Unhooks both triggers so later play-state or foreground changes no longer call
        // restore().
        final PlaybackController playbackController = getPlaybackController();
        if (playbackController != null) {
            playbackController.removeOnPlayStateChangedListener(mOnPlayStateChangedListener);
        }

        AndroidUtils.removeForegroundListener(mForegroundListener);

        // The provider and controller are changed on the main thread.
        ThreadUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                logger.debug("restore(" + sequencer + ", " + mediaItemId + ", " + position + ")");
                if (sequencer != null) {
                    logger.debug("shuffled: " + sequencer.isShuffled()
                        + ", repeatMode: " + sequencer.getRepeatMode()
                        + ", index: " + sequencer.getCurrentIndex());
                }

                // Set before the placeholder check so restore() and the background loop both stop
                // even when the result is discarded.
                restored = true;

                // If something else replaced the placeholder, the restored state is dropped and
                // the current sequencer is left in place.
                if (!shouldRestore()) {
                    placeholderSequencer = null;
                    return;
                }

                placeholderSequencer = null;
                if (sequencer == null) {
                    provider.setSequencer(
                        new NoOpSequencer(),
                        controller.getControlSource());
                } else {
                    // Read before swapping the sequencer so a play request made during restore
                    // resumes with the restored one.
                    final boolean willPlay = controller.getPlayStatus().willPlay();
                    SequencerPersistenceProvider.this.mediaItemId = mediaItemId;

                    provider.setSequencerAndPosition(
                        sequencer,
                        position,
                        verifier,
                        controller.getControlSource());
                    if (willPlay) {
                        controller.play(startTime);
                    }
                }
            }
        });
    }

    /**
     * Save position to persistence in the background.
     *
     * @param position The current position in milliseconds.
     */
    public final void savePosition(long position) {
        synchronized (lock) {
            this.position = position;
            newPosition = true;
            // A position given with no saved sequencer only updates the pending value; the next
            // run, started by saveSequencerState, writes it too.
            if (!savePending && sequencer != null) {
                savePending = true;
                ThreadUtils.runInBackground(saveRunnable);
            }
        }
    }

    /**
     * Save the sequencer to persistence in the background.
     *
     * @param sequencer The sequencer to save.
     */
    public final void saveSequencerState(final Sequencer sequencer) {
        synchronized (lock) {
            this.sequencer = sequencer;
            newSequencer = true;
            if (!savePending) {
                savePending = true;
                ThreadUtils.runInBackground(saveRunnable);
            }
        }
    }
    private OnPlayStateChangedListener mOnPlayStateChangedListener =
            new OnPlayStateChangedListener() {
                @Override
                public void onPlayStateChanged() {
                    // Only a request to play triggers restore; restore() itself ignores repeats
                    // once restoring or restored.
                    if (getPlaybackController().getPlayStatus().willPlay()) {
                        restore();
                    }
                }
            };

    private AndroidUtils.ForegroundListener mForegroundListener =
            new AndroidUtils.ForegroundListener() {
                @Override
                public void onApplicationInForegroundChanged(boolean inForeground) {
                    restore();
                }
            };

    @Override
    public void setPlaybackController(PlaybackController controller) {
        this.controller = controller;

        // Disables the previous handler so a replaced controller no longer feeds positions.
        if (progressUpdateHandler != null) {
            progressUpdateHandler.setEnabled(false);
            progressUpdateHandler = null;
        }

        if (controller != null) {
            progressUpdateHandler =
                new ProgressUpdateHandler(
                    controller,
                    persistPositionMillis,
                    new ProgressUpdateHandler.OnPositionChangedListener() {
                        @Override
                        public void onPositionChanged(long positionMillis) {
                            // Skips positions while the last saved sequencer is missing, a
                            // placeholder or a no-op one.
                            if (sequencer != null
                                && !(sequencer instanceof PlaceholderSequencer)
                                && !(sequencer instanceof NoOpSequencer)) {
                                savePosition(positionMillis);
                            }
                        }
                    });
            progressUpdateHandler.setEnabled(true);

            controller.addOnPlayStateChangedListener(mOnPlayStateChangedListener);
        }
    }

    @Override
    public void setPlaybackProvider(PlaybackProvider provider) {
        // Other provider types leave provider null, which makes restore() return early and
        // shouldRestore() false.
        this.provider = (provider instanceof SequencerPlaybackProvider)
            ? (SequencerPlaybackProvider) provider
            : null;

        Sequencer newSequencer = this.provider != null
            ? this.provider.getSequencer()
            : null;

        // Persists the provider's current sequencer when it differs from the last saved one and is
        // neither a placeholder nor a no-op.
        if (sequencer != newSequencer) {
            if (newSequencer != null
                && !(newSequencer instanceof NoOpSequencer)
                && !(newSequencer instanceof PlaceholderSequencer)) {
                saveSequencerState(newSequencer);
            }
        }
    }

    /**
     * True only while the placeholder installed by restore() is still the provider's sequencer.
     */
    public final boolean shouldRestore() {
        return provider != null
            && placeholderSequencer != null
            && provider.getSequencer() == placeholderSequencer;
    }

    /**
     * Captured when the instance is built and passed to controller.play after a restore.
     */
    private final long startTime = Clock.now();
}
