/*
 * Defines a handler that answers a StateRequest with SequenceData. The request says which position
 * and order are wanted and how many items to fetch around it. SequenceData holds a window of items
 * in the current order, beginning at startIndex, and a parallel otherOrder list that maps each
 * slot to its index in the other order. setMediaItem grows the window in either direction and pads
 * gaps with nulls, so both lists stay the same length. validate checks that rule.
 */
package com.amazon.music.media.playback.sequencer.impl;

import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.util.StrictMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Handles sequencer data requests.
 */
public interface SequencerDataRequestHandler {

    SequenceData handleRequest(SequencerDataRequestHandler.StateRequest request);

    SequenceData onSuspend(SequencerDataRequestHandler.StateRequest previousRequest);

    class SequenceData {

        public final List<MediaItem> items = new ArrayList<>();
        public final List<Integer> otherOrder = new ArrayList<>(); // if shuffled, unshuffledIndex for each item; if not, then shuffledIndex
        /**
         * Index, in the current order, of the first slot in items.
         */
        public int startIndex;
        public int maxItems = -1;
        public boolean shuffled;
        public int shuffledIndex = -1;
        public int unshuffledIndex = -1;
        public boolean fetchingCurrent;
        public int fetchingUpcomingCount;
        public int fetchingPreviousCount;
        public PlaybackException error;
        public MediaCollectionInfo mediaCollectionInfo;
        public boolean partialResult;

        /**
         * Resets the window and position fields. error and partialResult keep their values.
         */
        public void clear() {
            items.clear();
            otherOrder.clear();
            startIndex = 0;
            maxItems = -1;
            shuffled = false;
            shuffledIndex = -1;
            unshuffledIndex = -1;
            fetchingCurrent = false;
            fetchingUpcomingCount = 0;
            fetchingPreviousCount = 0;
            mediaCollectionInfo = null;
        }

        /**
         * @param currentIndex The index to find the other index for.
         * @return The other index for the specified index, or -1 if it isn't known.
         */
        public int getAltIndex(int currentIndex) {
            // Gap slots hold null, so they also give -1.
            if (currentIndex >= startIndex && currentIndex < startIndex + items.size()) {
                Integer index = otherOrder.get(currentIndex - startIndex);
                if (index != null) return index;
            }
            return -1;
        }

        /**
         * @return The current index in the data.
         */
        public int getCurrentIndex() {
            // Picks the index matching the shuffled flag, for example shuffledIndex when shuffled.
            return shuffled ? shuffledIndex : unshuffledIndex;
        }

        /**
         * @param index The index of the media item to obtain from the data.
         * @return The media item to use.
         */
        public MediaItem getMediaItem(int index) {
            if (index >= startIndex && index < startIndex + items.size()) {
                return items.get(index - startIndex);
            } else {
                return null;
            }
        }

        /**
         * Sets a media item in the data.
         * @param shuffledIndex The shuffledIndex of the media item to change.
         * @param unshuffledIndex The unshuffledIndex of the media item to change.
         * @param mediaItem The media item to use.
         */
        public void setMediaItem(int shuffledIndex, int unshuffledIndex, MediaItem mediaItem) {
            // The window is keyed by the index in the current order, and the other index is stored
            // alongside it. A negative key cannot be placed and is dropped.
            int key = shuffled ? shuffledIndex : unshuffledIndex;
            if (key < 0) return;
            int other = shuffled ? unshuffledIndex : shuffledIndex;
            // An update happens for a new non-null item, or for a known other index that differs
            // from the stored one. A null item with an unchanged or unknown other index changes
            // nothing.
            boolean change = mediaItem != null && mediaItem != getMediaItem(key);
            if (!change && other >= 0) {
                change = other != getAltIndex(key);
            }
            if (!change) return;

            if (items.isEmpty()) {
                items.add(mediaItem);
                startIndex = key;
                otherOrder.add(other);
            } else if (key >= startIndex && key < (startIndex + items.size())) {
                // Replacing an existing item.
                items.set(key - startIndex, mediaItem);
                otherOrder.set(key - startIndex, other);
            } else if (key < startIndex) {
                // For example, with startIndex 5 and key 2, two nulls fill slots 3 and 4, the item
                // goes in at 2, and startIndex becomes 2.
                int numNulls = startIndex - key - 1;
                if (numNulls > 0) {
                    items.addAll(0, Collections.nCopies(numNulls, (MediaItem)null));
                    otherOrder.addAll(0, Collections.nCopies(numNulls, (Integer)null));
                }
                items.add(0, mediaItem);
                otherOrder.add(0, other);
                startIndex = key;
            } else {
                // For example, with startIndex 5 and two items covering 5 and 6, key 9 adds nulls
                // at 7 and 8 and puts the item at 9.
                int firstAfterNullIndex = startIndex + items.size();
                int numNulls = key - firstAfterNullIndex;
                if (numNulls > 0) {
                    items.addAll(Collections.nCopies(numNulls, (MediaItem)null));
                    otherOrder.addAll(Collections.nCopies(numNulls, (Integer)null));
                }
                items.add(mediaItem);
                otherOrder.add(other);
            }
        }

