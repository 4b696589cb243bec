/*
 * Keeps a window of media items for a sequencer in two orders, shuffled and unshuffled, and leaves
 * the creation of missing items to subclass hooks such as createMediaItem, moveToUnshuffledIndex
 * and loadMediaCollectionInfo. handleRequest first applies the request's position and flags
 * through handleRequestNonBlocking. It then loads collection info and prepares item creation, and
 * fetches the current item, then upcoming items, then previous ones. It returns early with
 * partialResult whenever the sequencer reports an urgent request. State is split across three
 * stores: sequenceData's contiguous items list with its parallel otherOrder list, two sparse
 * caches keyed by shuffled and unshuffled index, and the shuffleMap that links the two index
 * spaces. insert, remove and move shift all three together. Structural edits are queued through
 * suspend: it stores a SuspendHandler and suspends the sequencer, and the next onSuspend call runs
 * that handler once and drops it.
 */
package com.amazon.music.media.playback.sequencer.impl;

import android.util.SparseArray;

import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.sequencer.ShuffleMap;
import com.amazon.music.media.playback.util.StrictMode;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SequencerDataRequestHandler that keeps track of the currently loaded sequence data and leaves it
 * to the implementation to create the missing items.
 */
public abstract class AbstractSequencerDataRequestHandler implements SequencerDataRequestHandler {

    /**
     * getClass() is resolved at runtime, so log output carries the concrete subclass's simple
     * name.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    protected final AsyncSequencer sequencer;
    /**
     * The single result object: handleRequest and onSuspend mutate and return this same instance
     * rather than building a new one.
     */
    protected final SequenceData sequenceData = new SequenceData();
    /**
     * With auto-shuffle disabled, createShuffleIndex yields -1, so the map invents no shuffled
     * positions of its own. In that state the default getShuffledIndex, moveToShuffledIndex and
     * onShuffledChanged call StrictMode.crashIfStrict.
     */
    protected ShuffleMap shuffleMap = new ShuffleMap() {
        @Override
        protected int createShuffleIndex(final int unshuffledSize) {
            return autoShuffleEnabled ? super.createShuffleIndex(unshuffledSize) : -1;
        }
    };
    /**
     * Sparse caches keyed by position in each order. Unlike sequenceData.items they are not
     * limited to a contiguous window, and getMediaItem copies hits from one cache into the other.
     */
    private final SparseArray<MediaItem> unshuffledItems = new SparseArray<>();
    private final SparseArray<MediaItem> shuffledItems = new SparseArray<>();
    private boolean autoShuffleEnabled = true;
    /**
     * Pending handler set by suspend and consumed once by onSuspend; a second suspend before that
     * replaces it.
     */
    private SuspendHandler suspendHandler;

    /**
     * The sequencer is queried for urgent requests during handleRequest and is told to suspend or
     * invalidate by the suspend paths.
     */
    protected AbstractSequencerDataRequestHandler(final AsyncSequencer sequencer) {
        this.sequencer = sequencer;
    }

    /**
     * Sizes the map to cover both indices and the subclass's available count, e.g. available 10,
     * shuffled 3, unshuffled 14 gives max(10, 15) = 15. Two negative indices contribute 0, leaving
     * just the available count.
     */
    private void growShuffleMap(final int shuffledIndex, final int unshuffledIndex) {
        final int availableCount = getAvailableItemCount();
        final int itemCount = Math.max(availableCount, Math.max(shuffledIndex, unshuffledIndex) + 1);
        // Once the required size reaches 2000 and the map has no cause yet, an exception naming
        // the indices and available count is attached to the map, not thrown. Later calls leave
        // that first cause in place.
        if (itemCount >= 2000 && shuffleMap.getErrorCause() == null) {
            final IllegalArgumentException errorCause = new IllegalArgumentException(
                    "growShuffleMap(" + shuffledIndex + ", " + unshuffledIndex + ") - availableCount: " + availableCount);
            errorCause.fillInStackTrace();
            shuffleMap.setErrorCause(errorCause);
        }
        // The map only ever grows here; shrinking happens only through clear or the removal
        // callbacks.
        if (shuffleMap.getSize() < itemCount) {
            shuffleMap.setSize(itemCount);
        }
    }

    /**
     * The index is in the active order. Example: with startIndex 5 and three slots, only 5..7 are
     * inside the window, and a null slot there still counts as not loaded.
     */
    private boolean isMediaItemInSequence(final int index) {
        if (index < sequenceData.startIndex) {
            return false;
        }
        if (index >= sequenceData.startIndex + sequenceData.items.size()) {
            return false;
        }
        return sequenceData.items.get(index - sequenceData.startIndex) != null;
    }

    /**
     * Adds a {@link MediaItem} for the specified indices.
     * </p>
     * Subclasses may override this method, to react on changes to the sequenceData.
     */
    public void addMediaItem(final int shuffledIndex, final int unshuffledIndex, final MediaItem mediaItem) {
        // index is the position in the active order and orderIndex the position in the other
        // order; orderIndex is what gets stored in otherOrder.
        final int index = sequenceData.shuffled ? shuffledIndex : unshuffledIndex;
        // A null item leaves the caches and the window unchanged.
        if (mediaItem == null) {
            return;
        }
        final int orderIndex = sequenceData.shuffled ? unshuffledIndex : shuffledIndex;
        // A negative index means that position is unknown, so only the cache for the known order
        // is written.
        if (unshuffledIndex >= 0) {
            unshuffledItems.put(unshuffledIndex, mediaItem);
        }
        if (shuffledIndex >= 0) {
            shuffledItems.put(shuffledIndex, mediaItem);
        }

        // Four cases keep items and otherOrder the same length and contiguous: first item, before
        // the window, after it, or inside it.
        if (sequenceData.items.isEmpty()) {
            sequenceData.startIndex = index;
            sequenceData.items.add(mediaItem);
            sequenceData.otherOrder.add(orderIndex);
        } else if (index < sequenceData.startIndex) {
            // Gap filling when prepending: startIndex 5 and index 2 inserts 5 - 2 - 1 = 2 null
            // slots for positions 3 and 4, then the item at the front, and startIndex becomes 2.
            final int missing = sequenceData.startIndex - index - 1;
            sequenceData.items.addAll(0, Collections.<MediaItem>nCopies(missing, null));
            sequenceData.otherOrder.addAll(0, Collections.<Integer>nCopies(missing, null));
            sequenceData.startIndex = index;
            sequenceData.items.add(0, mediaItem);
            sequenceData.otherOrder.add(0, orderIndex);
        } else if (index >= sequenceData.startIndex + sequenceData.items.size()) {
            // Gap filling when appending: startIndex 5 with 3 slots covers 5..7, so index 10 adds
            // 10 - 5 - 3 = 2 nulls for 8 and 9, then the item.
            final int missing = index - sequenceData.startIndex - sequenceData.items.size();
            sequenceData.items.addAll(Collections.<MediaItem>nCopies(missing, null));
            sequenceData.otherOrder.addAll(Collections.<Integer>nCopies(missing, null));
            sequenceData.items.add(mediaItem);
            sequenceData.otherOrder.add(orderIndex);
        } else {
            // Inside the window the slot is overwritten, including a null placeholder left by an
            // earlier gap fill.
            sequenceData.items.set(index - sequenceData.startIndex, mediaItem);
            sequenceData.otherOrder.set(index - sequenceData.startIndex, orderIndex);
        }
    }

