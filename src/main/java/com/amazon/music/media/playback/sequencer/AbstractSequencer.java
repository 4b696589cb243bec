/*
 * Holds one mutable settings object for a sequencer and answers most Sequencer queries from it,
 * while subclasses supply navigation through skip(offset, peek, reason) and build settings objects
 * through newSequencerInfo. Listeners registered here are called on the calling thread for
 * settings, metadata, collection and fetch-error events. setSequencerInfo copies new settings into
 * the held object on the main thread under modificationLock and then notifies; setRepeatMode and
 * setShuffled change the held object directly. Named metrics timers are created on first request
 * and reused by name. Fetch methods, getMediaItem and the can-fetch and is-fetching queries return
 * false, null or nothing unless a subclass overrides them.
 */
package com.amazon.music.media.playback.sequencer;

import android.net.Uri;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ListenerSet;
import com.amazon.music.media.playback.util.MetricsTimer;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSequencer<INFO extends AbstractSequencer.SequencerInfo> implements Sequencer {
    /**
     * The LOGGER to use
     */
    protected final Logger logger;
    /**
     * The modification lock to use
     */
    protected final Object modificationLock = new Object();

    /**
     * The one settings object for this sequencer; setSequencerInfo copies into it rather than
     * replacing it, so its identity stays the same for the sequencer's lifetime.
     */
    protected final INFO info;
    /**
     * Built for synchronous dispatch with duplicates allowed, so each event reaches listeners on
     * the thread that raised it.
     */
    private final ListenerSet<SequencerListener> listeners;
    private final BasicRatingsProvider ratingsProvider;
    /**
     * Timers keyed by name; every access synchronizes on this map itself, not on modificationLock.
     */
    private final Map<String, MetricsTimer> metricsTimers = new HashMap<String, MetricsTimer>();

    /**
     * newSequencerInfo is called from here, so a subclass override runs before that subclass's own
     * fields are initialised and can rely only on its argument.
     */
    protected AbstractSequencer(final INFO info, final boolean canRateMediaItem) {
        this.logger = LoggerFactory.getLogger(getClass().getSimpleName());
        this.listeners = new ListenerSet<SequencerListener>(SequencerListener.class, ListenerSet.DispatchStrategy.SYNCHRONOUS, ListenerSet.DuplicateStrategy.ALLOW_DUPLICATES);
        // The TIME_SINCE_CREATION timer is started before the settings are built, so its count
        // includes the rest of construction.
        this.getMetricsTimer("TIME_SINCE_CREATION").start();
        // The caller's info is not kept; the held object is whatever newSequencerInfo builds from
        // it.
        this.info = newSequencerInfo(info);
        this.ratingsProvider = new BasicRatingsProvider(canRateMediaItem);
    }

    @Override
    public final void addSequencerListener(SequencerListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public boolean canFetchCurrentMediaItem() {
        return false;
    }

    @Override
    public boolean canFetchPreviousMediaItems() {
        return false;
    }

    @Override
    public boolean canFetchUpcomingMediaItems() {
        return false;
    }

    @Override
    public final boolean canShuffle() {
        return this.info.canShuffle;
    }

    @Override
    public boolean canSkipNext() {
        return this.info.canSkipNext;
    }

    @Override
    public boolean canSkipPrevious() {
        return this.info.canSkipPrevious;
    }

    @Override
    public boolean canSkipToIndex() {
        return this.info.canSkipToIndex;
    }

    /**
     * Builds a separate INFO from the current settings via the subclass factory, for example to
     * edit and pass back to setSequencerInfo.
     */
    protected final INFO copySequencerInfo() {
        return this.newSequencerInfo(this.info);
    }

    @Override
    public void fetchCurrentMediaItem() {
    }

    @Override
    public void fetchPreviousMediaItems(int numItems) {
    }

    @Override
    public void fetchUpcomingMediaItems(int numItems) {
    }

    @Override
    public final EnumSet<RepeatMode> getAvailableRepeatModes() {
        return this.info.repeatModes;
    }

    @Override
    public MediaCollectionInfo getMediaCollectionInfo() {
        return this.info.collectionInfo;
    }

    @Override
    public MediaItem getMediaItem(int offset) {
        return null;
    }

    /**
     * The lookup and the insert happen inside one synchronized block, so two threads asking for
     * the same new name get the same timer.
     */
    @Override
    public MetricsTimer getMetricsTimer(String name) {
        final MetricsTimer metricsTimer;

        synchronized (this.metricsTimers) {
            metricsTimer = this.metricsTimers.get(name);
            if (metricsTimer != null)
                return (metricsTimer);

            {
                final MetricsTimer newMetricsTimer;

                newMetricsTimer = new MetricsTimer(name);
                this.metricsTimers.put(name, newMetricsTimer);
                return (newMetricsTimer);
            }
        }
    }

    @Override
    public final BasicRatingsProvider getRatingsProvider() {
        return this.ratingsProvider;
    }

    @Override
    public final RepeatMode getRepeatMode() {
        return this.info.repeatMode;
    }

    @Override
    public final int getUpcomingPreviewSize() {
        return this.info.upcomingPreviewSize;
    }

    @Override
    public void goToBeginning(ChangeReason reason) {
    }

    /**
     * Tries the item's ids in the order getMediaItemIds yields them and returns the first index
     * found; the item must be non-null when the sequencer is index based.
     */
    @Override
    public int indexOf(final MediaItem item) {
        if (this.isIndexBased() == false)
            return (-1);
        else {
            for (MediaItemId mediaItemId : item.getMediaItemIds()) {
                final int index;

                index = this.indexOf(mediaItemId);
                if (index >= 0)
                    return index;
            }
        }

        return (-1);
    }

    /**
     * Linear scan under modificationLock, comparing the id with each item's id of the same type
     * and skipping null items; for example, if index 2 holds an item whose id of that type equals
     * mediaItemId, the loop returns 2.
     */
    public int indexOf(MediaItemId mediaItemId) {
        if (this.isIndexBased() == false)
            return (-1);
        else {
            synchronized (this.modificationLock) {
                final int numMediaItems;

                numMediaItems = this.getNumMediaItems();

                for (int i = 0; i < numMediaItems; i++) {
                    final MediaItem itemAtIndex;

                    // In this class getMediaItem always returns null, so without an override this
                    // search finds nothing and returns -1.
                    itemAtIndex = this.getMediaItem(i);
                    if ((itemAtIndex != null) && (mediaItemId.equals(itemAtIndex.getMediaItemId(mediaItemId.getType()))))
                        return (i);
                }

                return (-1);
            }
        }
    }

    @Override
    public boolean isFetchingCurrentMediaItem() {
        return false;
    }

    @Override
    public boolean isFetchingPreviousMediaItems() {
        return false;
    }

    @Override
    public boolean isFetchingUpcomingMediaItems() {
        return false;
    }

    @Override
    public final boolean isLive() {
        return this.info.live;
    }

    @Override
    public final boolean isShuffled() {
        return this.info.shuffled;
    }

    /**
     * Subclass factory for settings objects, called with the constructor's argument and with the
     * current settings by copySequencerInfo.
     */
    protected abstract INFO newSequencerInfo(final INFO that);

    protected final void notifyErrorFetchingMediaItems(PlaybackException error) {
        this.listeners.proxy().onErrorFetchingMediaItems(this, error);
    }

    protected final void notifyMetadataChanged(MediaItem item) {
        this.listeners.proxy().onMetadataChanged(item);
    }

    @Override
    public final void notifySequencerInfoChanged() {
        this.listeners.proxy().onSequencerInfoChanged(this);
    }

    /**
     * The crossfadeTracks flag is not used here; the base behaviour only raises a settings-changed
     * event.
     */
    protected void onShuffledChanged(boolean crossfadeTracks) {
        this.notifySequencerInfoChanged();
    }

    /**
     * The subclass skip receives peek set to true and a null reason.
     */
    @Override
    public MediaItem peek(int offset) {
        return (this.skip(offset, true, null));
    }

    @Override
    public final void removeSequencerListener(final SequencerListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Requests for the current mode or for a mode outside the available set are ignored, and no
     * settings-changed event is raised here.
     */
    @Override
    public final void setRepeatMode(final RepeatMode repeatMode) {
        if ((this.info.repeatMode != repeatMode) && (this.info.repeatModes.contains(repeatMode))) {
            this.info.repeatMode = repeatMode;
            // When isAfterEnd reports true, a zero-offset skip with the REPEAT_MODE reason lets
            // the subclass re-resolve its position under the new mode.
            if (this.isAfterEnd())
                this.skip(0, ChangeReason.REPEAT_MODE);
        }
    }

    /**
     * The argument is read only when the main-thread task runs, so changes the caller makes to it
     * before then are picked up.
     */
    public final void setSequencerInfo(final INFO info) {
        final long timeInvoked;

        // Notify on the main thread
        timeInvoked = Clock.now();
        ThreadUtils.callOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AbstractSequencer.this.modificationLock) {
                            // Delay between the call and the task running, used below to backdate
                            // the ready timer.
                            final long timeDeferred = Clock.now() - timeInvoked;
                            final MediaCollectionInfo oldCollectionInfo = AbstractSequencer.this.info.collectionInfo;
                            final MediaCollectionInfo newCollectionInfo;

                            // Copy the settings from the info
                            AbstractSequencer.this.info.copyFrom(info);

                            // Notify on any changes
                            AbstractSequencer.this.notifySequencerInfoChanged();
                            // copyFrom assigns references, so this compares object identity: a new
                            // but equal collection object still raises the collection event, while
                            // the same object does not.
                            newCollectionInfo = AbstractSequencer.this.info.collectionInfo;
                            if (oldCollectionInfo != newCollectionInfo) {
                                AbstractSequencer.this.logger.info(
                                        String.format("Collection info has changed, oldCollectionInfo: %s, newCollectionInfo: %s",
                                                (oldCollectionInfo == null) ? "null" : (oldCollectionInfo.getName()),
                                                (newCollectionInfo == null) ? "null" : (newCollectionInfo.getName())));
                                AbstractSequencer.this.listeners.proxy().onMediaCollectionInfoChanged(getMediaCollectionInfo());
                            }

                            {
                                final MetricsTimer timeSinceReady;

                                // Start the TIME_SINCE_READY timer once there is a current item, if it isn't
                                // already running, accounting for the delay before this ran.
                                timeSinceReady = AbstractSequencer.this.getMetricsTimer("TIME_SINCE_READY");
                                // For example, if the task ran 40 ms after setSequencerInfo was
                                // called, the timer starts now and gets 40 ms added, so it counts
                                // from the call.
                                if ((timeSinceReady.isRunning() == false) && (AbstractSequencer.this.getCurrentMediaItem() != null)) {
                                    timeSinceReady.start();
                                    timeSinceReady.addElapsedTimeMillis(timeDeferred);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The flag is stored before onShuffledChanged runs, so overrides see the new value; requests
     * are ignored when unchanged or when shuffling is not allowed.
     */
    @Override
    public final void setShuffled(final boolean shuffled, final boolean crossfadeTracks) {
        if ((this.info.shuffled != shuffled) && (this.canShuffle())) {
            this.info.shuffled = shuffled;
            this.onShuffledChanged(crossfadeTracks);
        }
    }

    @Override
    public final MediaItem skip(int offset, ChangeReason reason) {
        return (this.skip(offset, false, reason));
    }

    protected abstract MediaItem skip(int offset, boolean peek, ChangeReason reason);

    /**
     * Fields are package-private and read directly by AbstractSequencer.
     */
    public static class SequencerInfo {
        Uri artistImageUri;
        boolean canShuffle;
        boolean canSkipNext;
        boolean canSkipPrevious;
        boolean canSkipToIndex;
        MediaCollectionInfo collectionInfo;
        Uri imageUri;
        boolean live;
        RepeatMode repeatMode;
        EnumSet<RepeatMode> repeatModes;
        boolean shuffled;
        int upcomingPreviewSize;

        public SequencerInfo() {
            this.initValues();
        }

        /**
         * Defaults: no collection or images, REPEAT_NONE only, not shuffled or live, preview size
         * -1, skipping next and previous allowed, skipping to an index not.
         */
        private void initValues() {
            this.collectionInfo = null;
            this.imageUri = null;
            this.artistImageUri = null;
            this.repeatMode = RepeatMode.REPEAT_NONE;
            this.shuffled = false;
            this.canShuffle = false;
            this.repeatModes = RepeatMode.REPEAT_NONE_ONLY;
            this.live = false;
            this.upcomingPreviewSize = -1;
            this.canSkipNext = true;
            this.canSkipPrevious = true;
            this.canSkipToIndex = false;
        }

        /**
         * A null argument resets to defaults; otherwise references are copied, so both objects
         * share the same repeatModes set and collection object.
         */
        public SequencerInfo copyFrom(SequencerInfo that) {
            if (that == null)
                this.initValues();
            else {
                this.collectionInfo = that.collectionInfo;
                this.imageUri = that.imageUri;
                this.artistImageUri = that.artistImageUri;
                this.repeatMode = that.repeatMode;
                this.shuffled = that.shuffled;
                this.canShuffle = that.canShuffle;
                this.repeatModes = that.repeatModes;
                this.live = that.live;
                this.upcomingPreviewSize = that.upcomingPreviewSize;
                this.canSkipNext = that.canSkipNext;
                this.canSkipPrevious = that.canSkipPrevious;
                this.canSkipToIndex = that.canSkipToIndex;
            }

            return (this);
        }

        public MediaCollectionInfo getMediaCollectionInfo() {
            return (this.collectionInfo);
        }

        public int getUpcomingPreviewSize() {
            return (this.upcomingPreviewSize);
        }

        public boolean isCanShuffle() {
            return (this.canShuffle);
        }

        public SequencerInfo setCanShuffle(final boolean canShuffle) {
            this.canShuffle = canShuffle;
            return (this);
        }

        public void setCanSkipNext(boolean canSkipNext) {
            this.canSkipNext = canSkipNext;
        }

        public void setCanSkipPrevious(boolean canSkipPrevious) {
            this.canSkipPrevious = canSkipPrevious;
        }

        public SequencerInfo setImageUri(final Uri imageUri) {
            this.imageUri = imageUri;
            return (this);
        }

        public SequencerInfo setMediaCollectionInfo(final MediaCollectionInfo collectionInfo) {
            this.collectionInfo = collectionInfo;
            return (this);
        }

        public SequencerInfo setRepeatModes(final EnumSet<RepeatMode> repeatModes) {
            // A null set goes to StrictMode.crashIfStrict; if that call returns, the previous set
            // is kept.
            if (repeatModes == null)
                StrictMode.crashIfStrict("repeatModes cannot be null");
            else
                this.repeatModes = repeatModes;

            return (this);
        }

        public SequencerInfo setShuffled(final boolean shuffled) {
            this.shuffled = shuffled;
            return (this);
        }

        public void setUpcomingPreviewSize(int upcomingPreviewSize) {
            this.upcomingPreviewSize = upcomingPreviewSize;
        }

        /**
         * Lists each field on its own line; toString wraps it, and subclasses can extend it.
         */
        protected String toInfoString() {
            return ("collectionInfo=" + this.collectionInfo
                    + ",\n imageUri=" + this.imageUri
                    + ",\n artistImageUri=" + this.artistImageUri
                    + ",\n repeatMode=" + this.repeatMode
                    + ",\n shuffled=" + this.shuffled
                    + ",\n canShuffle=" + this.canShuffle
                    + ",\n repeatModes=" + this.repeatModes
                    + ",\n live=" + this.live
                    + ",\n upcomingPreviewSize=" + this.upcomingPreviewSize
                    + ",\n canSkipNext=" + this.canSkipNext
                    + ",\n canSkipPrevious=" + this.canSkipPrevious
                    + ",\n canSkipToIndex=" + this.canSkipToIndex);
        }

        @Override
        public String toString() {
            return ("SequencerInfo{\n " + this.toInfoString() + "\n}");
        }
    }
}
