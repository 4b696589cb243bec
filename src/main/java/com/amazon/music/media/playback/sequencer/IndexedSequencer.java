package com.amazon.music.media.playback.sequencer;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.util.StrictMode;

import java.util.List;

/**
 * A {@link Sequencer} which represents its items as a {@link List} of media items.
 */
public class IndexedSequencer extends IndexedSequencerBase {

    public interface ShuffleSizeScheme {
        int getShuffleSize(IndexedSequencer indexedSequencer);
    }

    public static final ShuffleSizeScheme SHUFFLE_SIZE_SCHEME_MAX = new ShuffleSizeScheme() {
        @Override
        public int getShuffleSize(final IndexedSequencer indexedSequencer) {
            return indexedSequencer.info.getMaximumPosition();
        }
    };

    public static final ShuffleSizeScheme SHUFFLE_SIZE_SCHEME_LOADED = new ShuffleSizeScheme() {
        @Override
        public int getShuffleSize(final IndexedSequencer indexedSequencer) {
            return indexedSequencer.getQueueEnd();
        }
    };

    private final ShuffleMap shuffleMap = new ShuffleMap();

    private ShuffleSizeScheme shuffleSizeScheme = SHUFFLE_SIZE_SCHEME_LOADED;

    protected IndexedSequencer(final boolean canShuffle) {
        this(null, canShuffle);
    }

    protected IndexedSequencer(final SequencerInfo sequencerInfo, final boolean canShuffle) {
        super(sequencerInfo, canShuffle);
    }

    @Override
    public MediaItem getMediaItem(int index) {
        if (isShuffled()) {
            if (index >= info.getQueueStartPosition() && index < getQueueEnd()) {
                index = getUnshuffledIndex(index);
            }
            else {
                return null;
            }
        }

        return super.getMediaItem(index);
    }

    protected ShuffleMap getShuffleMap() {
        return shuffleMap;
    }

    /**
     * Gets the shuffled index assigned to the item at the provided unshuffled index. This method returns the
     * provided index unchanged if this sequencer is not shuffled.
     *
     * @param index The unshuffled index.
     * @return The shuffled index.
     */
    public int getShuffledIndex(int index) {
        if (isShuffled()) {
            updateShuffleMapSize(index + 1);
            index = shuffleMap.getShuffledIndex(index);
        }

        return index;
    }

    @Override
    public int getUnshuffledIndex(int index) {
        if (isShuffled()) {
            updateShuffleMapSize(index + 1);
            index = shuffleMap.getUnshuffledIndex(index);
        }

        return index;
    }

    @Override
    protected void onShuffledChanged(final boolean shuffled) {
        int oldCurrentIndex = getCurrentIndex();
        int newCurrentIndex;

        if (!isShuffled()) {
            // when un-shuffling, we need to map the current index to its unshuffled value
            // first expand the map if possible
            updateShuffleMapSize(oldCurrentIndex + 1);
            newCurrentIndex = shuffleMap.getUnshuffledIndex(oldCurrentIndex);
        }
        else {
            newCurrentIndex = oldCurrentIndex;
        }

        shuffleMap.clear();

        // expand the shuffle map if necessary
        updateShuffleMapSize(0);

        // This handles the case of shuffling before the queue has fetched anything.
        if (isShuffled()) {
            // if shuffling, set the start shuffled index to the unshuffled value of the current position
            if (shuffled) {
                updateShuffleMapSize(0);
                shuffleMap.setUnshuffledIndex(0, newCurrentIndex);
            }

            // Reset the position to zero so that shuffle can start from a random spot.
            setCurrentIndex(0, ChangeReason.SHUFFLE);
        }
        else {
            setCurrentIndex(shuffled ? newCurrentIndex : 0, ChangeReason.SHUFFLE);
        }

        super.onShuffledChanged(shuffled);
    }

    public void setShuffled(final List<Integer> shuffleMap, final int startPosition) {
        if (!canShuffle()) {
            return;
        }

        // Use the unshuffled advanced index so that unshuffling will maintain a relatively consistent index.
        int currentIndex = getUnshuffledIndex(getCurrentIndex());

        try {
            this.shuffleMap.clear();
            this.shuffleMap.setShuffleOrder(shuffleMap);
            info.shuffled = true;
            setCurrentIndex(startPosition, ChangeReason.SHUFFLE);
        }
        catch (RuntimeException t) {
            // This should never happen, but if it does we don't want to lose the original playback position.
            StrictMode.crashIfStrict(t);
            this.shuffleMap.clear();
            info.shuffled = false;
            setCurrentIndex(currentIndex, ChangeReason.SHUFFLE);
        }

        super.onShuffledChanged(true);
    }

    protected void updateShuffleMapSize(int index) {
        int size = shuffleSizeScheme.getShuffleSize(this);
        size = Math.max(size, 1);
        size = Math.max(size, index);
        size = Math.max(size, shuffleMap.getSize());
        if (size > shuffleMap.getSize()) {
            shuffleMap.setSize(size);
        }
    }

}
