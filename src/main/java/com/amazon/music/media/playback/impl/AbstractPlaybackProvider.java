package com.amazon.music.media.playback.impl;

import androidx.media.VolumeProviderCompat;

import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackErrorListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.media.playback.util.ListenerSet;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.util.EnumSet;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base class for {@link com.amazon.music.media.playback.PlaybackProvider}s.
 */
public abstract class AbstractPlaybackProvider implements PlaybackProvider {

    /** Logger for this class. */
    private static final Logger logger = LoggerFactory.getLogger(AbstractPlaybackProvider.class.getSimpleName());
    /**
     * Maps an event code to a name for logging only. Codes 0 to 26 have names; any other value is
     * logged as, for example, "UNKNOWN<27>" rather than failing.
     */
    private static String getEventName(int event) {
        switch (event) {
            case 0: return "EVENT_NONE";
            case 1: return "EVENT_SKIP_NEXT";
            case 2: return "EVENT_SKIP_PREVIOUS";
            case 3: return "EVENT_SKIP_TO_INDEX";
            case 4: return "EVENT_RESTART";
            case 5: return "EVENT_SEEK_TIME_FORWARD";
            case 6: return "EVENT_SEEK_TIME_BACKWARD";
            case 7: return "EVENT_SEEK_LYRICS";
            case 8: return "EVENT_FAST_FORWARD";
            case 9: return "EVENT_REWIND";
            case 10: return "EVENT_NORMAL_SPEED";
            case 11: return "EVENT_TRACK_END";
            case 12: return "EVENT_PAUSE";
            case 13: return "EVENT_ERROR";
            case 14: return "EVENT_RESUME";
            case 15: return "EVENT_SYSTEM_PAUSE";
            case 16: return "EVENT_SYSTEM_RESUME";
            case 17: return "EVENT_SET_SEQUENCER";
            case 18: return "EVENT_START_SEQUENCER";
            case 19: return "EVENT_SET_PLAYER";
            case 20: return "EVENT_THUMBS_UP";
            case 21: return "EVENT_THUMBS_DOWN";
            case 22: return "EVENT_REVERT_THUMBS_UP";
            case 23: return "EVENT_REVERT_THUMBS_DOWN";
            case 24: return "EVENT_SHUFFLE_ENABLED";
            case 25: return "EVENT_SHUFFLE_DISABLED";
            case 26: return "EVENT_REPEAT_MODE_CHANGED";
            default: return "UNKNOWN<" + event + ">";
        }
    }

    /** The {@link PlaybackConfig}. */
    private PlaybackConfig playbackConfig;

    /** The {@link Playback} passed to openConnection(). */
    private Playback playback;

    /** The current {@link AbstractPlaybackProvider.Connection}. */
    private AbstractPlaybackProvider.Connection connection;

    /**
     * Protected constructor so instances cannot be explicitly created; this class should be
     * subclassed instead.
     *
     * @param playbackConfig The {@link PlaybackConfig}.
     */
    protected AbstractPlaybackProvider(PlaybackConfig playbackConfig) {
        // This config is used only until openConnection(), which replaces it with the playback's
        // config.
        this.playbackConfig = playbackConfig;
    }

    /**
     * Close the current {@link Playback}.
     */
    protected abstract void close();

    /**
     * Open a {@link Playback}.
     */
    protected abstract void open();

    /**
     * Gets the current remaining available time in buffer for this provider.
     *
     * @return remaining amount of time in millis
     */
    protected abstract long getAmountBuffered();

    /**
     * Gets the capabilities of this implementation.
     */
    protected abstract PlayerCapabilities getPlayerCapabilities();

    /** Checks if the {@link Playback} can fast forward. */
    protected abstract boolean canFastForward();

    /** Checks if the {@link Playback} can play. */
    protected abstract boolean canPlay();

    /** Checks if the {@link Playback} can rate media items. */
    protected abstract boolean canRateMediaItems();

    /** Checks if the {@link Playback} can restart the current {@link MediaItem}. */
    protected abstract boolean canRestartItem();

    /** Checks if the {@link Playback} can rewind. */
    protected abstract boolean canRewind();