    /**
     * Creates and returns a {@link MediaItem}, that can be added to the sequenceData by calling {@link #addMediaItem(int, int, MediaItem)}.
     */
    public abstract MediaItem createMediaItem() throws PlaybackException;

    /**
     * Returns the number of available items.
     *
     * @return The number of available items.
     */
    public abstract int getAvailableItemCount();

    /**
     * Gets the {@link MediaItem} for the given indices.
     *
     * @return The {@link MediaItem} at the index.
     */
    public MediaItem getMediaItem(final int shuffledIndex, final int unshuffledIndex) {
        // The unshuffled cache is tried first, and a hit is copied into the other cache so a later
        // lookup by either index finds it. Returns null when both indices are negative or both
        // caches miss.
        if (unshuffledIndex >= 0) {
            final MediaItem mediaItem = unshuffledItems.get(unshuffledIndex);
            if (mediaItem != null) {
                if (shuffledIndex >= 0) {
                    shuffledItems.put(shuffledIndex, mediaItem);
                }
                return mediaItem;
            }
        }
        if (shuffledIndex >= 0) {
            final MediaItem mediaItem = shuffledItems.get(shuffledIndex);
            if (mediaItem != null) {
                if (unshuffledIndex >= 0) {
                    unshuffledItems.put(unshuffledIndex, mediaItem);
                }
                return mediaItem;
            }
        }
        return null;
    }

    /**
     * Fills in whichever index is negative from the shuffleMap, treating a negative map answer as
     * no mapping. It then records the pair, reuses a cached item or creates one, and places the
     * result in the window.
     */
    public MediaItem getOrCreateMediaItem(int shuffledIndex, int unshuffledIndex) {
        // Set when resolving an index already moved the subclass to the target, so the position is
        // not moved a second time before createMediaItem.
        boolean positionsMoved = false;
        if (shuffledIndex < 0) {
            shuffledIndex = shuffleMap.getShuffledIndex(unshuffledIndex);
            if (shuffledIndex < 0) {
                // Move so that we create the correct shuffled item next
                moveToUnshuffledIndex(unshuffledIndex);
                // After moving, the subclass's current shuffled index is taken as the answer for
                // this unshuffled position.
                shuffledIndex = getShuffledIndex();
                positionsMoved = true;
            }
        }
        if (unshuffledIndex < 0) {
            unshuffledIndex = shuffleMap.getUnshuffledIndex(shuffledIndex);
            if (unshuffledIndex < 0) {
                // Move so that we create correct unshuffled item next
                moveToShuffledIndex(shuffledIndex);
                unshuffledIndex = getUnshuffledIndex();
                positionsMoved = true;
            }
        }
        // The map is grown before setUnshuffledIndex so both indices lie within its size.
        growShuffleMap(shuffledIndex, unshuffledIndex);
        shuffleMap.setUnshuffledIndex(shuffledIndex, unshuffledIndex);
        MediaItem mediaItem = getMediaItem(shuffledIndex, unshuffledIndex);
        if (mediaItem == null) {
            logger.debug("createMediaItem - shuffledIndex: " + shuffledIndex + ", unshuffledIndex: " + unshuffledIndex);
            try {
                // createMediaItem takes no indices, so the subclass is first positioned at the
                // index in the active order; the item it creates then belongs to that position.
                if (!positionsMoved) {
                    if (sequenceData.shuffled) {
                        moveToShuffledIndex(shuffledIndex);
                    } else {
                        moveToUnshuffledIndex(unshuffledIndex);
                    }
                }
                mediaItem = createMediaItem();
            } catch (final PlaybackException exception) {
                // A creation failure is reported through sequenceData.error and nothing is added
                // for this position.
                sequenceData.error = exception;
                return null;
            }
        }
        // Runs for cached hits too, so an item known only to the caches also gets a slot in the
        // window.
        addMediaItem(shuffledIndex, unshuffledIndex, mediaItem);
        return mediaItem;
    }

    /**
     * Returns the current shuffledIndex, determined by the current unshuffledIndex: {@link #getUnshuffledIndex()}.
     * </p>
     * The default implementation maps the unshuffledIndex through the internal {@link #shuffleMap}.
     * </p>
     * When overriding this method, you should ensure that any call to this method reflects the current state.
     */
    public int getShuffledIndex() {
        // With auto-shuffle disabled this only calls crashIfStrict and then still falls through to
        // the map lookup.
        if (!autoShuffleEnabled) {
            StrictMode.crashIfStrict(getClass().getName() + ".getShuffledIndex() must be overridden, since auto-shuffle was disabled!");
        }
        return shuffleMap.getShuffledIndex(getUnshuffledIndex());
    }

    /**
     * Returns the total available items or -1 if the total count is not available without making
     * a server call.
     *
     * @return The available items or -1 if the total count is not available without making a server call.
     */
    public abstract int getTotalItemCount();

    /**
     * Returns the current unshuffledIndex.
     */
    public abstract int getUnshuffledIndex();

