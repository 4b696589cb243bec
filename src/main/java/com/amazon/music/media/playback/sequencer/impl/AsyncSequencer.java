/*
 * Keeps a window of queue items in step with a SequencerDataRequestHandler that loads data on a
 * background executor. Public calls such as the fetch methods, setCurrentIndex, invalidate and
 * shuffle changes write the wanted state into stateRequest under lock and call request().
 * request() queues at most one requestRunnable at a time. That runnable copies stateRequest into
 * activeRequest, calls handleRequest off the main thread and retries while shouldAbandonResult
 * holds. It then posts resultRunnable to the main thread, which merges sequenceData into a new
 * SequencerInfo through processResult and requests again when hasMoreToProcess. suspend and resume
 * let a background caller stop this loop and have the handler produce a result on the main thread
 * instead.
 */
package com.amazon.music.media.playback.sequencer.impl;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.sequencer.IndexedSequencerBase;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncSequencer extends IndexedSequencerBase {
    private static final Logger logger = LoggerFactory.getLogger("AsyncSequencer");

    /**
     * Guards stateRequest, activeRequest, requestPending and otherOrder, and is the monitor
     * suspend() waits on until the request loop stops.
     */
    private final Object lock = new Object();

    /**
     * What callers want now. Fetch counts only grow until prepareActiveStateRequest hands them to
     * activeRequest and resets them, so anything asked after the handoff shows up as a new demand.
     */
    private final SequencerDataRequestHandler.StateRequest stateRequest =
            new SequencerDataRequestHandler.StateRequest();
    /**
     * Snapshot of stateRequest passed to the handler for the request in flight; its suspend flag
     * is how the request loop tells suspend() that it has stopped.
     */
    private final SequencerDataRequestHandler.StateRequest activeRequest =
            new SequencerDataRequestHandler.StateRequest();

    /**
     * Parallel to the queue: entry i holds, for the item at queueStart + i, its index in the
     * opposite ordering (the unshuffled index while shuffled, and the reverse). A null or negative
     * entry means unknown.
     */
    private final List<Integer> otherOrder = new ArrayList<>();
    private final Executor requestExecutor = ThreadUtils.createBackgroundExecutor(getClass()
            .getSimpleName() + "-Request");

    private SequencerDataRequestHandler requestHandler;
    private SequencerDataRequestHandler.SequenceData sequenceData;

    /**
     * Set by request() and cleared by resultRunnable or resume(), so repeated request() calls
     * before the result arrives queue no extra runnables.
     */
    private boolean requestPending;
    /**
     * Non-null only while handleRequest runs, so suspend() can detect being called from inside it.
     */
    private Thread requestThread;

    protected AsyncSequencer(final boolean canShuffle){
        super(canShuffle);
        this.info.setCanShuffle(true);
    }

    /**
     * Linear search from an other-order index back to a position in the current order. Example:
     * queueStart 10 and otherOrder [5, 7, 2]; otherIndex 7 matches i = 1 and returns 11. Returns
     * -1 when the index is not in the window.
     */
    private int getCurrentOrderIndex(final int otherIndex) {
        for (int i = 0 , e = otherOrder.size(); i < e; i++) {
            final Integer otherPos = otherOrder.get(i);
            if (otherPos != null && otherPos.intValue() == otherIndex) {
                return info.getQueueStartPosition() + i;
            }
        }

        return -1;
    }

    /**
     * Inverse of getCurrentOrderIndex: with queueStart 10 and otherOrder [5, 7, 2], index 11 reads
     * slot 1 and gives 7. Indexes outside the window, and null or negative entries, give -1.
     */
    private int getOtherOrderIndex(final int index) {
        final int queueStartPosition = info.getQueueStartPosition();
        if (index < queueStartPosition || index >= queueStartPosition + otherOrder.size()) {
            return -1;
        }
        final Integer otherPos = otherOrder.get(index - queueStartPosition);
        return (otherPos == null || otherPos < 0) ? -1 : otherPos.intValue();
    }

    private void request() {
        synchronized (lock) {
            // A runnable is already queued or running; it reads the latest stateRequest when it
            // next loops, so this call is merged into it.
            if (requestPending) {
                return;
            }
            requestPending = true;
            requestExecutor.execute(requestRunnable);
        }
    }

    /**
     * Updates the canLoadMore and canLoadPrevious flags of the given info.
     *
     * @param ret the new SequencerInfo that is about to be used
     */
    private void updateCanLoadMore(final SequencerInfo ret) {
        final int current = ret.getCurrentPosition();
        final int maxPos = ret.getMaximumPosition();
        final int queueStart = ret.getQueueStartPosition();
        final List<MediaItem> workQueue = ret.getQueue();

        // More can load when the maximum is unknown (negative) or the loaded queue ends before it.
        // Example: maxPos 50 and a queue end of 40 give true.
        boolean canLoadMore = maxPos < 0 || getQueueEnd() < maxPos;
        if (!canLoadMore && current >= 0) {
            // The current position lies before the loaded window, so the current item itself has
            // not been loaded.
            if (current < queueStart) {
                canLoadMore = true;
            } else {
                // Check to see if there are any null entries in the queue after the current
                // position.
                final int listEnd = workQueue.size();
                // Converts the absolute position into a list index, then scans to the end of the
                // window for unloaded slots.
                int i = current - queueStart;
                while (i < listEnd) {
                    if (workQueue.get(i) == null) {
                        canLoadMore = true;
                        break;
                    }
                    i++;
                }
            }
        }
        ret.setCanLoadMore(canLoadMore);
        // Earlier items may exist when the window does not start at 0, when nothing is loaded, or
        // when the current position lies past the window.
        boolean canLoadPrevious = queueStart > 0 || workQueue.isEmpty();
        canLoadPrevious = canLoadPrevious ||
                (current > getQueueEnd());
        if (!canLoadPrevious) {
            // check to see if there are any null entries before the current position
            for (int i = current - 1; i >= 0; i--) {
                if (workQueue.get(i) == null) {
                    canLoadPrevious = true;
                    break;
                }
            }
        }
        ret.setCanLoadPrevious(canLoadPrevious);
    }

    @Override
    public boolean canFetchPreviousMediaItems() {
        // Needs a position above 0 as well as the flag, since nothing can come before position 0.
        return info.getCurrentPosition() > 0 && info.canLoadPrevious();
    }

    @Override
    public void fetchCurrentMediaItem() {
        synchronized (lock) {
            // Asks only once, and only when no item is known from the queue or from
            // stateRequest.currentItem.
            if (!stateRequest.fetchingCurrent && getCurrentMediaItem() == null) {
                stateRequest.fetchingCurrent = true;
                request();
            }
        }
    }

    @Override
    public void fetchPreviousMediaItems(final int count) {
        synchronized (lock) {
            // Counts only rise: with 5 already pending, a call for 3 adds nothing and schedules no
            // request, while a call for 8 raises the count and schedules one.
            if (stateRequest.fetchingPreviousCount < count) {
                stateRequest.fetchingPreviousCount = count;
                request();
            }
        }
    }

    @Override
    public void fetchUpcomingMediaItems(final int count) {
        synchronized (lock) {
            if (stateRequest.fetchingUpcomingCount < count) {
                stateRequest.fetchingUpcomingCount = count;
                request();
            }
        }
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        // An item given by invalidate or a shuffle change wins over the queue contents, so it can
        // be shown before the queue loads.
        return stateRequest.currentItem != null ? stateRequest.currentItem : super
                .getCurrentMediaItem();
    }

    public int getShuffledIndex(final int currentIndex) {
        synchronized (lock) {
            // A pending, explicitly set index pair answers first. Otherwise, while shuffled,
            // currentIndex is treated as an unshuffled index and its slot in the window is found;
            // while unshuffled, the window maps it to its shuffled index.
            if (currentIndex == stateRequest.unshuffledIndex && stateRequest.shuffledIndex >= 0) {
                return stateRequest.shuffledIndex;
            }

            return isShuffled() ? getCurrentOrderIndex(currentIndex) : getOtherOrderIndex
                    (currentIndex);
        }
    }

    @Override
    public int getUnshuffledIndex(final int currentIndex) {
        synchronized (lock) {
            // Mirror of getShuffledIndex, with the two lookups swapped for the current ordering.
            if (currentIndex == stateRequest.shuffledIndex && stateRequest.unshuffledIndex >= 0) {
                return stateRequest.unshuffledIndex;
            }

            return isShuffled()
                    ? getOtherOrderIndex(currentIndex)
                    : getCurrentOrderIndex(currentIndex);
        }
    }

    /**
     * Returns whether more requests need to be made while being processed.
     *
     * @return whether more requests need to be made
     */
    protected boolean hasMoreToProcess() {
        // Called by resultRunnable after processResult has folded the delivered data into
        // stateRequest. Each check asks whether stateRequest still wants something that neither
        // the request in flight nor the delivered sequenceData covered.
        if (sequenceData.partialResult) {
            return true;
        }

        if (stateRequest.suspend && !activeRequest.suspend) {
            return true;
        }

        // Both comparisons are needed: a count already handed to activeRequest, or one already
        // answered by sequenceData, must not trigger another round.
        if (stateRequest.fetchingUpcomingCount > activeRequest.fetchingUpcomingCount
                && stateRequest.fetchingUpcomingCount > sequenceData.fetchingUpcomingCount) {
            return true;
        }

        if (stateRequest.fetchingPreviousCount > activeRequest.fetchingPreviousCount
                && stateRequest.fetchingPreviousCount > sequenceData.fetchingPreviousCount) {
            return true;
        }

        if (stateRequest.fetchingCurrent && !activeRequest.fetchingCurrent
                && !sequenceData.fetchingCurrent) {
            return true;
        }

        if (stateRequest.shuffledIndex >= 0
                && stateRequest.shuffledIndex != sequenceData.shuffledIndex) {
            return true;
        }

        if (stateRequest.unshuffledIndex >= 0
                && stateRequest.unshuffledIndex != sequenceData.unshuffledIndex) {
            return true;
        }

        return false;
    }

    /**
     * Reports state changes that make the in-flight request stale: a suspend, a current-item fetch
     * that was not handed over, or an index that differs from the one in flight. It also covers
     * every case of shouldAbandonResult.
     */
    protected boolean hasUrgentRequest() {
        if (stateRequest.suspend) {
            return true;
        }

        if (stateRequest.fetchingCurrent && !activeRequest.fetchingCurrent) {
            return true;
        }

        if (stateRequest.unshuffledIndex >= 0 &&
                stateRequest.unshuffledIndex != activeRequest.unshuffledIndex) {
            return true;
        }

        if (stateRequest.shuffledIndex >= 0 &&
                stateRequest.shuffledIndex != activeRequest.shuffledIndex) {
            return true;
        }

        return shouldAbandonResult();
    }

    /**
     * Invalidates the current request/result.
     */
    public void invalidate(final int unshuffledIndex, final int shuffledIndex,
                           final boolean autoShuffle, final MediaItem currentItem) {
        // Resets the shown queue at once and then requests the new position. Example: autoShuffle
        // true, shuffledIndex 3, unshuffledIndex 8 and an item given: the queue becomes that
        // single item at position 3, and otherOrder becomes [8].
        logger.debug("invalidate(" + unshuffledIndex + ", " + shuffledIndex + ", " + autoShuffle +
                ", " + currentItem + ")");

        // Reset the current sequencer info immediately
        final SequencerInfo info = copySequencerInfo();
        // A maximum of -1 marks the length as unknown, so updateCanLoadMore treats more as
        // loadable.
        info.setMaximumPosition(-1);
        info.setShuffled(autoShuffle);
        final int index = autoShuffle ? shuffledIndex : unshuffledIndex;
        if (index >= 0) {
            info.setCurrentPosition(index);
        }
        info.setCanLoadPrevious(info.getCurrentPosition() > 0);
        info.setCanLoadMore(true);
        info.getQueue().clear();
        otherOrder.clear();
        if (currentItem != null) {
            info.getQueue().add(currentItem);
            final int curPos = info.getCurrentPosition();
            info.setQueueStartPosition(curPos);
            // Math.max turns any negative index, including -2, into -1, the value the lookup
            // methods read as unknown.
            final int otherPos = Math.max(-1, autoShuffle ? unshuffledIndex : shuffledIndex);
            otherOrder.add(otherPos);
        } else {
            info.setQueueStartPosition(0);
        }
        setSequencerInfo(info);

        // Request the new position
        synchronized (lock) {
            // Setting invalidate makes shouldAbandonResult true, so a result for the old sequence
            // is discarded. The fetch counts are zeroed so demands made for the old sequence do
            // not carry over.
            stateRequest.invalidate = true;
            stateRequest.unshuffledIndex = unshuffledIndex;
            stateRequest.shuffledIndex = shuffledIndex;
            stateRequest.shuffled = autoShuffle;
            stateRequest.currentItem = currentItem;
            stateRequest.fetchingCurrent = false;
            stateRequest.fetchingPreviousCount = 0;
            stateRequest.fetchingUpcomingCount = 0;
            request();
        }
    }

    @Override
    public boolean isFetchingCurrentMediaItem() {
        synchronized (lock) {
            return stateRequest.fetchingCurrent;
        }
    }

    @Override
    public boolean isFetchingPreviousMediaItems() {
        synchronized (lock) {
            return stateRequest.fetchingPreviousCount > 0;
        }
    }

    @Override
    public boolean isFetchingUpcomingMediaItems() {
        synchronized (lock) {
            return stateRequest.fetchingUpcomingCount > 0;
        }
    }

    @Override
    protected void onShuffledChanged(final boolean shuffled) {
        synchronized (lock) {
            if (!shuffled) {
                stateRequest.currentItem = null;
            } else if (stateRequest.currentItem == null) {
                stateRequest.currentItem = getCurrentMediaItem();
            }
            stateRequest.shuffled = isShuffled();
            stateRequest.invalidate = true;
            info.getQueue().clear();
            otherOrder.clear();
            // In the shuffled ordering the current item is placed at index 0. A -2 unshuffled
            // index makes shouldAbandonResult true until prepareActiveStateRequest turns it into
            // -1.
            if (stateRequest.shuffled) {
                stateRequest.shuffledIndex = 0;
                if (!shuffled) {
                    stateRequest.unshuffledIndex = -2;
                } else if (stateRequest.currentItem != null ||
                        stateRequest.unshuffledIndex >= 0) {
                    // Seeds a one-item window at shuffled position 0, with the known unshuffled
                    // index in otherOrder.
                    info.getQueue().add(stateRequest.currentItem);
                    info.setQueueStartPosition(0);
                    otherOrder.add(stateRequest.unshuffledIndex);
                }
            } else {
                // When shuffle is turned off, playback is placed at unshuffled index 0 and the
                // shuffled index is dropped. Otherwise an unknown index is normalised to -1.
                if (!shuffled) {
                    stateRequest.shuffledIndex = -1;
                    stateRequest.unshuffledIndex = 0;
                } else if (stateRequest.unshuffledIndex < 0) {
                    stateRequest.unshuffledIndex = -1;
                }
                // Seeds a one-item window at the unshuffled position, with the shuffled index in
                // otherOrder.
                if (stateRequest.unshuffledIndex >= 0 &&
                        (stateRequest.currentItem != null || stateRequest.shuffledIndex >= 0)) {
                    info.getQueue().add(stateRequest.currentItem);
                    info.setQueueStartPosition(stateRequest.unshuffledIndex);
                    otherOrder.add(stateRequest.shuffledIndex);
                }
            }
        }
        int index = stateRequest.shuffled ? stateRequest.shuffledIndex : stateRequest
                .unshuffledIndex;
        if (index >= 0) {
            info.setCurrentPosition(index);
        }

        // Flags are recomputed for the seeded window before the request is made and before the
        // base class is told of the change.
        updateCanLoadMore(this.info);

        request();

        super.onShuffledChanged(shuffled);
    }

    /**
     * Updates the active state request object with the appropriate values.
     */
    protected void prepareActiveStateRequest() {
        // Runs under lock before each handler call. The -2 markers reach activeRequest but go back
        // to -1 in stateRequest, so they no longer force abandoning once the request is handed
        // over. The counts and the invalidate flag reset so that only later calls show up as new
        // demands.
        activeRequest.copyFrom(stateRequest);
        if (stateRequest.unshuffledIndex == -2) {
            stateRequest.unshuffledIndex = -1;
        }
        if (stateRequest.shuffledIndex == -2) {
            stateRequest.shuffledIndex = -1;
        }

        stateRequest.fetchingCurrent = false;
        stateRequest.fetchingUpcomingCount = 0;
        stateRequest.fetchingPreviousCount = 0;
        stateRequest.invalidate = false;

    }

    /**
     * Builds a new SequencerInfo from sequenceData, replacing the queue and otherOrder completely,
     * and reconciles stateRequest with what was delivered.
     */
    protected SequencerInfo processResult() {
        if (StrictMode.isStrictMode()) {
            sequenceData.validate();
        }

        final SequencerInfo ret = copySequencerInfo();

        final List<MediaItem> workQueue = ret.getQueue();
        workQueue.clear();
        workQueue.addAll(sequenceData.items);

        otherOrder.clear();
        otherOrder.addAll(sequenceData.otherOrder);

        boolean posChanged;
        int requestedPos = stateRequest.shuffled ? stateRequest.shuffledIndex
                : stateRequest.unshuffledIndex;
        int activePos = activeRequest.shuffled ? activeRequest.shuffledIndex
                : activeRequest.unshuffledIndex;
        int currentPos;
        if (sequenceData.shuffled) {
            currentPos = sequenceData.shuffledIndex;
        } else {
            currentPos = sequenceData.unshuffledIndex;
        }

        final int queueStartPos = sequenceData.startIndex;
        ret.setQueueStartPosition(queueStartPos);

        ret.setMaximumPosition(sequenceData.maxItems);
        ret.setShuffled(sequenceData.shuffled);

        ret.setMediaCollectionInfo(sequenceData.mediaCollectionInfo);

        // The position changed if a caller chose an index after the handoff that matches neither
        // the request in flight nor the delivered data.
        if (stateRequest.shuffledIndex >= 0 && (stateRequest.shuffledIndex !=
                activeRequest.shuffledIndex)
                && stateRequest.shuffledIndex != sequenceData.shuffledIndex ||
                stateRequest.unshuffledIndex >= 0 &&
                        stateRequest.unshuffledIndex != activeRequest.unshuffledIndex &&
                        stateRequest.unshuffledIndex != sequenceData.unshuffledIndex) {
            posChanged = true;
        } else {
            posChanged = false;
        }

        if (posChanged) {
            // The caller's new position stays. Fetch demands from the request in flight are added
            // back so they are made again for that position.
            stateRequest.fetchingCurrent |= sequenceData.fetchingCurrent;
            if (stateRequest.fetchingUpcomingCount < activeRequest.fetchingUpcomingCount) {
                stateRequest.fetchingUpcomingCount = activeRequest.fetchingUpcomingCount;
            }
            if (stateRequest.fetchingPreviousCount < activeRequest.fetchingPreviousCount) {
                stateRequest.fetchingPreviousCount = activeRequest.fetchingPreviousCount;
            }
        } else {
            if (currentPos >= 0) {
                ret.setCurrentPosition(currentPos);
            }
            // The delivered indexes are adopted, so the index checks in hasMoreToProcess and
            // shouldAbandonResult stop firing for them.
            stateRequest.shuffledIndex = sequenceData.shuffledIndex;
            stateRequest.unshuffledIndex = sequenceData.unshuffledIndex;

            // fetchingCurrent is only taken from the data when this round involved the current
            // item, so a flag set after the handoff is not cleared.
            if (sequenceData.fetchingCurrent || activeRequest.fetchingCurrent) {
                stateRequest.fetchingCurrent = sequenceData.fetchingCurrent;
            }

            // Demand added after the handoff is kept on top of the handler's figure. Example:
            // stateRequest 8, activeRequest 5, sequenceData 3 gives a carry-over of 3 plus min(5,
            // 3) = 3, for a total of 6.
            final int carryOver = Math.max(0, stateRequest.fetchingUpcomingCount -
                    activeRequest.fetchingUpcomingCount);
            stateRequest.fetchingUpcomingCount = carryOver + Math.min(activeRequest
                    .fetchingUpcomingCount, sequenceData.fetchingUpcomingCount);

            // Same merge as for upcoming items, applied to previous items.
            final int carryOverPrevious = Math.max(0, stateRequest.fetchingPreviousCount -
                    activeRequest.fetchingPreviousCount);
            stateRequest.fetchingPreviousCount = carryOverPrevious + Math.min
                    (activeRequest.fetchingPreviousCount, sequenceData.fetchingPreviousCount);
        }

        return ret;
    }

    protected void resume() {
        // Must follow suspend(). requestPending is cleared because the stopped runnable never
        // posted resultRunnable, so request() can schedule a new run.
        synchronized (lock) {
            stateRequest.suspend = false;
            if (!activeRequest.suspend) {
                StrictMode.crashIfStrict("Not suspended!");
                return;
            }
            activeRequest.suspend = false;
            requestPending = false;
            request();
        }
    }

    @Override
    public void setCurrentIndex(final int index, final ChangeReason reason) {
        // Ignores negative indexes, indexes past a known maximum, and the current index. Otherwise
        // it records the index pair for the next request.
        synchronized (lock) {
            if (index < 0) {
                StrictMode.crashIfStrict("Illegal index: " + index);
                return;
            }

            if (info.getMaximumPosition() >= 0 && index > info.getMaximumPosition()) {
                return;
            }

            if (info.getCurrentPosition() == index) {
                return;
            }

            info.setCurrentPosition(index);
            // Pairs the new index with its other-order index from the window, or -1 when it is not
            // loaded.
            int other = getOtherOrderIndex(index);
            if (other < 0) {
                other = -1;
            }

            if (stateRequest.shuffled) {
                stateRequest.shuffledIndex = index;
                stateRequest.unshuffledIndex = other;

            } else {
                stateRequest.unshuffledIndex = index;
                stateRequest.shuffledIndex = other;
            }

            // Cleared so that getCurrentMediaItem reads the item at the new position from the
            // queue.
            stateRequest.currentItem = null;

            updateCanLoadMore(this.info);
        }

        // Listeners are notified outside the lock.
        notifySequencerInfoChanged();
    }

    public void setSequencerDataRequestHandler(final SequencerDataRequestHandler handler) {
        // The request loop calls this handler, so it must be set before a request can succeed.
        requestHandler = handler;
        request();
    }

    /**
     * Returns whether the currently processed result should be abandoned.
     *
     * @return whether the currently processed result should be abandoned
     */
    protected boolean shouldAbandonResult() {
        // invalidate is only true when invalidate or a shuffle change happened after the last
        // handoff, since prepareActiveStateRequest clears it.
        if (stateRequest.invalidate) {
            return true;
        }

        if (stateRequest.unshuffledIndex == -2 || stateRequest.shuffledIndex == -2) {
            return true;
        }

        // A shuffle change only counts as a reason to abandon when neither the request in flight
        // nor the delivered data already uses the new mode.
        return stateRequest.shuffled != activeRequest.shuffled &&
                (sequenceData == null || stateRequest.shuffled != sequenceData.shuffled);
    }

    /**
     * Suspends request processing, waits until the request thread has stopped and then lets the
     * handler produce a result on the main thread.
     */
    protected void suspend() {
        // Must run off the main thread because it blocks until the request loop stops, and it then
        // hands work to the main thread.
        if (ThreadUtils.isOnMainThread()) {
            StrictMode.crashIfStrict("Cannot call suspend() from the main thread!");
            throw new IllegalThreadStateException("Cannot call suspend() from the main thread!");
        }

        synchronized (lock) {
            if (activeRequest.suspend) {
                StrictMode.crashIfStrict("Already suspended!");
                return;
            }

            // The request loop is this very thread, so waiting for it to stop would never end.
            if (Thread.currentThread() == requestThread) {
                StrictMode.crashIfStrict("Cannot call suspend() from within handleRequest()");
                throw new IllegalThreadStateException("Cannot call suspend() from within " +
                        "handleRequest()");
            }

            // request() makes sure a runnable runs; if one is already running, it sees suspend on
            // its next pass.
            stateRequest.suspend = true;
            request();

            while (!activeRequest.suspend) {
                try {
                    // wait() releases the lock, so the request thread can take it, set
                    // activeRequest.suspend and call notifyAll().
                    lock.wait();
                } catch (final InterruptedException ignored) {
                    // The interrupt flag is restored, and the wait continues until the loop has
                    // stopped.
                    Thread.currentThread().interrupt();
                }
            }
        }

        ThreadUtils.callOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Main-thread work: the handler's onSuspend result goes through the same path as a
                // normal result.
                prepareActiveStateRequest();
                sequenceData = requestHandler.onSuspend(activeRequest);
                synchronized (lock) {
                    final SequencerInfo ret = processResult();
                    updateCanLoadMore(ret);
                    setSequencerInfo(ret);
                    if (sequenceData.error != null) {
                        notifyErrorFetchingMediaItems(sequenceData.error);
                    }
                    sequenceData = null;
                }
            }
        });
    }

    /**
     * Loops until the handler returns a result that is still wanted, or until a suspend is
     * requested.
     */
    private final Runnable requestRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                for (; ; ) {
                    synchronized (lock) {
                        // Stops without posting a result. requestPending stays true, so no new
                        // runnable starts until resume().
                        if (stateRequest.suspend) {
                            activeRequest.suspend = true;
                            lock.notifyAll();
                            return;
                        }
                        prepareActiveStateRequest();
                    }
                    // The handler is called outside the lock, so callers can keep changing
                    // stateRequest while it runs.
                    requestThread = Thread.currentThread();
                    try {
                        sequenceData = requestHandler.handleRequest(activeRequest);
                    } finally {
                        requestThread = null;
                    }
                    synchronized (lock) {
                        // State changed during the call in a way that makes the result stale, so
                        // the loop runs again with fresh state.
                        if (shouldAbandonResult()) {
                            continue;
                        }

                        break;
                    }
                }
            } catch (final Exception e) {
                logger.error("Exception handling request", e);
                StrictMode.crashIfStrict(e);
                return;
            }

            // The result is applied on the main thread.
            ThreadUtils.postOnMainThread(resultRunnable);
        }
    };

    private final Runnable resultRunnable = new Runnable() {

        @Override
        public void run() {
            synchronized (lock) {
                // Cleared first so that request() calls below can schedule a new run.
                requestPending = false;
                if (shouldAbandonResult()) {
                    request();
                    return;
                }
                try {
                    final SequencerInfo ret = processResult();
                    updateCanLoadMore(ret);
                    setSequencerInfo(ret);
                    if (sequenceData.error != null) {
                        notifyErrorFetchingMediaItems(sequenceData.error);
                    }
                } catch (final Exception e) {
                    logger.error("Exception processing result", e);
                    StrictMode.crashIfStrict(e);
                }
                // Any demand still left over starts another round.
                if (hasMoreToProcess()) {
                        request();
                }
                // Dropped after use, since hasMoreToProcess and processResult read only the result
                // being applied.
                sequenceData = null;
            }
        }
    };
}