    /** Checks if the {@link Playback} can seek. */
    protected abstract boolean canSeek();

    /** Checks if the {@link Playback} can shuffle. */
    protected abstract boolean canShuffle();

    /** Checks if the {@link Playback} can skip to the next index. */
    protected abstract boolean canSkipNext();

    /** Checks if the {@link Playback} can skip to the previous index. */
    protected abstract boolean canSkipPrevious();

    /** Checks if the {@link Playback} can skip to an arbitrary index . */
    protected abstract boolean canSkipToIndex();

    /** Get the current list of {@link MediaItem}s in the queue. */
    protected abstract List<MediaItem> getCurrentQueue();

    /** Gets the current index within the queue. */
    protected abstract int getCurrentIndex();

    /** Gets the current {@link MediaItem}. */
    protected abstract MediaItem getCurrentMediaItem();

    /** Gets the {@link PlaybackAttributes} for the current {@link MediaItem}. */
    protected abstract PlaybackAttributes getCurrentPlaybackAttributes();

    /** Gets the best available {@link PlaybackAttributes}; unknown by default. */
    protected PlaybackAttributes getDynamicBestAvailablePlaybackAttributes() {
        // Subclasses that track a better quality level override this. The Connection passes this
        // value through unchanged.
        return PlaybackAttributes.UNKNOWN;
    }

    /** Gets the media length in milliseconds. */
    protected abstract long getDurationMillis();

    /** Gets a {@link MediaItem} by index. */
    protected abstract MediaItem peek(int index);

    /** Gets the name of the media player used by this provider. */
    protected abstract String getMediaPlayerName();

    /** Gets the playback position in milliseconds. */
    protected abstract long getPositionMillis();

    /** Gets the current play status. */
    protected abstract PlayStatus getPlayStatus();

    /** Checks if the current {@link MediaItem} is streaming. */
    protected abstract boolean isStreaming();

    /** Checks if the current {@link MediaItem} is live. */
    protected abstract boolean isLive();

    /**
     * Gets the current {@link RepeatMode}.
     */
    protected abstract RepeatMode getRepeatMode();

    /** Checks if shuffle is enabled. */
    protected abstract boolean isShuffled();

    /** Checks if the {@link Playback} is stopped. */
    protected abstract boolean isStopped();

    /**
     * Returns the repeat modes that setRepeatMode() may currently be given.
     */
    protected abstract EnumSet<RepeatMode> getAvailableRepeatModes();

    /**
     * Dynamically check the availability for the "skip next" action.
     *
     * @return The current availability for the skip next action.
     */
    protected abstract ActionAvailability getSkipNextAvailability();

    /**
     * Gets an unshuffled index position that corresponds to the shuffled index position
     * provided as an argument.
     *
     * The unshuffled index is the actual index of the track when not in shuffle mode.
     *
     * @param shuffledIndex The shuffled index to look up.
     * @return The unshuffled index corresponding to 'shuffledIndex'.
     */
    protected abstract int getUnshuffledIndex(int shuffledIndex);

    /**
     * Gets the current playback speed as a multiplier of 1x speed.
     *
     * @return The playback speed, expressed as a multiplier of 1x playback speed.
     */
    protected abstract float getPlaybackSpeed();

    /** Gets the current {@link AudioFocusManager} status, or -1 if there is no manager. */
    public int getAudioFocusStatus() {
        // The manager is read once so the null check and the call use the same object.
        AudioFocusManager audioFocusManager = getAudioFocusManager();
        // -1 means no manager, either because no playback is open or because the playback has
        // none.
        return (audioFocusManager == null) ? -1 : audioFocusManager.getAudioFocusStatus();
    }

    /** Gets details about the media collection the current track originates from. */
    protected abstract MediaCollectionInfo getMediaCollectionInfo();

    /**
     * Notify any listeners that the play state changed.
     */
    protected void notifyPlayStateChanged() {
        // The field is copied to a local first so a close() running between the null check and the
        // dispatch cannot cause a NullPointerException.
        AbstractPlaybackProvider.Connection connection = this.connection;
        if (connection != null) {
            connection.stateListeners.proxy().onPlayStateChanged();
        }
    }