    @Override
    public SequenceData handleRequest(final StateRequest request) {
        // The request's position and flags are applied before any loading, so even early returns
        // below carry the new state.
        handleRequestNonBlocking(request);
        // Collection info is loaded only while sequenceData has none. On failure the error is
        // returned and no items are fetched.
        if (sequenceData.mediaCollectionInfo == null) {
            try {
                sequenceData.mediaCollectionInfo = loadMediaCollectionInfo();
            } catch (final PlaybackException exception) {
                sequenceData.error = exception;
                return sequenceData;
            }
        }
        // Urgent requests are checked between each costly step. partialResult true tells the
        // caller the work stopped before it was done.
        if (sequencer.hasUrgentRequest()) {
            sequenceData.partialResult = true;
            return sequenceData;
        }
        if (!isPreparedToCreateItems()) {
            try {
                prepareToCreateItems();
            } catch (final PlaybackException exception) {
                sequenceData.error = exception;
                return sequenceData;
            }
            // If preparation ran without error but still reports not prepared, the pass ends as
            // not partial with no items fetched.
            if (!isPreparedToCreateItems()) {
                sequenceData.partialResult = false;
                return sequenceData;
            }
            if (sequencer.hasUrgentRequest()) {
                sequenceData.partialResult = true;
                return sequenceData;
            }
        }
        // getTotalItemCount returns -1 when the total is unknown; each check below that needs a
        // known total tests for maxItems >= 0.
        sequenceData.maxItems = getTotalItemCount();
        // The map is widened to the full total only when the total and the available count are
        // both positive.
        if (sequenceData.maxItems > 0 && getAvailableItemCount() > 0 && sequenceData.maxItems > shuffleMap.getSize()) {
            shuffleMap.setSize(sequenceData.maxItems);
        }
        // A position at or past a known end restarts at 0 in the active order, with the other
        // index set to -1. Example: maxItems 10 and shuffledIndex 10 in shuffled mode gives
        // shuffledIndex 0.
        if (sequenceData.maxItems >= 0 && (sequenceData.shuffledIndex >= sequenceData.maxItems || sequenceData.unshuffledIndex >= sequenceData.maxItems)) {
            if (sequenceData.shuffled) {
                sequenceData.shuffledIndex = 0;
                sequenceData.unshuffledIndex = -1;
            } else {
                sequenceData.unshuffledIndex = 0;
                sequenceData.shuffledIndex = -1;
            }
        }
        // An empty collection cancels every pending fetch.
        if (sequenceData.maxItems == 0) {
            sequenceData.fetchingCurrent = false;
            sequenceData.fetchingUpcomingCount = 0;
            sequenceData.fetchingPreviousCount = 0;
        }
        if (sequenceData.fetchingCurrent) {
            // The flag is cleared before fetching, so a failed creation is left in
            // sequenceData.error rather than retried in this pass.
            sequenceData.fetchingCurrent = false;
            getOrCreateMediaItem(sequenceData.shuffledIndex, sequenceData.unshuffledIndex);
            if (sequencer.hasUrgentRequest()) {
                // When interrupted here, partialResult reports whether upcoming or previous
                // fetches are still pending.
                sequenceData.partialResult = sequenceData.fetchingPreviousCount > 0 || sequenceData.fetchingUpcomingCount > 0;
                return sequenceData;
            }
        }
        final int currentIndex = sequenceData.shuffled ? sequenceData.shuffledIndex : sequenceData.unshuffledIndex;
        if (sequenceData.fetchingUpcomingCount > 0) {
            final int nextIndex = currentIndex + 1;
            // Starts after the loaded run that follows the current item. Example: current 4 with 5
            // and 6 loaded begins at 7.
            int firstUpcomingIndex = nextIndex;
            // Skip already loaded upcoming tracks
            while (isMediaItemInSequence(firstUpcomingIndex) && (sequenceData.maxItems < 0 || firstUpcomingIndex < sequenceData.maxItems)) {
                firstUpcomingIndex++;
            }
            int lastUpcomingIndex = firstUpcomingIndex + sequenceData.fetchingUpcomingCount;
            // Clamped to a known end. Example: maxItems 10, first 8 and count 5 gives last 13,
            // which becomes 9, and the count becomes 2.
            if (sequenceData.maxItems >= 0 && lastUpcomingIndex >= sequenceData.maxItems) {
                lastUpcomingIndex = sequenceData.maxItems - 1;
                sequenceData.fetchingUpcomingCount = Math.max(0, lastUpcomingIndex + 1 - firstUpcomingIndex);
            }
            for (int index = firstUpcomingIndex; index <= lastUpcomingIndex; index++) {
                if (sequenceData.shuffled) {
                    getOrCreateMediaItem(index, -1);
                } else {
                    getOrCreateMediaItem(-1, index);
                }
                // Each item's error is cleared after its attempt, so a failed upcoming item does
                // not leave sequenceData.error set for the rest of the pass.
                sequenceData.error = null;
                sequenceData.fetchingUpcomingCount--;
                // The pass returns right after the item directly after the current one. Remaining
                // counts then make partialResult true, so further upcoming items come in later
                // passes.
                if (index == nextIndex || sequencer.hasUrgentRequest()) {
                    sequenceData.partialResult = sequenceData.fetchingPreviousCount > 0 || sequenceData.fetchingUpcomingCount > 0;
                    return sequenceData;
                }
            }
        }
        if (sequenceData.fetchingPreviousCount > 0) {
            // Skip loaded previous tracks
            int index = currentIndex - 1;
            // Walks down over loaded slots. The loop stops at 0, so index 0 is handed to
            // getOrCreateMediaItem even if loaded; that call reuses a cached item.
            while (index > 0 && isMediaItemInSequence(index)) {
                index--;
            }
            final int lastPrevIndex = index + 1;
            // The count is capped by how many indices exist below the gap. Example: gap at 2 with
            // count 2 gives firstPrevIndex 1 and fetches 2 and 1; with count 5 the floor of 0
            // limits it to 3 items.
            final int firstPrevIndex = Math.max(0, lastPrevIndex - sequenceData.fetchingPreviousCount);
            sequenceData.fetchingPreviousCount = Math.max(0, lastPrevIndex - firstPrevIndex);
            for (; index >= firstPrevIndex; index--) {
                if (sequenceData.shuffled) {
                    getOrCreateMediaItem(index, -1);
                } else {
                    getOrCreateMediaItem(-1, index);
                }
                sequenceData.error = null;
                sequenceData.fetchingPreviousCount--;
                if (sequencer.hasUrgentRequest()) {
                    sequenceData.partialResult = sequenceData.fetchingPreviousCount > 0;
                    return sequenceData;
                }
            }
        }
        // Every pending fetch finished without interruption.
        sequenceData.partialResult = false;
        return sequenceData;
    }

