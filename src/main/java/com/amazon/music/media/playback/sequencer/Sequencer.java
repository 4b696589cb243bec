package com.amazon.music.media.playback.sequencer;

import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.ratings.RatingsProvider;
import com.amazon.music.media.playback.util.MetricsTimer;

import java.util.EnumSet;
import java.util.List;

/**
 * An interface for getting and setting what is playing, and what will play next.
 */
public interface Sequencer {
    /**
     * Adds a {@code SequencerListener} to the list of listeners to be notified about changes to this
     * {@code Sequencer}.
     *
     * @param listener the listener to add
     */
    public void addSequencerListener(final SequencerListener listener);

    /**
     * Returns true if the current item might be loaded. If it returns true an undetermined amount of time
     * later getCurrentItem may return different behavior, if the item previously returned null.
     * @return true if the current item may be loaded.
     */
    public boolean canFetchCurrentMediaItem();

    /**
     * Returns true if more items before the current index may be loaded.  If it returns true an undetermined
     * amount of time later this Sequencer might have loaded previous items.
     *
     * @return true if more previous items may be loaded, otherwise false.
     */
    public boolean canFetchPreviousMediaItems();

    /**
     * Returns true if more items in front of the current index may be loaded.  If it returns true an undetermined
     * amount of time later this Sequencer might have loaded more upcoming items.
     *
     * @return true if more upcoming items may be loaded.
     */
    public boolean canFetchUpcomingMediaItems();

    /**
     * Whether shuffling will mean something to the queue or not.
     *
     * @return Whether shuffling will mean anything to this Sequencer.
     */
    public boolean canShuffle();

    /**
     * True, if skipping to the next item should not result in any unexpected consequences. False, otherwise. This does
     * not determine anything about the ability to skip to a previous or future item, merely whether or not the
     * actual "skip" operation may take place without any side-effects.
     * @return Returns true, if skipping to the next item will not result in any unexpected consequences.
     */
    public boolean canSkipNext();

    /**
     * Returns true if the current item can be skipped to the previous one in the queue.
     * @return true if skipping is enabled and a previous item exists
     */
    public boolean canSkipPrevious();

    /**
     * Whether or not this sequencer supports moving to a specific index in the queue without skipping by one-step
     * increments.
     */
    public boolean canSkipToIndex();

    /**
     * Fetches the current MediaItem.  If the implementation can not fetch the item immediately, it will not
     * do de-duping of fetch requests.  Therefore, it's the caller's responsibility to not spam this method.
     */
    void fetchCurrentMediaItem();

    /**
     * Asks the Sequencer to fetch at least {@code vicinity} items before the current position, in the queue.
     * @param vicinity the amount of items before the current position to try to fetch
     */
    public void fetchPreviousMediaItems(final int vicinity);

    /**
     * Asks the Sequencer to fetch at least {@code vicinity} items in front of the current position, in the queue.
     *
     * @param vicinity the amount of items in front of the current position to try to fetch
     */
    public void fetchUpcomingMediaItems(final int vicinity);

    /**
     * Gets the set of repeat modes supported by this sequencer.
     * @return The set of all repeat modes supported by this sequencer.
     */
    public EnumSet<RepeatMode> getAvailableRepeatModes();

    /**
     * Gets the current index in this sequencer.
     *
     * @return The current index managed by this sequencer.
     */
    public int getCurrentIndex();

    /**
     * Gets the item at the current index.
     * @return the item being played
     */
    public MediaItem getCurrentMediaItem();

    /**
     * @return MediaCollectionInfo associated with the current media item, null if a mediaItem is not currently loaded
     */
    public MediaCollectionInfo getMediaCollectionInfo();

    /**
     * Gets the item at the provided index.  Note that this is not related to the current index.  In simpler terms,
     * this is a getter method.  If the item does not exist (for example, if position is negative or larger than
     * the maximum specified in the SequencerInfo) but is not after the end of the queue, null should be returned.
     *
     * @param index the index to get.  This must be a value from {@code 0} to {@code maxSize - 1}.
     * @return the item at the provided index
     */
    public MediaItem getMediaItem(int index);

    /**
     * Get a timer for collecting metrics. This will always return the same timer for the same identifier.  Once you
     * are complete collecting a metric you may stop the timer using <code>timer.stop()</code>.  Note that
     * if the timer does not exist or cannot be returned, you will still receive a non-null object but no
     * metrics will be reported.  This allows you to call any methods on this object without an additional
     * null check.
     *
     * @param tag the tag associated with the operation being timed.  Broad tag names need to be avoided.
     * @return a metrics timer.
     */
    MetricsTimer getMetricsTimer(String tag);

    /**
     * Gets the maximum size of the queue.  Here are the possible meanings of the return value:
     * <ul>
     *     <li>If the queue is infinite (it can handle calls to {@link com.amazon.music.media.playback.queue.MediaQueue#setCurrentItem(int)}
     *          for any value) or if the number of items is really large, return -1.</li>
     *     <li>Otherwise, return the logical maximum for {@link Sequencer#setCurrentIndex(int, ChangeReason)}.</li>
     * </ul>
     *
     * It's important to note that these size changes can happen in other Sequencer callbacks.  In particular, getting
     * an item or setting the current index might cause this value to change.
     * @return The number of expected items in this sequencer, or -1 if the number of items is unknown/infinite.
     */
    public int getNumMediaItems();

