/*
 * Presents a source sequencer with items that fail shouldInclude hidden, which by default means
 * items the access policy says cannot play. Each peek or skip goes through toSourceSkips, which
 * walks the source with peek to turn a count of included items into a count of raw source steps;
 * fromSourceSkips maps the other way. While walking, toSourceSkips records in foundBeginning and
 * foundEnd when a boundary has been proven, and the fetch queries use those flags. Positions have
 * no index, so the index methods return -1 or null. filterChanged clears both flags whenever the
 * filter changes.
 */
package com.amazon.music.media.playback.sequencer.impl;

import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.access.MediaAccessPolicy;
import com.amazon.music.media.playback.ratings.RatingsProvider;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.SequencerListener;
import com.amazon.music.media.playback.util.MetricsTimer;
import com.amazon.music.media.playback.util.StrictMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * A Sequencer wrapper that filters out media items based on some criteria.
 * By default this filters out items which are unavailable but subclasses can change what criteria are filtered.
 */
public class FilteredSequencer implements Sequencer {

    private Sequencer source;
    private MediaAccessPolicy accessPolicy;

    /**
     * Set by toSourceSkips once a walk proves no included item lies before or after the current
     * one. Cleared only by filterChanged.
     */
    private boolean foundBeginning;
    private boolean foundEnd;

    public FilteredSequencer(Sequencer source, MediaAccessPolicy accessPolicy) {
        this.source = Validate.notNull(source);
        this.accessPolicy = Validate.notNull(accessPolicy);
    }

    /**
     * Collects the filtered items in the given direction using peek().
     */
    private List<MediaItem> getItems(int count, int delta) {
        // A zero count returns an empty list at once, and a negative count is limited only by the
        // break conditions.
        List<MediaItem> items = new ArrayList<>(count > 0 ? count : 8);
        int added = 0;
        int skipped = 0;
        // Backward walks at the start return the current item from peek, because toSourceSkips
        // then yields 0, so comparing with currentItem stops the walk.
        MediaItem lastItem = getCurrentMediaItem(), currentItem = lastItem;
        while (added != count) {
            skipped += delta;
            // skipped grows by one filtered step each pass, e.g. -1, -2, -3 for previous items, so
            // each peek goes one included item further from the current one.
            MediaItem nextItem = peek(skipped);
            // Stop at the end or when an already seen item (including the current item) comes back.
            if (nextItem == null || nextItem == lastItem || nextItem == currentItem) break;
            items.add(nextItem);
            added++;
            lastItem = nextItem;
        }
        if (delta < 0) {
            // Backward results are gathered nearest first, so reversing puts them in play order.
            Collections.reverse(items);
        }

        return items;
    }

    private MediaItem peekNoWrap(int skipCount) {
        // Switching the source to REPEAT_NONE stops peek from wrapping, and the finally block
        // restores the caller's mode even if skip throws.
        RepeatMode repeatMode = source.getRepeatMode();
        source.setRepeatMode(RepeatMode.REPEAT_NONE);
        try {
            return skip(skipCount, true, null);
        } finally {
            source.setRepeatMode(repeatMode);
        }
    }

    /**
     * Skip items from the source Sequencer and return the next available item if it exists.
     */
    private MediaItem skip(int skipCount, boolean peek, ChangeReason changeReason) {
        MediaItem item = peek ? source.peek(toSourceSkips(skipCount)) : source.skip(toSourceSkips(skipCount), changeReason);
        // toSourceSkips may land on an excluded item at the limits.
        return item == null || !shouldInclude(item) ? null : item;
    }

    @Override
    public void addSequencerListener(SequencerListener listener) {
        source.addSequencerListener(listener);
    }

    @Override
    public boolean canFetchCurrentMediaItem() {
        // If the source has no current item, the answer comes from the source. An included item
        // needs no fetch, and an excluded one can only be replaced from upcoming items.
        MediaItem currentItem = source.getCurrentMediaItem();
        if (currentItem == null) {
            return source.canFetchCurrentMediaItem();
        }
        if (shouldInclude(currentItem)) {
            return false;
        }
        return canFetchUpcomingMediaItems();
    }

    @Override
    public boolean canFetchPreviousMediaItems() {
        return !foundBeginning && source.canFetchPreviousMediaItems();
    }

    @Override
    public boolean canFetchUpcomingMediaItems() {
        return !foundEnd && source.canFetchUpcomingMediaItems();
    }

    @Override
    public boolean canShuffle() {
        return source.canShuffle();
    }

    @Override
    public boolean canSkipNext() {
        return source.canSkipNext();
    }

    @Override
    public boolean canSkipPrevious() {
        return source.canSkipPrevious();
    }

    @Override
    public boolean canSkipToIndex() {
        return source.canSkipToIndex();
    }