    /**
     * Handles a {@link StateRequest}, thus updating {@link #sequenceData} but without fetching missing items.
     */
    public void handleRequestNonBlocking(final StateRequest stateRequest) {
        // The old mode is captured before the request's mode is copied in, so a mode change can be
        // detected below.
        final boolean oldShuffled = sequenceData.shuffled;
        boolean invalidate = false;
        if (stateRequest.invalidate) {
            sequenceData.clear();
            invalidate = true;
        }
        // Caches and map are dropped on invalidate, on an index of -2, or when switching into
        // shuffled mode. Leaving shuffled mode keeps them.
        if (stateRequest.invalidate || stateRequest.unshuffledIndex == -2 || stateRequest.shuffledIndex == -2 || (stateRequest.shuffled && !sequenceData.shuffled)) {
            shuffleMap.clear();
            sequenceData.items.clear();
            sequenceData.otherOrder.clear();
            unshuffledItems.clear();
            shuffledItems.clear();
            // With auto-shuffle disabled, such a reset also triggers the subclass's invalidate at
            // the end.
            invalidate |= !autoShuffleEnabled;
        }
        sequenceData.shuffled = stateRequest.shuffled;
        // The window is ordered by the active index, so any mode change empties it, while the
        // caches stay unless cleared above.
        if (oldShuffled != stateRequest.shuffled) {
            sequenceData.items.clear();
            sequenceData.otherOrder.clear();
            onShuffledChanged(stateRequest.shuffled);
        }
        // The map is grown before setUnshuffledIndex or the lookups below use these indices.
        growShuffleMap(stateRequest.shuffledIndex, stateRequest.unshuffledIndex);

        // Whichever index the request lacks is derived from the map, so both stay consistent with
        // each other.
        if (stateRequest.shuffledIndex >= 0 && stateRequest.unshuffledIndex >= 0) {
            // Both indices are available, so use them as is and sync the shuffleMap
            shuffleMap.setUnshuffledIndex(stateRequest.shuffledIndex, stateRequest.unshuffledIndex);
            sequenceData.shuffledIndex = stateRequest.shuffledIndex;
            sequenceData.unshuffledIndex = stateRequest.unshuffledIndex;
        } else if (stateRequest.shuffledIndex >= 0) {
            // Shuffled index is available, so use it and compute the unshuffledIndex through the shuffleMap to ensure that they match.
            sequenceData.shuffledIndex = stateRequest.shuffledIndex;
            sequenceData.unshuffledIndex = shuffleMap.getUnshuffledIndex(stateRequest.shuffledIndex);
        } else if (stateRequest.unshuffledIndex >= 0) {
            // Unshuffled index is available, so use it and compute the shuffledIndex through the shuffleMap to ensure that they match.
            sequenceData.unshuffledIndex = stateRequest.unshuffledIndex;
            sequenceData.shuffledIndex = shuffleMap.getShuffledIndex(stateRequest.unshuffledIndex);
        } else if (stateRequest.shuffled) {
            sequenceData.shuffledIndex = 0;
            sequenceData.unshuffledIndex = -1;
        } else {
            sequenceData.shuffledIndex = -1;
            sequenceData.unshuffledIndex = 0;
        }
        // An item supplied by the request wins over a cached one. It is written to the caches and
        // handed to sequenceData even when null.
        MediaItem mediaItem = stateRequest.currentItem;
        if (mediaItem == null) {
            mediaItem = getMediaItem(sequenceData.shuffledIndex, sequenceData.unshuffledIndex);
        }
        setMediaItem(sequenceData.shuffledIndex, sequenceData.unshuffledIndex, mediaItem);
        sequenceData.setMediaItem(sequenceData.shuffledIndex, sequenceData.unshuffledIndex, mediaItem);

        sequenceData.fetchingUpcomingCount = stateRequest.fetchingUpcomingCount;
        sequenceData.fetchingPreviousCount = stateRequest.fetchingPreviousCount;
        // The current item is fetched only if requested and no item is known for the position.
        sequenceData.fetchingCurrent = stateRequest.fetchingCurrent && mediaItem == null;
        if (invalidate) {
            // The subclass is invalidated only after the new state has been applied.
            invalidate();
        }
    }