    /**
     * Notify any listeners that metadata changed.
     */
    protected void notifyMetadataChanged(MediaItem mediaItem) {
        AbstractPlaybackProvider.Connection connection = this.connection;
        if (connection != null) {
            connection.metadataListeners.proxy().onMetadataChanged(mediaItem);
        }
    }

    /**
     * Notify any listeners that the {@link MediaCollectionInfo} has changed.
     */
    protected void notifyMediaCollectionInfoChanged(MediaCollectionInfo mediaCollectionInfo) {
        AbstractPlaybackProvider.Connection connection = this.connection;
        if (connection != null) {
            connection.metadataListeners.proxy().onMediaCollectionInfoChanged(mediaCollectionInfo);
        }
    }

    /**
     * Notify any listeners that an error occurred.
     *
     * @param e The exception that caused the error.
     */
    protected void notifyPlaybackError(PlaybackException e) {
        // Unlike the other notify methods, this reads the field directly on each use rather than
        // through one local copy.
        if (connection != null) {
            // Errors are logged, sent to metrics and dispatched only while a connection is open.
            // With no connection, the exception is dropped silently and never reaches metrics.
            logger.error("notifyPlaybackError", e);
            // any reported exception needs to be tracked for metrics
            MTSMetricsSender mtsMetricsSender = getPlaybackConfig().getMTSMetricsSender();
            if (mtsMetricsSender != null) {
                mtsMetricsSender.sendPlaybackException(e);
            }
            // Listeners get the error first, then an EVENT_ERROR event, code 13 in getEventName().
            // Event listeners therefore see the error event after error listeners have been told.
            connection.errorListeners.proxy().onPlaybackError(e);
            notifyPlaybackEvent(13, null);
        }
    }

    /**
     * Notify any listeners that a playback event occurred.
     *  @param event The playback event
     * @param controlSource The source of the action; may be null.
     */
    protected void notifyPlaybackEvent(int event, ControlSource controlSource) {
        // Events are dropped while no connection is open.
        if (connection != null) {
            logger.info("notifyPlaybackEvent(" + getEventName(event) + ", " + controlSource + ")");
            // A null control source is never passed to listeners; it becomes ControlSource.NONE,
            // so listeners need not check for null.
            connection.eventListeners.proxy().onPlaybackEvent(event, (controlSource == null) ? ControlSource.NONE : controlSource);
        }
    }

    /**
     * Called on user interaction.
     */
    protected abstract void onUserInteraction(ControlSource controlSource);

    /**
     * Called when a media item raises a concurrency error to allow resolution.
     */
    protected abstract void autoResolveNextConcurrencyCheck();

    /**
     * Called when a media item raises a concurrency error, allowing resolution.
     *
     * @param failureId The id of the failure.
     * @param retryPlaybackCallback Whether playback should be retried if resolution is successful.
     * @param controlSource The source of the action.
     * @param resumePointInMillis the location to resume from
     */
    protected abstract void resolveMaxConcurrency(String failureId, boolean retryPlaybackCallback,
                                                    ControlSource controlSource, long resumePointInMillis);

    /** Pauses the {@link Playback}. */
    protected abstract void pause(ControlSource controlSource);

    /**
     * Plays the {@link Playback}.
     *
     * @param position The position to start playback.
     */
    protected abstract void play(ControlSource controlSource, long position);

    /**
     * Fast forward playback.
     */
    protected abstract void fastForward(ControlSource controlSource);

    /**
     * Rewind playback.
     */
    protected abstract void rewind(ControlSource controlSource);

    /**
     * Reset speed to normal.
     */
    protected abstract void normalSpeed(ControlSource controlSource);

    /**
     * Set the playback speed.
     * @param playbackSpeed playback speed
     */
    protected abstract void setPlaybackSpeed(double playbackSpeed);

    /**
     * Execute a skip by count.
     *
     * @param count The count by which to skip.
     */
    protected abstract void skip(int count, ChangeReason reason, ControlSource controlSource);

    /**
     * Skip to the given index in the queue.
     *
     * @param index The index to skip.
     * @param controlSource The source of the skip
     */
    protected abstract void skipToIndex(int index, ControlSource controlSource);