    @Override
    public void fetchCurrentMediaItem() {
        MediaItem currentItem = source.getCurrentMediaItem();
        if (currentItem == null) {
            source.fetchCurrentMediaItem();
        } else if (!shouldInclude(currentItem)) {
            // The current item is filtered out, so fetch upcoming items to find an included one.
            source.fetchUpcomingMediaItems(16);
        }
    }

    @Override
    public void fetchPreviousMediaItems(int maxItems) {
        source.fetchPreviousMediaItems(maxItems);
    }

    @Override
    public void fetchUpcomingMediaItems(int maxItems) {
        source.fetchUpcomingMediaItems(maxItems);
    }

    /**
     * Subclasses should call this when the filter being used here changes.
     */
    protected void filterChanged() {
        // Boundaries proven under the old filter may move, so both flags go back to unknown before
        // listeners are told.
        foundBeginning = false;
        foundEnd = false;

        source.notifySequencerInfoChanged();
    }

    /**
     * Walks the source raw step by raw step and counts the included items passed. For example,
     * with the current item included and offsets +1 excluded, +2 included, +3 excluded, 3 source
     * steps give 1 and then 2 from the final adjustment.
     */
    public int fromSourceSkips(int sourceSkips) {
        int direction = sourceSkips > 0 ? 1 : sourceSkips < 0 ? -1 : 0;

        // A null current item starts the walk as if the last position seen was filtered.
        boolean lastFiltered = getCurrentMediaItem() == null;
        boolean foundIncluded = !lastFiltered;
        boolean reachedEnd = false;
        int unfilteredSkips = 0;
        int skips = 0;
        while (sourceSkips != 0) {
            unfilteredSkips += direction;
            sourceSkips -= direction;
            MediaItem nextItem = source.peek(unfilteredSkips);
            if (nextItem == null) {
                reachedEnd = true;
                break;
            }
            if (shouldInclude(nextItem)) {
                skips += direction;
                lastFiltered = false;
                foundIncluded = true;
            } else {
                lastFiltered = true;
            }
        }

        // Count one more step when the walk ended past the last included item.
        if (foundIncluded && (reachedEnd || lastFiltered)) {
            skips += direction;
        }
        return skips;
    }

    @Override
    public EnumSet<RepeatMode> getAvailableRepeatModes() {
        return source.getAvailableRepeatModes();
    }

    @Override
    public int getCurrentIndex() {
        return -1;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        // If the source's current item is excluded, this moves the source forward to the next
        // included item with MEDIA_ITEM_FILTERED. Reading the current item can therefore change
        // the source position, and it yields null if no included item is found.
        MediaItem currentItem = source.getCurrentMediaItem();
        if (currentItem != null && !shouldInclude(currentItem)) {
            return skip(1, ChangeReason.MEDIA_ITEM_FILTERED);
        }
        return currentItem;
    }

    public final MediaAccessPolicy getMediaAccessPolicy() {
        return accessPolicy;
    }

    @Override
    public MediaCollectionInfo getMediaCollectionInfo() {
        return source.getMediaCollectionInfo();
    }

    @Override
    public MediaItem getMediaItem(int index) {
        return null;
    }

    @Override
    public MetricsTimer getMetricsTimer(String nativeName) {
        return source.getMetricsTimer(nativeName);
    }

    @Override
    public int getNumMediaItems() {
        return -1;
    }

    @Override
    public List<MediaItem> getPreviousMediaItems(int maxItems) {
        return getItems(maxItems, -1);
    }

    @Override
    public RatingsProvider getRatingsProvider() {
        return source.getRatingsProvider();
    }

    @Override
    public RepeatMode getRepeatMode() {
        return source.getRepeatMode();
    }

    @Override
    public ActionAvailability getSkipNextAvailability() {
        return source.getSkipNextAvailability();
    }

    @Override
    public int getUnshuffledIndex(int index) {
        return -1;
    }

    @Override
    public List<MediaItem> getUpcomingMediaItems(int maxItems) {
        return getItems(maxItems, 1);
    }

    @Override
    public int getUpcomingPreviewSize() {
        return source.getUpcomingPreviewSize();
    }

    @Override
    public void goToBeginning(ChangeReason changeReason) {
        source.goToBeginning(changeReason);
    }

    @Override
    public int indexOf(MediaItem item) {
        return -1;
    }

    @Override
    public boolean isAfterEnd() {
        // With no current item, the view is treated as past the end only when no included item can
        // still be fetched.
        return source.isAfterEnd() || getCurrentMediaItem() == null && !canFetchCurrentMediaItem();
    }

    @Override
    public boolean isAtBeginning() {
        // At the first included item, a non-wrapping peek back returns the current item itself.
        // That result, with no earlier items left to fetch, also counts as the beginning.
        return source.isAtBeginning() || peekNoWrap(-1) == getCurrentMediaItem() && !canFetchPreviousMediaItems();
    }