        @Override
        public String toString() {
            return "SequenceData{" +
                    "items=" + Arrays.toString(items.toArray()) +
                    ", otherOrder=" + otherOrder +
                    ", startIndex=" + startIndex +
                    ", maxItems=" + maxItems +
                    ", shuffled=" + shuffled +
                    ", shuffledIndex=" + shuffledIndex +
                    ", unshuffledIndex=" + unshuffledIndex +
                    ", fetchingCurrent=" + fetchingCurrent +
                    ", fetchingUpcomingCount=" + fetchingUpcomingCount +
                    ", fetchingPreviousCount=" + fetchingPreviousCount +
                    ", error=" + error +
                    ", mediaCollectionInfo=" + mediaCollectionInfo +
                    ", partialResult=" + partialResult +
                    '}';
        }

        /**
         * Checks for data consistency, throws in StrictMode.
         */
        public void validate() {
            // The two lists are parallel, so a size mismatch means otherOrder no longer matches
            // items slot by slot.
            if (items.size() != otherOrder.size()) {
                StrictMode.crashIfStrict("items.size() = " + items.size() + " should be the " +
                        "same as otherOrder.size() = " + otherOrder.size());
            }
        }
    }

    class StateRequest {

        /**
         * Both indices start at -1, meaning unknown.
         */
        public int  unshuffledIndex = -1;
        public int  shuffledIndex = -1;
        public MediaItem currentItem;
        public boolean shuffled;
        public boolean fetchingCurrent;
        public int fetchingUpcomingCount;
        public int fetchingPreviousCount;
        public boolean invalidate;
        /**
         * Package-private, unlike the other fields, so it is set only within this package.
         */
        boolean suspend;

        /**
         * Copies every field, including suspend and invalidate, so the copy can be reused as an
         * independent request.
         */
        public void copyFrom(StateRequest otherReq) {
            this.unshuffledIndex = otherReq.unshuffledIndex;
            this.shuffledIndex = otherReq.shuffledIndex;
            this.shuffled = otherReq.shuffled;
            this.currentItem = otherReq.currentItem;
            this.fetchingCurrent = otherReq.fetchingCurrent;
            this.fetchingUpcomingCount = otherReq.fetchingUpcomingCount;
            this.fetchingPreviousCount = otherReq.fetchingPreviousCount;
            this.suspend = otherReq.suspend;
            this.invalidate = otherReq.invalidate;
        }

        @Override
        public String toString() {
            return "StateRequest{" +
                    "unshuffledIndex=" + unshuffledIndex +
                    ", shuffledIndex=" + shuffledIndex +
                    ", currentItem=" + currentItem +
                    ", shuffled=" + shuffled +
                    ", fetchingCurrent=" + fetchingCurrent +
                    ", fetchingUpcomingCount=" + fetchingUpcomingCount +
                    ", fetchingPreviousCount=" + fetchingPreviousCount +
                    ", invalidate=" + invalidate +
                    ", suspend=" + suspend +
                    '}';
        }
    }
}