    /**
     * Whether or not the {@link Playback} should pause when the task is removed.
     */
    protected abstract boolean shouldPauseWhenTaskRemoved();

    /**
     * Sets whether or not the {@link Playback} is shuffled.
     *
     * @param shouldShuffle True to shuffle, false to un-shuffle.
     */
    protected abstract void setShuffled(boolean shouldShuffle, boolean notify, ControlSource controlSource);

    /**
     * Set the {@link RepeatMode}.
     */
    protected abstract void setRepeatMode(RepeatMode repeatMode, ControlSource controlSource);

    /**
     * Seek to the given position.
     *
     * @param position The target position.
     * @param reason The source of the seek
     * @param controlSource The source of the seek action
     */
    protected abstract void seek(long position, ChangeReason reason, ControlSource controlSource);

    /**
     * Restart the current {@link MediaItem}.
     */
    protected abstract void restartMediaItem(ControlSource controlSource);

    /** Checks whether "Restart" is more appropriate than "Previous". */
    protected abstract boolean prefersRestartOverPrevious();

    /**
     * Stop running the current {@link Playback}.
     */
    protected abstract void stop(ChangeReason reason, ControlSource controlSource);

    /**
     * Gets the {@link VolumeProviderCompat}, if supported.
     */
    protected abstract VolumeProviderCompat getVolumeProvider();

    /**
     * Get the {@link PlaybackConfig}.
     */
    protected PlaybackConfig getPlaybackConfig() {
        return playbackConfig;
    }

    /**
     * Get the {@link Playback}.
     */
    protected Playback getPlayback() {
        return playback;
    }

    /**
     * Get the {@link AudioFocusManager}.  Override this to provide a customized
     * AudioFocusManager.
     */
    protected AudioFocusManager getAudioFocusManager() {
        // Copied to a local so a concurrent close() clearing the field cannot cause a
        // NullPointerException between the check and the call.
        Playback playback = this.playback;
        return (playback == null) ? null : playback.getAudioFocusManager();
    }

    /** Get the {@link AbstractPlaybackProvider.Connection}. */
    protected AbstractPlaybackProvider.Connection getConnection() {
        return connection;
    }

    @Override
    public final AbstractPlaybackProvider.Connection openConnection(Playback playback) {
        // Only one connection may be open at a time. A second open without a close in between
        // throws here, before any state changes.
        if (connection != null) {
            throw new IllegalStateException("Already open.");
        }
        // The null check runs before any field is assigned, so a rejected call leaves the provider
        // unchanged.
        Validate.notNull(playback);
        this.playback = playback;
        // The config passed to the constructor is replaced by the playback's own config. From here
        // on, getPlaybackConfig() and the Connection constructor both see the playback's config.
        playbackConfig = playback.getPlaybackConfig();

        // The connection is assigned before open() runs. This lets subclass open() code call the
        // notify methods and getConnection(). If the Connection constructor throws because it is
        // off the main thread, the field stays null and open() is never called.
        connection = new AbstractPlaybackProvider.Connection();
        // If open() throws, the connection field is already set, so a later openConnection() fails
        // with "Already open." until close() is called on the Connection.
        open();
        return connection;
    }

    /**
     * Implementation of {@link PlaybackProvider.Connection} that delegates calls to the
     * enclosing {@link AbstractPlaybackProvider}.
     */
    protected class Connection implements PlaybackProvider.Connection {

        /**
         * The error listeners.
         */
        private final ListenerSet<OnPlaybackErrorListener> errorListeners;

        /**
         * The play-state listeners.
         */
        private final ListenerSet<OnPlayStateChangedListener> stateListeners;

        /**
         * The PlaybackEvent listeners.
         */
        private final ListenerSet<OnPlaybackEventListener> eventListeners;

        /**
         * The metadata listeners.
         */
        private final ListenerSet<OnMetadataChangedListener> metadataListeners;

