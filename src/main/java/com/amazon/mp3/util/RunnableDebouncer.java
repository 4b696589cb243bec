package com.amazon.mp3.util;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class allows the ability to use runnables and post them
 * to a Handler.  This class will ensure that only one instance
 * of a particular Runnable exists in the handler message queue
 * at a time.  If postDelayed(Runnable, delay) is called you can
 * call postDelayed(Runnable, delay) multiple times with the same
 * delay without a new instance of the runnable being created in
 * the handler's message queue.  This is the point of this debouncer
 * for things like clicking on an item or other discreet event that
 * generally should just fire once.
 */

public class RunnableDebouncer {
    private final Handler mHandler;
    /**
     * Holds only runnables that are currently posted and not yet run; an entry means a wrapper is
     * waiting in the handler queue.
     */
    private final Map<Runnable, WrapperDelayTimePair> mDebounceMap;
    /**
     * Reuses one wrapper per runnable across posts, so removeCallbacks can find the exact wrapper
     * instance that was queued.
     */
    private final WeakHashMap<Runnable, WrapperDelayTimePair> mRunnableCache;

    /**
     * @param handler The handler that you post and create runnables to this debouncer
     */
    public RunnableDebouncer(Handler handler) {
        mHandler = handler;
        //The Debouncer's Internal runnable removes the object when it runs.  This map is used to
        //know if it has already been posted or not yet.  It's the central core of how the debouncer
        //works.
        mDebounceMap = new HashMap<Runnable, WrapperDelayTimePair>();
        mRunnableCache = new WeakHashMap<Runnable, WrapperDelayTimePair>();
    }

    /**
     * Create or retrieve a WrapperDelayTimePair that contains a RunnableWrapper for the given
     * runnable and delay pair.  This avoids creating a new wrapper each time the same runnable
     * is posted, while the weak keys allow no-longer-needed runnables to be cleaned up.
     *
     * @return a class that contains a wrapped runnable and delay time pair
     */
    private WrapperDelayTimePair getCachedRunnableDelayPair(final Runnable runnable, final long delayTime) {
        WrapperDelayTimePair runnableTimePair = mRunnableCache.get(runnable);
        if (runnableTimePair == null) {
            //We didn't find the pair for the passed in runnable.  Get one.
            runnableTimePair = new WrapperDelayTimePair(new RunnableWrapper(runnable), delayTime);
            mRunnableCache.put(runnable, runnableTimePair);
        } else {
            // The cached pair keeps its wrapper but takes the newest delay, so later delay
            // comparisons use what was last posted.
            runnableTimePair.setDelay(delayTime);
        }
        return runnableTimePair;
    }

    private void postNewRunnable(Runnable runnable, long delayTime) {
        WrapperDelayTimePair runnablePair = getCachedRunnableDelayPair(runnable, delayTime);
        // Recorded before posting, so a repeated call with the same delay sees the entry and does
        // nothing.
        mDebounceMap.put(runnable, runnablePair);
        mHandler.postDelayed(runnablePair.getRunnableWrapper(), delayTime);
    }

    /**
     * called instead of handler.post(runnable)
     *
     * @param runnable The Runnable code to run
     */
    public void post(Runnable runnable)
    {
        postDelayed(runnable, 0);
    }

    /**
     * called instead of handler.postDelayed(runnable, delay)
     *
     * @param runnable The Runnable code to run
     * @param delayTime the delay time in millis
     */
    public void postDelayed(Runnable runnable, long delayTime) {
        WrapperDelayTimePair runnablePair = mDebounceMap.get(runnable);

        // An equal delay while still pending is ignored; that is the debounce. A different delay
        // cancels the queued wrapper and posts it again with the new delay.
        if (runnablePair == null) {
            postNewRunnable(runnable, delayTime);
        } else if (runnablePair.getDelay() != delayTime) {
            //The user has expressed a desire to change the original time that this was to run.
            //Remove and re-add.
            mHandler.removeCallbacks(runnablePair.getRunnableWrapper());
            postNewRunnable(runnable, delayTime);
        }
    }
    /**
     * Used to remove a posted method call from the creating handler
     *
     * @param runnable The Runnable code to stop running
     */
    public void remove(Runnable runnable) {
        // Removing from the map first means a later post is treated as new even if removeCallbacks
        // found nothing queued.
        WrapperDelayTimePair runnablePair = mDebounceMap.remove(runnable);
        if (runnablePair != null) {
            mHandler.removeCallbacks(runnablePair.getRunnableWrapper());
        }
    }

    /**
     * An internal runnable that wraps the user's runnable.  The wrapper removes
     * the user's runnable from the debounce queue to signal that it is no longer
     * on the message queue.  Handler.hasMessages doesn't work for this because
     * the handler's queue holds the RunnableWrapper rather than the user's
     * runnable.
     */
    private class RunnableWrapper implements Runnable
    {
        private final Runnable mRunnable;

        /**
         * Construct a Runnable wrapper that does the follow:
         *  1) Remove from the debounce collection to signal the user's runnable is
         *     no longer waiting to be run.
         *  2) Then run the user's wrapped runnable.
         * @param runnable The user's runnable instance to wrap
         */
        public RunnableWrapper(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            // Cleared before running, so the runnable may post itself again from inside run() and
            // be queued anew.
            mDebounceMap.remove(mRunnable);
            mRunnable.run();
        }
    }

    /**
     * Pairs the queued wrapper with the delay it was posted with; the delay changes when the same
     * runnable is posted again with another delay.
     */
    private static class WrapperDelayTimePair {
        private final RunnableWrapper mRunnableWrapper;
        private long mDelay;
        public WrapperDelayTimePair(RunnableWrapper runnableWrapper, long delay) {
            mRunnableWrapper = runnableWrapper;
            mDelay = delay;
        }
        public long getDelay() {
            return mDelay;
        }

        public RunnableWrapper getRunnableWrapper() {
            return mRunnableWrapper;
        }
        public void setDelay(long delay) {
            mDelay = delay;
        }
    }
}