    /**
     * Insert items to the sequence data.
     *
     * @param shuffledIndex   The index in the shuffled sequence data, or a negative value to append.
     * @param unshuffledIndex The index in the unshuffled sequence data, or a negative value to append.
     * @param insertionCount  The insertion count.
     * @param appended        True if the current indices are shifted by the insertion count.
     */
    public void insert(int shuffledIndex, int unshuffledIndex, final int insertionCount, final boolean appended) {
        // A negative index means append, placed at the map's current size.
        if (shuffledIndex < 0) {
            shuffledIndex = shuffleMap.getSize();
        }
        if (unshuffledIndex < 0) {
            unshuffledIndex = shuffleMap.getSize();
        }
        final int index = sequenceData.shuffled ? shuffledIndex : unshuffledIndex;
        final int orderIndex = sequenceData.shuffled ? unshuffledIndex : shuffledIndex;

        // A window at or after the insertion point just shifts its start. An insertion inside it
        // adds null slots, and one after it changes nothing. Example: startIndex 5 with slots
        // 5..8, inserting 2 at 6 adds nulls at local 1, giving 5..10.
        if (sequenceData.startIndex >= index) {
            sequenceData.startIndex += insertionCount;
        } else if (!sequenceData.items.isEmpty() && index < sequenceData.startIndex + sequenceData.items.size()) {
            final int localIndex = index - sequenceData.startIndex;
            sequenceData.items.addAll(localIndex, Collections.<MediaItem>nCopies(insertionCount, null));
            sequenceData.otherOrder.addAll(localIndex, Collections.<Integer>nCopies(insertionCount, null));
        }

        // Update otherOrder, which is ordered by index
        for (int i = sequenceData.items.size(); --i >= 0; ) {
            final Integer orderIndexObj = sequenceData.otherOrder.get(i);
            if (orderIndexObj != null && orderIndexObj >= orderIndex) {
                sequenceData.otherOrder.set(i, orderIndexObj + insertionCount);
            }
        }

        // An unknown total (-1) stays unknown.
        if (sequenceData.maxItems >= 0) {
            sequenceData.maxItems += insertionCount;
        }
        shuffleMap.onItemsInserted(shuffledIndex, unshuffledIndex, insertionCount);

        // When appended is true, each current index at or past its insertion point moves up. When
        // false, the active index keeps its value, and the other index is re-read from the map if
        // the active index is at or past the insertion point and the other is known; otherwise it
        // shifts if at or past its own insertion point.
        if (sequenceData.shuffled) {
            if (appended && sequenceData.shuffledIndex >= shuffledIndex) {
                sequenceData.shuffledIndex += insertionCount;
            }
            if (appended && sequenceData.unshuffledIndex >= unshuffledIndex) {
                sequenceData.unshuffledIndex += insertionCount;
            }
            if (!appended && sequenceData.shuffledIndex >= shuffledIndex && sequenceData.unshuffledIndex >= 0) {
                // Resolve the unshuffled index through the shuffleMap
                sequenceData.unshuffledIndex = shuffleMap.getUnshuffledIndex(sequenceData.shuffledIndex);
            } else if (!appended && sequenceData.unshuffledIndex >= unshuffledIndex) {
                sequenceData.unshuffledIndex += insertionCount;
            }
        } else {
            if (appended && sequenceData.unshuffledIndex >= unshuffledIndex) {
                sequenceData.unshuffledIndex += insertionCount;
            }
            if (appended && sequenceData.shuffledIndex >= shuffledIndex) {
                sequenceData.shuffledIndex += insertionCount;
            }
            if (!appended && sequenceData.unshuffledIndex >= unshuffledIndex && sequenceData.shuffledIndex >= 0) {
                // Resolve the shuffled index through the shuffleMap
                sequenceData.shuffledIndex = shuffleMap.getShuffledIndex(sequenceData.unshuffledIndex);
            } else if (!appended && sequenceData.shuffledIndex >= shuffledIndex) {
                sequenceData.shuffledIndex += insertionCount;
            }
        }

        // Keys are sorted ascending, so the walk goes from the highest key down and stops at the
        // first key below the insertion point; shifting the top keys first means a shifted key
        // never overwrites one not yet moved. Example: keys 3, 7, 9 with 2 inserted at 5 become 3,
        // 9, 11.
        for (int i = shuffledItems.size(); --i >= 0; ) {
            final int itemIndex = shuffledItems.keyAt(i);
            if (itemIndex >= shuffledIndex) {
                final MediaItem mediaItem = shuffledItems.valueAt(i);
                shuffledItems.removeAt(i);
                shuffledItems.put(itemIndex + insertionCount, mediaItem);
            } else {
                break;
            }
        }

        for (int i = unshuffledItems.size(); --i >= 0; ) {
            final int itemIndex = unshuffledItems.keyAt(i);
            if (itemIndex >= unshuffledIndex) {
                final MediaItem mediaItem = unshuffledItems.valueAt(i);
                unshuffledItems.removeAt(i);
                unshuffledItems.put(itemIndex + insertionCount, mediaItem);
            } else {
                break;
            }
        }
    }

    /**
     * Invalidates totalItemCount and clears all cached items, if the implementation has one.
     */
    public abstract void invalidate();

    public boolean isAutoShuffleEnabled() {
        return autoShuffleEnabled;
    }

    /**
     * Returns true, if this handler is prepared to create the missing items.
     * </p>
     * Returns true immediately if prepared {@link #prepareToCreateItems()} has already be executed successfully.
     *
     * @return True, if this handler is prepared to create the missing items.
     */
    public abstract boolean isPreparedToCreateItems();

    /**
     * Loads the {@link MediaCollectionInfo}.
     */
    public abstract MediaCollectionInfo loadMediaCollectionInfo() throws PlaybackException;