        /**
         * Constructor. Creates the {@link PlaybackProvider.Connection} and
         * initiates the various listener sets that will be used by the provider
         * to notify any client that it's state has changed.
         */
        public Connection() {
            // In unit test mode the thread check is skipped and listeners are called synchronously
            // on the notifying thread. Otherwise construction must happen on the main thread, and
            // every dispatch is posted to the main thread.
            if (!getPlaybackConfig().isUnitTestMode()) {
                if (!ThreadUtils.isOnMainThread()) {
                    throw new IllegalThreadStateException(
                        "Can only create " + getClass().getSimpleName() + " from the main thread.");
                }
                // Error listeners allow duplicates, so a listener added twice hears each error
                // twice. The other three sets drop duplicate registrations.
                errorListeners = new ListenerSet<>(
                    OnPlaybackErrorListener.class, ListenerSet.DispatchStrategy.MAIN_THREAD,
                    ListenerSet.DuplicateStrategy.ALLOW_DUPLICATES);
                stateListeners = new ListenerSet<>(
                    OnPlayStateChangedListener.class, ListenerSet.DispatchStrategy.MAIN_THREAD,
                    ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);
                eventListeners = new ListenerSet<>(
                        OnPlaybackEventListener.class, ListenerSet.DispatchStrategy.MAIN_THREAD,
                        ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);
                metadataListeners = new ListenerSet<>(
                    OnMetadataChangedListener.class, ListenerSet.DispatchStrategy.MAIN_THREAD,
                    ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);
            } else {
                errorListeners = new ListenerSet<>(
                    OnPlaybackErrorListener.class, ListenerSet.DispatchStrategy.SYNCHRONOUS,
                    ListenerSet.DuplicateStrategy.ALLOW_DUPLICATES);
                stateListeners = new ListenerSet<>(
                    OnPlayStateChangedListener.class, ListenerSet.DispatchStrategy.SYNCHRONOUS,
                    ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES
                );
                eventListeners = new ListenerSet<>(
                        OnPlaybackEventListener.class, ListenerSet.DispatchStrategy.SYNCHRONOUS,
                        ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES
                );
                metadataListeners = new ListenerSet<>(
                    OnMetadataChangedListener.class, ListenerSet.DispatchStrategy.SYNCHRONOUS,
                    ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);
            }
        }

        /**
         * Get the current {@link MediaItem}.
         *
         * @return The current {@link MediaItem}.
         */
        public MediaItem getCurrentMediaItem() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getCurrentMediaItem();
        }