    /**
     * Gets a list of items before the specified index (current index - n, where n is the next item before current)
     *
     * If fewer than 'howMany' items exist behind this index, returns
     * all the items that do exist.
     * For Example, with a queue of 5 items with indices 0, 1, 2, 3, 4:
     * - Calling getPreviousMediaItems(7) when the current index is 4, will return items at indices 3, 2, 1, 0.
     *
     * @param howMany number of previous items to return - should be a positive number.
     * @return a list of items that precede the current index
     */
    public List<MediaItem> getPreviousMediaItems(final int howMany);

    /**
     * Get the ratings provider for the current context
     *
     * @return the ratings provider associated with the current context
     */
    public RatingsProvider getRatingsProvider();

    /**
     * Gets the current {@link RepeatMode}.
     * @return The current {@link RepeatMode} being used by this Sequencer.
     */
    public RepeatMode getRepeatMode();

    /**
     * Gets whether or not this Sequencer can currently skip to the next item.
     *
     * @return An ActionAvailability indicating whether or not the Sequencer can currently skip.
     */
    public ActionAvailability getSkipNextAvailability();

    /**
     * Returns the original unshuffled index corresponding to the provided index.
     * @param index The index in the shuffle map.
     * @return The index in the unshuffled map.
     */
    public int getUnshuffledIndex(int index);

    /**
     * Gets a list of items following the current one.
     * Note that this does not really make sense for
     * item based queue.
     *
     * The number of items returned may be smaller than "howMany",
     * and may include fewer items than expected due to repeating of
     * the queue (e.g. during repeat one, getUpcomingMediaItems(6) returns
     * a list with only 1 item -- the current item)
     *
     * @param howMany The number of upcoming items to return.
     * @return Returns a list of items supplied by this sequencer
     */
    public List<MediaItem> getUpcomingMediaItems(final int howMany);

    /**
     * Returns the size of the vicinity that is expected to be fetched upcoming.
     */
    public int getUpcomingPreviewSize();

    /**
     * Moves this sequencer to the beginning, or first position in its queue*.
     *
     * *What "first" means is a compromise between shuffled and unshuffled queues. For shuffled queues, we will shuffle
     * a new order and advance to the start of the newly shuffled order. For non-shuffled queues, this explicitly
     * advances to index zero (0).
     *
     * @param reason the reason for advancing.
     */
    public void goToBeginning(final ChangeReason reason);

    /**
     * Returns the index of the provided item, or -1 if the item is not in the queue.
     */
    public int indexOf(final MediaItem mediaItem);

    /**
     * @return {@code true} if the current position is after the end of the queue, otherwise {@code false}.
     */
    boolean isAfterEnd();

    /**
     * @return true if the current position is at the beginning of the queue
     */
    public boolean isAtBeginning();

    /**
     * Returns true if the current queue is currently being fetched.  Note that this does not block the UI thread.
     * This boolean only becomes accurate once {@link #fetchCurrentMediaItem} has been called
     *
     * @return true if the media item is currently being fetched, false otherwise.
     */
    public boolean isFetchingCurrentMediaItem();

    /**
     * Returns true if the previous queue is currently being fetched.  Note that this does not block the UI thread.
     * This boolean only becomes accurate once {@link #fetchPreviousMediaItems} has been called
     *
     * @return true if the media item is currently being fetched, false otherwise.
     */
    public boolean isFetchingPreviousMediaItems();

    /**
     * Returns true if the upcoming queue is currently being fetched.  Note that this does not block the UI thread.
     * This boolean only becomes accurate once {@link #fetchUpcomingMediaItems} has been called
     *
     * @return true if the media item is currently being fetched, false otherwise.
     */
    public boolean isFetchingUpcomingMediaItems();

    /**
     * Returns true if this queue is index based, false if it's item based.
     * @return true if this queue is index based
     */
    public boolean isIndexBased();

    /**
     * Returns a boolean value if this queue is for live stream.
     * @return true if the queue is for live stream.
     */
    public boolean isLive();

    /**
     * Returns whether or not this Sequencer is currently shuffled.
     * @return whether or not this Sequencer is currently shuffled.
     */
    public boolean isShuffled();

    /**
     * Notifies other listeners that the Info object provided by this Sequencer may have changed.
     */
    public void notifySequencerInfoChanged();

    /**
     * Gets the MediaItem at the specified offset from the current position, but does not advance
     * the current position.
     * This method does not trigger loading of additional items.
     *
     * @param offset the offset from the current position
     * @return The MediaItem at the specified offset, or null if not available
     */
    public MediaItem peek(final int offset);

    /**
     * Removes a {@code SequencerListener} from the list of listeners to be notified about changes to this
     * {@code Sequencer}.
     *
     * @param listener the listener to remove
     */
    public void removeSequencerListener(final SequencerListener listener);

    /**
     * Attempts to set the current index.
     *
     * @param index the desired index to return.
     * @param reason The reason for the index change.
     */
    public void setCurrentIndex(final int index, final ChangeReason reason);

    /**
     * Sets this Sequencer to the indicated RepeatMode.  This is akin to pressing the "Repeat 1" / "Don't Repeat"
     * buttons.
     * @param repeatMode the repeat mode to use
     */
    public void setRepeatMode(final RepeatMode repeatMode);

    /**
     * Sets whether or not this Sequencer's queue should be shuffled.
     * @param shuffled Whether or not shuffling should be enabled for this Sequencer.
     */
    public void setShuffled(final boolean shuffled, final boolean shuffleNow);

    /**
     * Skip a queue ahead.
     *
     * @param advanceBy the distance to advance. Negative values skip backwards.
     * @param reason  The reason for the advance.
     * @return The resulting MediaItem after advancing in the queue.
     */
    public MediaItem skip(final int advanceBy, final ChangeReason reason);
}