    /**
     * Move items around in the given sequence data.
     *
     * @param fromIndex The index of the {@link MediaItem} to be moved.
     * @param toIndex   The index to move the {@link MediaItem} to.
     * @param shuffled  Whether the indices refer to the shuffled order.
     */
    public void move(final int fromIndex, final int toIndex, final boolean shuffled) {
        // fromIndex and toIndex are only checked against maxItems when the total is known.
        if ((sequenceData.maxItems >= 0 && (fromIndex >= sequenceData.maxItems || toIndex >= sequenceData.maxItems)) || fromIndex < 0 || toIndex < 0) {
            throw new IllegalArgumentException("Out of range - fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", maxItems: " + sequenceData.maxItems);
        }
        // A same-index move, or one expressed in the inactive order, changes nothing.
        if (fromIndex != toIndex && shuffled == sequenceData.shuffled) {
            SparseArray<MediaItem> itemCache;
            if (shuffled) {
                // The current index follows the moved item or closes the gap. Example: moving 2 to
                // 5 sends current 2 to 5 and current 4 to 3; moving 5 to 2 sends current 3 to 4.
                if (sequenceData.shuffledIndex == fromIndex) {
                    sequenceData.shuffledIndex = toIndex;
                } else if (sequenceData.shuffledIndex > fromIndex && sequenceData.shuffledIndex <= toIndex) {
                    sequenceData.shuffledIndex--;
                } else if (sequenceData.shuffledIndex < fromIndex && sequenceData.shuffledIndex >= toIndex) {
                    sequenceData.shuffledIndex++;
                }
                shuffleMap.onShuffledItemMoved(fromIndex, toIndex);
                itemCache = shuffledItems;
            } else {
                if (sequenceData.unshuffledIndex == fromIndex) {
                    sequenceData.unshuffledIndex = toIndex;
                } else if (sequenceData.unshuffledIndex > fromIndex && sequenceData.unshuffledIndex <= toIndex) {
                    sequenceData.unshuffledIndex--;
                } else if (sequenceData.unshuffledIndex < fromIndex && sequenceData.unshuffledIndex >= toIndex) {
                    sequenceData.unshuffledIndex++;
                }
                itemCache = unshuffledItems;
                shuffleMap.onUnshuffledItemMoved(fromIndex, toIndex);
            }
            // The moved item is taken out before neighbours shift, so the shift cannot overwrite
            // or duplicate it.
            final MediaItem mediaItem = itemCache.get(fromIndex);
            itemCache.remove(fromIndex);
            final int itemCount = sequenceData.items.size();
            // The moved slot's other-order index, or null when the source lies outside the window.
            Integer moveUnshuffled = null;
            final int from = fromIndex - sequenceData.startIndex;
            final int to = toIndex - sequenceData.startIndex;
            if (from >= 0 && from < itemCount) {
                moveUnshuffled = sequenceData.otherOrder.get(from);
            }
            if (fromIndex < toIndex) {
                // Forward move: cache keys in (fromIndex, toIndex] step down by one into the gap
                // left at fromIndex, walking upward so each target key is already free.
                for (int i = 0; i < itemCache.size(); i++) {
                    final int index = itemCache.keyAt(i);
                    if (index > toIndex) {
                        break;
                    }
                    if (index > fromIndex) {
                        final MediaItem item = itemCache.valueAt(i);
                        itemCache.removeAt(i);
                        itemCache.put(index - 1, item);
                    }
                }
                // Window slots from..to shift left. Example: A B C D moving 1 to 3 becomes A C D
                // _, and then B is placed at 3, giving A C D B; a slot at the window's end is
                // nulled.
                for (int i = Math.max(0, from); i < itemCount && i <= to; i++) {
                    if (i < itemCount - 1) {
                        sequenceData.items.set(i, sequenceData.items.get(i + 1));
                        sequenceData.otherOrder.set(i, sequenceData.otherOrder.get(i + 1));
                    } else {
                        sequenceData.items.set(i, null);
                        sequenceData.otherOrder.set(i, null);
                    }
                }
            } else {
                // Backward move: keys in [toIndex, fromIndex) step up by one, walking downward for
                // the same reason.
                for (int i = itemCache.size(); --i >= 0; ) {
                    final int index = itemCache.keyAt(i);
                    if (index < toIndex) {
                        break;
                    }
                    if (index < fromIndex) {
                        final MediaItem item = itemCache.valueAt(i);
                        itemCache.removeAt(i);
                        itemCache.put(index + 1, item);
                    }
                }
                // Example: A B C D moving 3 to 1 shifts to A B B C, and then D is placed at 1,
                // giving A D B C.
                for (int i = Math.min(itemCount, from + 1); --i >= Math.max(0, to + 1); ) {
                    if (i > 0) {
                        sequenceData.items.set(i, sequenceData.items.get(i - 1));
                        sequenceData.otherOrder.set(i, sequenceData.otherOrder.get(i - 1));
                    } else {
                        sequenceData.items.set(i, null);
                        sequenceData.otherOrder.set(i, null);
                    }
                }
            }
            // The moved item lands in the window only if the target lies inside it.
            if (to >= 0 && to < itemCount) {
                sequenceData.items.set(to, mediaItem);
                sequenceData.otherOrder.set(to, moveUnshuffled);
            }
            // The cache gets the item at its new key only if it was cached under fromIndex.
            if (mediaItem != null) {
                itemCache.put(toIndex, mediaItem);
            }
        }
    }

    /**
     * Move to the specified shuffledIndex, so that the next unshuffledIndex correctly matches.
     */
    public void moveToShuffledIndex(final int shuffledIndex) {
        if (!autoShuffleEnabled) {
            StrictMode.crashIfStrict(getClass().getName() + ".moveToShuffledIndex(int) must be overridden, since auto-shuffle was disabled!");
        }
        // The default translates through the map and delegates; with auto-shuffle disabled it
        // still runs after crashIfStrict.
        moveToUnshuffledIndex(shuffleMap.getUnshuffledIndex(shuffledIndex));
    }

    /**
     * Move to the specified unshuffledIndex, so that the next shuffledIndex correctly matches.
     */
    public abstract void moveToUnshuffledIndex(int unshuffledIndex);

    /**
     * Orders the {@link AbstractSequencerDataRequestHandler} to act upon the given change to the shuffled state.
     * </p>
     * The default implementation asserts whether auto-shuffle is enabled.
     */
    public void onShuffledChanged(final boolean shuffled) {
        // The default only asserts; subclasses that manage their own shuffling react here.
        if (!autoShuffleEnabled) {
            StrictMode.crashIfStrict(getClass().getName() + ".onShuffledChanged(boolean) must be overridden, since auto-shuffle was disabled!");
        }
    }

    @Override
    public SequenceData onSuspend(final StateRequest stateRequest) {
        // A queued handler is run once and then dropped. Without one the request is just applied,
        // so this still returns up-to-date sequenceData.
        if (suspendHandler != null) {
            suspendHandler.onSuspend(stateRequest);
            suspendHandler = null;
        } else {
            handleRequestNonBlocking(stateRequest);
        }
        return sequenceData;
    }

    /**
     * Prepares the creation of new items.
     */
    public abstract void prepareToCreateItems() throws PlaybackException;

    /**
     * Removes the {@link MediaItem} at the specified indices.
     */
    public void remove(final int shuffledIndex, final int unshuffledIndex) {
        // Removing the only item clears all state at once.
        if (sequenceData.maxItems == 1 && (shuffledIndex == 0 || unshuffledIndex == 0)) {
            sequenceData.clear();
            shuffledItems.clear();
            unshuffledItems.clear();
            shuffleMap.clear();
            return;
        } else if (sequenceData.maxItems > Math.max(shuffledIndex, unshuffledIndex)) {
            sequenceData.maxItems--;
        } else if (sequenceData.maxItems >= 0) {
            logger.error("Attempting to remove shuffledIndex: " + shuffledIndex + ", unshuffledIndex: " + unshuffledIndex + ", but maxItems is " + sequenceData.maxItems);
            return;
        }

        // The map is adjusted only while both current indices are known; otherwise it is rebuilt
        // from scratch.
        if (sequenceData.shuffledIndex >= 0 && sequenceData.unshuffledIndex >= 0) {
            shuffleMap.onItemRemoved(unshuffledIndex);
        } else {
            shuffleMap.clear();
        }
        // A negative index gives no place to shift from, so that order's cache is dropped.
        if (shuffledIndex < 0) {
            shuffledItems.clear();
        } else {
            // Ascending walk: the matching key is removed and i is stepped back, and higher keys
            // move down into the freed key. Example: keys 2, 4, 5 with 4 removed become 2, 4.
            for (int i = 0; i < shuffledItems.size(); i++) {
                final int index = shuffledItems.keyAt(i);
                if (index == shuffledIndex) {
                    shuffledItems.removeAt(i--);
                } else if (index > shuffledIndex) {
                    final MediaItem item = shuffledItems.valueAt(i);
                    shuffledItems.removeAt(i);
                    shuffledItems.put(index - 1, item);
                }
            }
        }
        if (unshuffledIndex < 0) {
            unshuffledItems.clear();
        } else {
            for (int i = 0; i < unshuffledItems.size(); i++) {
                int index = unshuffledItems.keyAt(i);
                if (index == unshuffledIndex) {
                    unshuffledItems.removeAt(i--);
                } else if (index > unshuffledIndex) {
                    final MediaItem item = unshuffledItems.valueAt(i);
                    unshuffledItems.removeAt(i);
                    unshuffledItems.put(index - 1, item);
                }
            }
        }

        // The active current index moves down only if it was past the removed item. So removing
        // the current item leaves it pointing at the one that followed, and the other index is
        // re-read from the map. With no active index both become -1.
        if (sequenceData.shuffled && sequenceData.shuffledIndex >= 0) {
            if (sequenceData.shuffledIndex > shuffledIndex) {
                sequenceData.shuffledIndex--;
            }
            // Resolve the unshuffled index through the shuffleMap
            sequenceData.unshuffledIndex = shuffleMap.getUnshuffledIndex(sequenceData.shuffledIndex);
        } else if (!sequenceData.shuffled && sequenceData.unshuffledIndex >= 0) {
            if (sequenceData.unshuffledIndex > unshuffledIndex) {
                sequenceData.unshuffledIndex--;
            }
            // Resolve the shuffled index through the shuffleMap
            sequenceData.shuffledIndex = shuffleMap.getShuffledIndex(sequenceData.unshuffledIndex);
        } else {
            sequenceData.shuffledIndex = -1;
            sequenceData.unshuffledIndex = -1;
        }

        // A negative active index drops the window. A removal before the window shifts startIndex,
        // one inside it removes the slot, and one after it changes nothing.
        final int index = sequenceData.shuffled ? shuffledIndex : unshuffledIndex;
        final int orderIndex = sequenceData.shuffled ? unshuffledIndex : shuffledIndex;
        // Update items, which is ordered by index
        if (!sequenceData.items.isEmpty()) {
            if (index < 0) {
                sequenceData.items.clear();
                sequenceData.otherOrder.clear();
            } else if (sequenceData.startIndex > index) {
                sequenceData.startIndex--;
            } else {
                int localIndex = index - sequenceData.startIndex;
                if (localIndex < sequenceData.items.size()) {
                    sequenceData.items.remove(localIndex);
                    sequenceData.otherOrder.remove(localIndex);
                }
            }
        }
        // Other-order values above the removed position step down by one; if that position is
        // unknown, every stored other-order value becomes null.
        if (orderIndex >= 0) {
            // Update otherOrder, which is ordered by index
            for (int i = sequenceData.otherOrder.size(); --i >= 0; ) {
                final Integer orderIndexObj = sequenceData.otherOrder.get(i);
                if (orderIndexObj != null && orderIndexObj > orderIndex) {
                    sequenceData.otherOrder.set(i, orderIndexObj - 1);
                }
            }
        } else {
            for (int i = sequenceData.otherOrder.size(); --i >= 0; ) {
                sequenceData.otherOrder.set(i, null);
            }
        }
    }

    /**
     * Read at each createShuffleIndex call and by the default hooks, so the change affects only
     * later calls.
     */
    public void setAutoShuffleEnabled(final boolean autoShuffleEnabled) {
        this.autoShuffleEnabled = autoShuffleEnabled;
    }

    /**
     * Sets the {@link MediaItem} for the given indices.
     *
     * @param mediaItem The {@link MediaItem} to set, or null, if no mediaItem should be provided.
     */
    public void setMediaItem(final int shuffledIndex, final int unshuffledIndex, final MediaItem mediaItem) {
        // Unlike addMediaItem, this also stores null and leaves the window alone. A mapping is
        // recorded only when both indices are known.
        if (unshuffledIndex >= 0) {
            unshuffledItems.put(unshuffledIndex, mediaItem);
        }
        if (shuffledIndex >= 0) {
            shuffledItems.put(shuffledIndex, mediaItem);
        }
        if (unshuffledIndex >= 0 && shuffledIndex >= 0) {
            growShuffleMap(shuffledIndex, unshuffledIndex);
            shuffleMap.setUnshuffledIndex(shuffledIndex, unshuffledIndex);
        }
    }

    public void suspend(final SuspendHandler suspendHandler) {
        // The handler runs on the next onSuspend call, which then returns sequenceData.
        this.suspendHandler = suspendHandler;
        sequencer.suspend();
    }

    /**
     * Suspends the {@link AsyncSequencer} to be able to process the thread safe, insertion of the given item count at the given index.
     */
    public void suspendToInsert(final int shuffledIndex, final int unshuffledIndex, final int insertionCount, final boolean appended) {
        suspend(new InsertRemoveSuspendHandler(shuffledIndex, unshuffledIndex, insertionCount, appended));
    }

    /**
     * Suspends the {@link AsyncSequencer} to be able to process the thread safe moving of an item.
     */
    public void suspendToMove(final int fromIndex, final int toIndex, final boolean shuffled) {
        // Negative indices are rejected before suspending, and a same-index move does not suspend
        // at all.
        if (fromIndex < 0 || toIndex < 0) {
            throw new IllegalArgumentException("Illegal values - fromIndex: " + fromIndex + ", toIndex: " + toIndex);
        }
        if (fromIndex != toIndex) {
            suspend(new MoveSuspendHandler(fromIndex, toIndex, shuffled));
        }
    }

    /**
     * Suspends the {@link AsyncSequencer} to be able to process the thread safe removal of an item at the given indices.
     *
     * @param shuffledIndex   The shuffled index of the item to be removed.
     * @param unshuffledIndex The unshuffled index of the item to be removed.
     * @param removalCount    The removal count, must be positive.
     */
    public void suspendToRemove(final int shuffledIndex, final int unshuffledIndex, final int removalCount) {
        // A negative count is passed down, and the handler picks remove purely by the sign. remove
        // drops the item at these indices, and adjustIndex is true.
        if (shuffledIndex < 0 || unshuffledIndex < 0 || removalCount <= 0) {
            throw new IllegalArgumentException("Illegal values - shuffleIndex: " + shuffledIndex + " unshuffledIndex: " + unshuffledIndex + ", removalCount: " + removalCount);
        }
        suspend(new InsertRemoveSuspendHandler(shuffledIndex, unshuffledIndex, -removalCount, true));
    }

    public void suspendToReplace(final int unshuffledIndex, final boolean shuffled, final MediaItem mediaItem) {
        // Queues a full reset of state around the given item at unshuffledIndex.
        suspend(new ReplaceSuspendHandler(unshuffledIndex, shuffled, mediaItem));
    }

    public void suspendToReplaceItem(final int unshuffledIndex, final MediaItem mediaItem) {
        // Queues a replacement of one item that keeps positions, caches and map.
        suspend(new ReplaceTrackSuspendHandler(unshuffledIndex, mediaItem));
    }

    private class MoveSuspendHandler implements SuspendHandler {

        private final int fromIndex;
        private final int toIndex;
        private final boolean shuffled;

        public MoveSuspendHandler(final int fromIndex, final int toIndex, final boolean shuffled) {
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
            this.shuffled = shuffled;
        }

        @Override
        public void onSuspend(final StateRequest stateRequest) {
            // The fresh request is applied and the subclass invalidated before the move runs on
            // that state.
            handleRequestNonBlocking(stateRequest);
            invalidate();
            move(fromIndex, toIndex, shuffled);
        }
    }

    private class ReplaceTrackSuspendHandler implements SuspendHandler {

        private final int unshuffledIndex;
        private final MediaItem newMediaItem;

        public ReplaceTrackSuspendHandler(int unshuffledIndex, MediaItem newMediaItem) {
            this.unshuffledIndex = unshuffledIndex;
            this.newMediaItem = newMediaItem;
        }

        @Override
        public void onSuspend(StateRequest stateRequest) {
            // The request's fields are copied directly instead of going through
            // handleRequestNonBlocking, so caches, window and map survive and only one item is
            // swapped.
            sequenceData.shuffled = stateRequest.shuffled;
            sequenceData.shuffledIndex = stateRequest.shuffledIndex;
            sequenceData.unshuffledIndex = stateRequest.unshuffledIndex;
            sequenceData.fetchingCurrent = stateRequest.fetchingCurrent;
            sequenceData.fetchingUpcomingCount = stateRequest.fetchingUpcomingCount;
            sequenceData.fetchingPreviousCount = stateRequest.fetchingPreviousCount;
            // The shuffled position comes from the map. If it is negative, setMediaItem writes
            // only the unshuffled cache.
            int shuffledIndex = shuffleMap.getShuffledIndex(unshuffledIndex);
            setMediaItem(shuffledIndex, unshuffledIndex, newMediaItem);
            addMediaItem(shuffledIndex, unshuffledIndex, newMediaItem);
        }
    }

    private class ReplaceSuspendHandler implements SuspendHandler {

        private final int unshuffledIndex;
        private final boolean shuffled;
        private final MediaItem currentItem;

        public ReplaceSuspendHandler(final int unshuffledIndex, final boolean shuffled, final MediaItem currentItem) {
            this.unshuffledIndex = unshuffledIndex;
            this.shuffled = shuffled;
            this.currentItem = currentItem;
        }

        @Override
        public void onSuspend(final StateRequest stateRequest) {
            final boolean oldShuffled = sequenceData.shuffled;
            // Everything is reset: sequenceData, map, both caches and the subclass. The given item
            // is then seeded as the only entry.
            sequenceData.clear();
            sequenceData.shuffled = shuffled;
            if (oldShuffled != shuffled) {
                onShuffledChanged(shuffled);
            }
            sequenceData.unshuffledIndex = unshuffledIndex;
            // In shuffled mode the item becomes shuffled position 0; otherwise the shuffled index
            // is unknown.
            sequenceData.shuffledIndex = shuffled ? 0 : -1;
            sequenceData.fetchingCurrent = stateRequest.fetchingCurrent;
            sequenceData.fetchingUpcomingCount = stateRequest.fetchingUpcomingCount;
            sequenceData.fetchingPreviousCount = stateRequest.fetchingPreviousCount;
            shuffleMap.clear();
            shuffledItems.clear();
            unshuffledItems.clear();
            invalidate();
            setMediaItem(sequenceData.shuffledIndex, unshuffledIndex, currentItem);
            addMediaItem(sequenceData.shuffledIndex, unshuffledIndex, currentItem);
            // An unshuffled index of -2 is passed to the sequencer as -1.
            sequencer.invalidate(unshuffledIndex != -2 ? unshuffledIndex : -1, sequenceData.shuffledIndex, shuffled, currentItem);
        }
    }

    private class InsertRemoveSuspendHandler implements SuspendHandler {

        private int shuffledInsertionIndex;
        private int unshuffledInsertionIndex;
        private int insertionCount;
        private boolean adjustIndex;

        public InsertRemoveSuspendHandler(int shuffledInsertionIndex, int unshuffledInsertionIndex, final int insertionCount, final boolean adjustIndex) {
            this.shuffledInsertionIndex = shuffledInsertionIndex;
            this.unshuffledInsertionIndex = unshuffledInsertionIndex;
            this.insertionCount = insertionCount;
            this.adjustIndex = adjustIndex;
        }

        @Override
        public void onSuspend(final StateRequest stateRequest) {
            // The request is applied and the subclass invalidated first. A positive count then
            // inserts, and any other count removes the item at the stored indices.
            handleRequestNonBlocking(stateRequest);
            invalidate();
            if (insertionCount > 0) {
                insert(shuffledInsertionIndex, unshuffledInsertionIndex, insertionCount, adjustIndex);
            } else {
                remove(shuffledInsertionIndex, unshuffledInsertionIndex);
            }
        }
    }

    /**
     * Queued by suspend and run once from onSuspend with the request current at that time.
     */
    public interface SuspendHandler {

        /**
         * Handles the updated {@link StateRequest} while the sequencer is suspended.
         */
        void onSuspend(StateRequest updatedRequest);
    }
}