        /**
         * Get the length of the current {@link MediaItem} in milliseconds.
         *
         * @return The length of the current {@link MediaItem} in milliseconds.
         */
        public long getDurationMillis() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getDurationMillis();
        }

        /**
         * Gets the supported {@link PlayerCapabilities} for this Connection.
         */
        public PlayerCapabilities getPlayerCapabilities() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getPlayerCapabilities();
        }

        /**
         * Get a {@link MediaItem} by index.
         *
         * @param index The index of the {@link MediaItem} to get.
         * @return The {@link MediaItem} at the given index.
         */
        public MediaItem peek(int index) {
            checkCurrent();
            return AbstractPlaybackProvider.this.peek(index);
        }

        /**
         * Get the name of the media player used by this provider.
         *
         * @return the name of the player.
         */
        public String getMediaPlayerName() {
            // No checkCurrent() here, so this answers even on a closed or stale connection.
            return AbstractPlaybackProvider.this.getMediaPlayerName();
        }

        /**
         * Get the current index.
         *
         * @return The current index.
         */
        public int getCurrentIndex() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getCurrentIndex();
        }

        /**
         * Get the current play status.
         *
         * @return The current {@link PlayStatus}.
         */
        public PlayStatus getPlayStatus() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getPlayStatus();
        }

        /**
         * Get the position in the current {@link MediaItem}, in milliseconds.
         *
         * @return The position in the current {@link MediaItem}, in milliseconds.
         */
        public long getPositionMillis() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getPositionMillis();
        }

        /**
         * Checks if the current {@link MediaItem} is streaming.
         */
        public boolean isStreaming() {
            checkCurrent();
            return AbstractPlaybackProvider.this.isStreaming();
        }

        /**
         * Checks if the current {@link MediaItem} is live.
         */
        public boolean isLive() {
            checkCurrent();
            return AbstractPlaybackProvider.this.isLive();
        }

        @Override
        public RepeatMode getRepeatMode() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getRepeatMode();
        }

        /**
         * Checks if this is shuffled.
         */
        public boolean isShuffled() {
            checkCurrent();
            return AbstractPlaybackProvider.this.isShuffled();
        }

        /**
         * Get the queue.
         *
         * @return The current {@link MediaItem} queue.
         */
        public List<MediaItem> getCurrentQueue() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getCurrentQueue();
        }

        /**
         * Get the skip next availability.
         * @return The action availability for the skip next action
         */
        public ActionAvailability getSkipNextAvailability() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getSkipNextAvailability();
        }

        /**
         * Gets an unshuffled index position that corresponds to the shuffled index position
         * provided as an argument.
         *
         * The unshuffled index is the actual index of the track when not in shuffle mode.
         *
         * @param shuffledIndex The shuffled index to look up.
         * @return The unshuffled index corresponding to 'shuffledIndex'.
         */
        public int getUnshuffledIndex(int shuffledIndex) {
            checkCurrent();
            return AbstractPlaybackProvider.this.getUnshuffledIndex(shuffledIndex);
        }

        /**
         * Gets the current playback speed as a multiplier of 1x speed.
         *
         * @return The playback speed, expressed as a multiplier of 1x playback speed.
         */
        public float getPlaybackSpeed() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getPlaybackSpeed();
        }

        /**
         * Get the current {@link PlaybackAttributes}.
         */
        public PlaybackAttributes getCurrentPlaybackAttributes() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getCurrentPlaybackAttributes();
        }

        /**
         * Get the best available {@link PlaybackAttributes}.
         */
        public PlaybackAttributes getDynamicBestAvailablePlaybackAttributes() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getDynamicBestAvailablePlaybackAttributes();
        }

        /** Gets the current audio focus status. */
        public int getAudioFocusStatus() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getAudioFocusStatus();
        }

        /** Gets the amount of remaining buffer time in millis. */
        public long getAmountBuffered() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getAmountBuffered();
        }

        /** Get the current available repeat modes */
        public EnumSet<RepeatMode> getAvailableRepeatModes() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getAvailableRepeatModes();
        }

        /**
         * Get details about the media collection the current track originates from
         * @return The media collection info
         */
        public MediaCollectionInfo getMediaCollectionInfo() {
            // No checkCurrent() here, so this still reaches the provider after the connection is
            // closed.
            return AbstractPlaybackProvider.this.getMediaCollectionInfo();
        }

        /**
         * Add an {@link OnPlaybackErrorListener}.
         *
         * @param onPlaybackErrorListener The listener to add.
         */
        @Override
        public void addOnPlaybackErrorListener(OnPlaybackErrorListener onPlaybackErrorListener) {
            // Listeners may be added and removed at any time, even after close(). Once closed,
            // nothing is dispatched to them, because the notify methods go through the provider's
            // connection field, which close() sets to null.
            errorListeners.add(onPlaybackErrorListener);
        }

        /**
         * Remove an {@link OnPlaybackErrorListener}.
         *
         * @param onPlaybackErrorListener The listener to remove.
         */
        @Override
        public void removeOnPlaybackErrorListener(OnPlaybackErrorListener onPlaybackErrorListener) {
            errorListeners.remove(onPlaybackErrorListener);
        }

        /**
         * Add an {@link OnPlayStateChangedListener}.
         *
         * @param onPlayStateChangedListener The listener.
         */
        @Override
        public void addOnPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener) {
            stateListeners.add(onPlayStateChangedListener);
        }

        /**
         * Remove an {@link OnPlayStateChangedListener}.
         *
         * @param onPlayStateChangedListener The listener.
         */
        @Override
        public void removeOnPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener) {
            stateListeners.remove(onPlayStateChangedListener);
        }

        /**
         * Add an {@link OnPlaybackEventListener}.
         *
         * @param onPlaybackEventListener The listener to add.
         */
        @Override
        public void addOnPlaybackEventListener(OnPlaybackEventListener onPlaybackEventListener) {
            eventListeners.add(onPlaybackEventListener);
        }

        /**
         * Remove an {@link OnPlaybackEventListener}.
         *
         * @param onPlaybackEventListener The listener.
         */
        @Override
        public void removeOnPlaybackEventListener(OnPlaybackEventListener onPlaybackEventListener) {
            eventListeners.remove(onPlaybackEventListener);
        }

        /**
         * Add an {@link OnMetadataChangedListener}.
         *
         * @param onMetadataChangedListener The listener.
         */
        @Override
        public void addOnMetadataChangedListener(OnMetadataChangedListener onMetadataChangedListener) {
            metadataListeners.add(onMetadataChangedListener);
        }

        /**
         * Remove an {@link OnMetadataChangedListener}.
         *
         * @param onMetadataChangedListener The listener.
         */
        @Override
        public void removeOnMetadataChangedListener(OnMetadataChangedListener onMetadataChangedListener) {
            metadataListeners.remove(onMetadataChangedListener);
        }

        public void onUserInteraction(ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.onUserInteraction(controlSource);
        }

        /**
         * Pause the {@link Playback}.
         */
        @Override
        public void pause(ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.pause(controlSource);
        }

        /**
         * Play the {@link Playback}.
         *
         * @param position The position to start playback.
         */
        @Override
        public void play(ControlSource controlSource, long position) {
            checkCurrent();
            AbstractPlaybackProvider.this.play(controlSource, position);
        }

        /**
         * Fast forward playback.
         */
        @Override
        public void fastForward(ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.fastForward(controlSource);
        }

        /**
         * Rewind playback.
         */
        @Override
        public void rewind(ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.rewind(controlSource);
        }

        /**
         * Reset speed to normal.
         */
        @Override
        public void normalSpeed(ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.normalSpeed(controlSource);
        }

        @Override
        public void setPlaybackSpeed(double playbackSpeed) {
            checkCurrent();
            AbstractPlaybackProvider.this.setPlaybackSpeed(playbackSpeed);
        }

        /**
         * Whether or not the {@link Playback} should pause when the task is removed.
         */
        public boolean shouldPauseWhenTaskRemoved() {
            // Not guarded by checkCurrent(), so this can be asked after the connection has closed.
            return AbstractPlaybackProvider.this.shouldPauseWhenTaskRemoved();
        }

        /**
         * Called when a media item raises a concurrency error to auto-resolve.
         */
        @Override
        public void autoResolveNextConcurrencyCheck() {
            checkCurrent();
            AbstractPlaybackProvider.this.autoResolveNextConcurrencyCheck();
        }

        /**
         * Called when a media item raises a concurrency error, allowing resolution.
         */
        @Override
        public void resolveMaxConcurrency(String failureId, boolean retryPlaybackCallback, ControlSource controlSource, long resumePointInMillis) {
            checkCurrent();
            AbstractPlaybackProvider.this.resolveMaxConcurrency(failureId, retryPlaybackCallback, controlSource, resumePointInMillis);
        }

        /**
         * Skip the current {@link Playback} by count.
         *
         * @param positions The count by which to skip.
         */
        @Override
        public void skip(int positions, ChangeReason reason, ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.skip(positions, reason, controlSource);
        }

        /**
         * Skip the current {@link Playback} to the given index in the queue.
         *
         * @param index The index to skip to.
         */
        @Override
        public void skipToIndex(int index, ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.skipToIndex(index, controlSource);
        }

        /**
         * Restart the current {@link MediaItem} of the current {@link Playback}.
         */
        @Override
        public void restartMediaItem(ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.restartMediaItem(controlSource);
        }

        /**
         * Set the repeat mode for the current queue.
         *
         * @param repeatMode The {@link RepeatMode} to set.
         */
        @Override
        public void setRepeatMode(RepeatMode repeatMode, ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.setRepeatMode(repeatMode, controlSource);
        }

        /**
         * Seek to the given position.
         *
         * @param position The target position.
         */
        @Override
        public void seek(long position, ChangeReason reason, ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.seek(position, reason, controlSource);
        }

        /**
         * Shuffle the current {@link Playback}.
         *
         * @param shuffled True to shuffle, false to un-shuffle.
         */
        @Override
        public void setShuffled(boolean shuffled, boolean maintainCurrent, ControlSource controlSource) {
            checkCurrent();
            // The second argument is passed to the provider's "notify" parameter under the name
            // maintainCurrent, with no change.
            AbstractPlaybackProvider.this.setShuffled(shuffled, maintainCurrent, controlSource);
        }

        /**
         * Test the availability of skipping to the next index in the queue.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canSkipNext() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canSkipNext();
        }

        /**
         * Test the availability of skipping to the previous index in the queue.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canSkipPrevious() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canSkipPrevious();
        }

        /**
         * Test the availability of skipping to an arbitrary index in the queue.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canSkipToIndex() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canSkipToIndex();
        }

        /**
         * Test availability for a "restart" action.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canRestartItem() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canRestartItem();
        }

        /**
         * Checks whether "Restart" is more appropriate than "Previous".
         */
        @Override
        public boolean prefersRestartOverPrevious() {
            checkCurrent();
            return AbstractPlaybackProvider.this.prefersRestartOverPrevious();
        }


        /**
         * Test the availability of a "seek" action.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canSeek() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canSeek();
        }

        /**
         * Test the availability of a "fast forward" action.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canFastForward() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canFastForward();
        }

        /**
         * Test the availability of a "rewind" action.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canRewind() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canRewind();
        }

        /**
         * Test the availability of a "play" action.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canPlay() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canPlay();
        }

        /**
         * Test the availability of a "Shuffle" action.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canShuffle() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canShuffle();
        }

        /**
         * Test the availability of a "Rate Track" action.
         *
         * @return True if available, false otherwise.
         */
        @Override
        public boolean canRateMediaItems() {
            checkCurrent();
            return AbstractPlaybackProvider.this.canRateMediaItems();
        }

        /**
         * Stop running the current {@link Playback}.
         */
        @Override
        public void stop(ChangeReason reason, ControlSource controlSource) {
            checkCurrent();
            AbstractPlaybackProvider.this.stop(reason, controlSource);
        }

        /**
         * Close the current {@link Playback}.
         */
        @Override
        public void close() {
            checkCurrent();
            // The connection is closed even when the play status says playback will continue;
            // outside strict mode this is only reported, and close() still runs, so callers must
            // stop playback before closing.
            if (AbstractPlaybackProvider.this.getPlayStatus().willPlay()) {
                // getPlayStatus() here is the Connection's own method, which runs checkCurrent()
                // again before it reads the status.
                StrictMode.crashIfStrict("close() called while PlayStatus is " + getPlayStatus() +
                    " - need to stop playback first.");
            }
            AbstractPlaybackProvider.this.close();
            // Clearing the connection is what makes every later call through this object fail
            // checkCurrent() and lets openConnection() be called again. It also turns all notify
            // methods into no-ops.
            connection = null;
            // The playback is cleared after the subclass close(), so close() can still reach
            // getPlayback() and getAudioFocusManager(). After this point getAudioFocusManager()
            // returns null and getAudioFocusStatus() returns -1.
            playback = null;
        }

        /**
         * Check if the {@link Playback} is stopped.
         *
         * @return True if stopped, false otherwise.
         */
        @Override
        public boolean isStopped() {
            // Not guarded by checkCurrent(), so a stale connection can still ask whether playback
            // has stopped.
            return AbstractPlaybackProvider.this.isStopped();
        }

        /**
         * Gets the {@link VolumeProviderCompat}, if supported.
         */
        @Override
        public VolumeProviderCompat getVolumeProvider() {
            checkCurrent();
            return AbstractPlaybackProvider.this.getVolumeProvider();
        }

        /** Crashes in strict mode if the current connection is not this. */
        private void checkCurrent() {
            // This compares by identity with the provider's current connection. A Connection kept
            // after close(), or after a newer connection was opened, is stale and fails here.
            // Outside strict mode the call still goes through to the provider.
            if (connection != AbstractPlaybackProvider.Connection.this) {
                StrictMode.crashIfStrict("Closed.");
            }
        }
    }
}