    @Override
    public boolean isFetchingCurrentMediaItem() {
        MediaItem currentItem = source.getCurrentMediaItem();
        if (currentItem == null) {
            return source.isFetchingCurrentMediaItem();
        }
        if (shouldInclude(currentItem)) {
            return false;
        }
        return source.isFetchingUpcomingMediaItems();
    }

    @Override
    public boolean isFetchingPreviousMediaItems() {
        return !foundBeginning && source.isFetchingPreviousMediaItems();
    }

    @Override
    public boolean isFetchingUpcomingMediaItems() {
        return !foundEnd && source.isFetchingUpcomingMediaItems();
    }

    @Override
    public boolean isIndexBased() {
        return false;
    }

    @Override
    public boolean isLive() {
        return source.isLive();
    }

    @Override
    public boolean isShuffled() {
        return source.isShuffled();
    }

    @Override
    public void notifySequencerInfoChanged() {
        source.notifySequencerInfoChanged();
    }

    @Override
    public MediaItem peek(int skipCount) {
        return skip(skipCount, true, null);
    }

    @Override
    public void removeSequencerListener(SequencerListener listener) {
        source.removeSequencerListener(listener);
    }

    @Override
    public void setCurrentIndex(int index, ChangeReason changeReason) {
        // Index 0 is the only index that can be mapped, to the source's start. Any other index
        // raises an error in strict mode and is otherwise ignored.
        if (index == 0) {
            source.goToBeginning(changeReason);
        } else {
            StrictMode.crashIfStrict("Index not supported for " + this);
        }
    }

    public final void setMediaAccessPolicy(MediaAccessPolicy newPolicy) {
        // Validate.notNull throws NullPointerException for a null policy. Assigning the same
        // instance again skips filterChanged.
        if (this.accessPolicy != Validate.notNull(newPolicy)) {
            this.accessPolicy = newPolicy;
            filterChanged();
        }
    }

    @Override
    public void setRepeatMode(RepeatMode repeatMode) {
        source.setRepeatMode(repeatMode);
    }

    @Override
    public void setShuffled(boolean shuffled, boolean reshuffle) {
        source.setShuffled(shuffled, reshuffle);
    }

    /**
     * Subclasses can override this to change the criteria for inclusion. All included items are presented to the user.
     */
    public boolean shouldInclude(MediaItem item) {
        return accessPolicy.getMediaAccess(item.getMediaAccessInfo()).canPlay();
    }

    @Override
    public final MediaItem skip(int skipCount, ChangeReason changeReason) {
        return skip(skipCount, false, changeReason);
    }

    public int toSourceSkips(int skips) {
        // When the current item is filtered out, the source is positioned on an excluded item.
        boolean currentShouldInclude = source.getCurrentMediaItem() != null && shouldInclude(source.getCurrentMediaItem());

        int direction = skips > 0 ? 1 : skips < 0 ? -1 : 0;

        // With an excluded current item and a forward skip, starting at -1 makes a boundary hit
        // return 0. Skip then finds the source on that excluded item and returns null.
        int lastIncludedSkips = !currentShouldInclude && skips > 0 ? -1 : 0;
        int neatLimit = 50_000;
        // Caps how many excluded items in a row are passed before giving up, and the cap resets
        // after each included item. For example, with the current item included, offsets +1
        // excluded and +2, +3 included, skips=2 gives 3 raw steps.
        int neatCountdown = neatLimit + (currentShouldInclude ? 0 : -1);
        MediaItem lastNextItem = null;
        int remaining = skips;
        int unfilteredSkips = 0;
        while (remaining != 0) {
            unfilteredSkips += direction;
            MediaItem nextItem = source.peek(unfilteredSkips);
            if (nextItem == null || !shouldInclude(nextItem)) {
                // A null peek or an exhausted countdown is a boundary. Forward, it returns one
                // step past the last included item, which lands on an excluded or missing item.
                if (nextItem == null || --neatCountdown < 0) {
                    if (skips < 0) {
                        // A countdown stop proves the beginning. A null item proves it only if no
                        // more previous items can be fetched, and otherwise the result points one
                        // step further back.
                        foundBeginning = nextItem != null || !source.canFetchPreviousMediaItems();
                        if (!foundBeginning) {
                            lastIncludedSkips--;
                        }
                        return lastIncludedSkips;
                    }
                    foundEnd = nextItem != null || !source.canFetchUpcomingMediaItems();
                    return lastIncludedSkips + 1;
                }
                if (nextItem == lastNextItem) { // next/prev limit reached
                    if (skips < 0) {
                        foundBeginning = true;
                        return lastIncludedSkips;
                    }
                    foundEnd = true;
                    return lastIncludedSkips + 1;
                }
            } else {
                remaining -= direction;
                neatCountdown = neatLimit;
                lastIncludedSkips = unfilteredSkips;
            }
            lastNextItem = nextItem;
        }
        return unfilteredSkips;
    }
}
