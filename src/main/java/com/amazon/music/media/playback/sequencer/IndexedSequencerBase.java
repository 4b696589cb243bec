package com.amazon.music.media.playback.sequencer;

import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.featuregate.Feature;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class IndexedSequencerBase extends AbstractSequencer<IndexedSequencerBase.SequencerInfo> {
    public static class SequencerInfo extends AbstractSequencer.SequencerInfo {
        private final List<MediaItem> queue = new ArrayList<MediaItem>();
        private int queueStartPosition;
        private int currentPosition;
        private int maximumPosition;
        private boolean canLoadMore;
        private boolean canLoadPrevious;

        public SequencerInfo() {
            super();

            initValues();
        }

        public SequencerInfo(final SequencerInfo sequencerInfo) {
            super();

            copyFrom(sequencerInfo);
        }

        private void initValues() {
            queue.clear();
            queueStartPosition = 0;
            currentPosition = 0;
            maximumPosition = -1;
            repeatModes = RepeatMode.ALL_REPEAT_MODES;
            canLoadMore = false;
            canLoadPrevious = false;
            canSkipNext = true;
            canSkipPrevious = true;
            canSkipToIndex = true;
        }

        public boolean canLoadMore() {
            return canLoadMore;
        }

        public boolean canLoadPrevious() {
            return canLoadPrevious;
        }

        @Override
        public SequencerInfo copyFrom(final AbstractSequencer.SequencerInfo from) {
            super.copyFrom(from);
            if (!(from instanceof SequencerInfo)) {
                initValues();
                return this;
            }

            final SequencerInfo sequencerInfo = (SequencerInfo)from;

            queue.clear();
            queue.addAll(sequencerInfo.queue);

            queueStartPosition = sequencerInfo.queueStartPosition;
            currentPosition = sequencerInfo.currentPosition;
            maximumPosition = sequencerInfo.maximumPosition;

            canLoadMore = sequencerInfo.canLoadMore;
            canLoadPrevious = sequencerInfo.canLoadPrevious;

            return this;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public int getMaximumPosition() {
            return maximumPosition;
        }

        /**
         * Gets a modifiable list backing the queue of media items.  This list should not be stored, but rather
         * the queue should be retrieved every time one of its methods is used.
         *
         * @return a modifiable list backing the queue of media items.  Note that this list should not be retained.
         */
        public List<MediaItem> getQueue() {
            return queue;
        }

        public int getQueueStartPosition() {
            return queueStartPosition;
        }

        public IndexedSequencerBase.SequencerInfo setCanLoadMore(final boolean canLoadMore) {
            this.canLoadMore = canLoadMore;
            return this;
        }

        public IndexedSequencerBase.SequencerInfo setCanLoadPrevious(final boolean canLoadPrevious) {
            this.canLoadPrevious = canLoadPrevious;
            return this;
        }

        public IndexedSequencerBase.SequencerInfo setCurrentPosition(final int position) {
            if (position >= 1000000) {
                throw new OutOfMemoryError("setCurrentPosition(" + position + ")");
            }

            if (position < 0) {
                StrictMode.crashIfStrict("currentPosition cannot be negative.  Actual value: " + position);
                currentPosition = 0;
            }
            else {
                currentPosition = position;
            }
            return this;
        }

        public IndexedSequencerBase.SequencerInfo setMaximumPosition(final int maxPosition) {
            maximumPosition = maxPosition;
            return this;
        }

        public IndexedSequencerBase.SequencerInfo setQueueStartPosition(final int startPosition) {
            queueStartPosition = startPosition;
            return this;
        }

        @Override
        protected String toInfoString() {
            return "queue=" + StringUtils.toString(queue) + ",\n" +
                    " queueStartPosition=" + queueStartPosition + ",\n" +
                    " currentPosition=" + currentPosition + ",\n" +
                    " maximumPosition=" + maximumPosition + ",\n" +
                    " canLoadMore=" + canLoadMore + ",\n" +
                    " canLoadPrevious=" + canLoadPrevious + ",\n" +
                    " " + super.toInfoString();
        }
    }

    protected IndexedSequencerBase(final boolean canShuffle) {
        this(null, canShuffle);
    }

    protected IndexedSequencerBase(final IndexedSequencerBase.SequencerInfo sequencerInfo, final boolean canShuffle) {
        super(sequencerInfo, canShuffle);
    }

    /**
     * Collects up to {@code howMany} items reached by stepping {@code delta} positions at a time from the
     * current position.
     */
    private final List<MediaItem> getSublist(final int howMany, final int delta) {
        synchronized (modificationLock) {
            int i = 0;
            int startIndex = getSkipIndex(0);

            List<MediaItem> answer = new ArrayList<MediaItem>(howMany < 0 ? 8 : howMany);

            // index is the index of the previous item added to the sublist
            int index = startIndex;
            while (i != howMany) {
                i++;

                int advancedIndex = getSkipIndex(i * delta);

                // If we've hit a dead end (no more unique items forth or back) or we've
                // come back around to the start, we're done building our answer.
                if (advancedIndex == index || advancedIndex == startIndex) {
                    break;
                }

                MediaItem nextItem = getMediaItem(advancedIndex);
                if (nextItem == null) {
                    break;
                }

                answer.add(nextItem);
                index = advancedIndex;
            }

            return answer;
        }
    }

    private boolean shouldCheckEntitySkippable() {
        return Feature.entity_skippable_check.isEnabled();
    }

    @Override
    public final boolean canFetchCurrentMediaItem() {
        return
        // If we're after the end, then we can fetch the current media item if we can load more
        info.currentPosition >= getQueueEnd()
            ? info.canLoadMore

        : info.currentPosition < info.queueStartPosition
            ? info.canLoadPrevious

        : (getCurrentMediaItem() == null);
    }

    @Override
    public boolean canFetchPreviousMediaItems() {
        return info.currentPosition > getQueueEnd() ||
                (info.queueStartPosition > 0 && info.canLoadPrevious);
    }

    @Override
    public final boolean canFetchUpcomingMediaItems() {
        return info.canLoadMore;
    }

    @Override
    public boolean canSkipNext() {
        return ActionAvailability.AVAILABLE == getSkipNextAvailability();
    }

    @Override
    public boolean canSkipPrevious() {
        MediaItem item = getCurrentMediaItem();
        if (ObjectUtils.isAdvertisement(item)) {
            // don't allow skips during ads
            return false;
        }

        boolean entityIsSkippable = item != null && item.isBOP() || item != null && ObjectUtils.getIsOnDemandQueue(item) || item != null && item.isOwned();
        return (getCurrentIndex() > 0 || getRepeatMode() != RepeatMode.REPEAT_NONE) && (!shouldCheckEntitySkippable() || entityIsSkippable);
    }

    @Override
    public int getCurrentIndex() {
        return info.currentPosition;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return getMediaItem(info.currentPosition);
    }

    @Override
    public MediaItem getMediaItem(int index) {
        MediaItem answer = null;

        synchronized (modificationLock) {
            // See if the current index falls within the bounds of the queue.
            if (index >= info.queueStartPosition && index < getQueueEnd()) {
                answer = info.queue.get(index - info.queueStartPosition);
            }
        }

        return answer;
    }

    @Override
    public int getNumMediaItems() {
        // If there is an explicit maximum, return that
        if (info.maximumPosition > 0) {
            return info.maximumPosition;
        }

        // If we can load more, then return -1 to indicate the max isn't known.
        if (canFetchUpcomingMediaItems()) {
            return info.maximumPosition == 0 ? 1 : -1;
        }

        return getQueueEnd();
    }

    protected MediaCollectionId getPlaybackSessionId() {
        return new MediaCollectionId(MediaCollectionId.Type.PLAYBACK_SESSION_ID, UUID.randomUUID().toString());
    }

    @Override
    public final List<MediaItem> getPreviousMediaItems(final int howMany) {
        return getSublist(howMany, -1);
    }

    protected int getQueueEnd() {
        return info.queueStartPosition + info.queue.size();
    }

    /**
     * Returns the 'skip' index determined by advancing delta-spaces from the currentPosition
     * in the queue.
     *
     * This method takes into account the repeat mode of the queue: with REPEAT_ALL and a known
     * number of items the index wraps around, otherwise it is clamped.
     *
     * If the calculated skip index is less than 0, returns 0.
     *
     * If the calculated skip index is past the end, returns the number of items (or the end of the
     * loaded queue if the number of items is unknown).
     *
     * ex. In a 10 item queue with a current position of 4, delta of 2 is:
     *    REPEAT_NONE: index of position 6
     *    REPEAT_ALL: index of position 6
     *
     * ex. In a 20 item queue with a current position of 7, delta of 15 is:
     *    REPEAT_NONE: index 20 (the end of the queue)
     *    REPEAT_ALL: index of position 2
     *
     * ex. In a 10 item queue with a current position of 4, delta of -6 is:
     *    REPEAT_NONE: index of position 0
     *    REPEAT_ALL: index of position 8
     *
     * ex. In a 20 item queue with a current position of 7, delta of -9 is:
     *    REPEAT_NONE: index of position 0
     *    REPEAT_ALL: index of position 18
     * @param delta the relative delta
     * @return 'skip' index, as described above.
     */
    protected final int getSkipIndex(final int delta) {
        int answer = info.currentPosition + delta;

        final int numItems = getNumMediaItems();
        final boolean hasInfiniteItems = numItems < 0;
        final int sizeToCheckAgainst = hasInfiniteItems ? getQueueEnd() : numItems;

        final boolean shouldWrap = getRepeatMode() == RepeatMode.REPEAT_ALL;

        if (sizeToCheckAgainst == 0) {
            answer = 0;
        }
        else if (hasInfiniteItems || !shouldWrap) {
            if (answer < 0) {
                answer = 0;
            }
            else if (answer >= sizeToCheckAgainst) {
                answer = sizeToCheckAgainst;
            }
        }
        else {
            answer = answer % sizeToCheckAgainst;
            answer = (answer + sizeToCheckAgainst) % sizeToCheckAgainst;
        }

        return answer;
    }

    @Override
    public ActionAvailability getSkipNextAvailability() {
        MediaItem ad = getCurrentMediaItem();
        if (ObjectUtils.isAdvertisement(ad)) {
            return ActionAvailability.UNAVAILABLE;
        }

        if (getCurrentIndex() >= info.getMaximumPosition() - 1 &&
            info.getMaximumPosition() >= 0
        ) {
            return getRepeatMode() != RepeatMode.REPEAT_NONE
                ? ActionAvailability.AVAILABLE
                : ActionAvailability.UNAVAILABLE_END_OF_QUEUE;
        }
        else {
            return ActionAvailability.AVAILABLE;
        }
    }

    @Override
    public final List<MediaItem> getUpcomingMediaItems(final int howMany) {
        return getSublist(howMany, 1);
    }

    /**
     * Change the current "position" of the queue.  Nothing in the data model will get changed (The queue object will
     * remain the same instance and reference) but calling getCurrentMediaItem() should return something different.
     *
     * <p>Note that if the sequencer has information about a queue "ending" the value used for {@code position} is not
     * guaranteed to be set as the current position. For example, if an implementation of this class
     * knows the maximum index it has items for is 5, attempting to call setCurrentIndex(10, ...)
     * will not result in the current position being set.</p>
     *
     * @param position the desired new position within the queue - should be a valid index.  If the value is out of
     *                 bounds, calls to {@link com.amazon.music.media.playback.queue.MediaQueue#getCurrentItem()} will return null.
     */
    @Override
    public void setCurrentIndex(final int position, final ChangeReason reason) {
        if (position >= 1000000) {
            throw new OutOfMemoryError("setCurrentIndex(" + position + ", " + reason + ")");
        }
        if (position < 0) {
            StrictMode.crashIfStrict("Illegal index: " + position);
        }
        else if ((info.maximumPosition < 0 || position <= info.maximumPosition) && info.currentPosition != position) {
            info.currentPosition = position;
            notifySequencerInfoChanged();
        }
    }

    @Override
    protected SequencerInfo newSequencerInfo(final IndexedSequencerBase.SequencerInfo sequencerInfo) {
        return new IndexedSequencerBase.SequencerInfo(sequencerInfo);
    }

    @Override
    public int indexOf(final MediaItemId id) {
        synchronized (modificationLock) {
            final int length = info.queue.size();
            for (int i = 0; i < length; i++) {
                final MediaItem item = info.queue.get(i);
                if (item != null && id.equals(item.getMediaItemId(id.getType()))) {
                    return i + info.queueStartPosition;
                }
            }
        }

        return -1;
    }

    @Override
    public final boolean isAfterEnd() {
        return info.currentPosition >= getQueueEnd() && !canFetchCurrentMediaItem();
    }

    @Override
    public final boolean isAtBeginning() {
        return info.currentPosition == 0;
    }

    @Override
    public boolean isIndexBased() {
        return true;
    }

    @Override
    protected final MediaItem skip(final int rawSkipIndexPosition, final boolean dryRun, final ChangeReason reason) {
        final int skipIndex = getSkipIndex(rawSkipIndexPosition);

        if (!dryRun) {
            setCurrentIndex(skipIndex, reason);
        }

        return getMediaItem(skipIndex);
    }

}
