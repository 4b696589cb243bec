/*
 * Holds the process-wide count of remaining skips in an AtomicInteger. setCount and each
 * successful decrement notify the registered listeners and then inform HardCodedRefreshStrategy,
 * which can refresh the count or react to its use. Decrement stops at zero under a lock. onSkip
 * starts the recurring refresh. Listeners are kept in a plain list and added only once each.
 */
package com.amazon.mp3.skiplimit.impl

import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.skiplimit.SkipLimitProvider
import java.util.concurrent.atomic.AtomicInteger

object SkipLimitProviderImpl : SkipLimitProvider {

    private val TAG: String = SkipLimitProviderImpl::class.java.simpleName

    /**
     * Starts at 0, so decrement refuses to change it until setCount supplies a value.
     */
    private var numSkipRemaining: AtomicInteger = AtomicInteger(0)

    /**
     * Set the number of remaining skips.
     *
     * @param newCount number of skips remaining
     */
    override fun setCount(newCount: Int) {
        Log.info(TAG, "Setting number of remaining skips to $newCount.")
        // Any value is stored as given, negatives included; this path does not take the lock that
        // decrement uses.
        numSkipRemaining.set(newCount)
        for (listener in skipLimitCountUpdateListeners) {
            listener.onSkipLimitUpdated()
        }
        HardCodedRefreshStrategy.tryRefreshHardCodeLimitCountInBackground()
    }

    /**
     * Get the current skip count.
     *
     * @return number of skips remaining
     */
    override fun getCount(): Int {
        return numSkipRemaining.get()
    }

    /**
     * Decrease the skip count by one.
     */
    override fun decrement() {
        // The lock makes the check and the decrement one step with respect to other decrement
        // calls, so two skips at a count of 1 leave 0, not -1.
        synchronized(this) {
            // At 0 or below, nothing changes: no listener call and no refresh hook.
            if (numSkipRemaining.get() <= 0) {
                Log.warning(TAG, "Current skip count is 0, cannot decrement.")
                return
            }
            Log.info(TAG, "Decrementing number of remaining skips by 1.")
            numSkipRemaining.decrementAndGet()
            for (listener in skipLimitCountUpdateListeners) {
                listener.onSkipLimitUpdated()
            }
            HardCodedRefreshStrategy.onDecrementSkipCount()
        }
    }

    /**
     * Listeners are called in the order they were added.
     */
    private val skipLimitCountUpdateListeners = mutableListOf<OnSkipLimitUpdateListener>()

    fun addOnSkipLimitUpdateListener(listener: OnSkipLimitUpdateListener) {
        // Duplicate registrations, judged by equals, are ignored, so each listener is called once
        // per update.
        if (!skipLimitCountUpdateListeners.contains(listener)) {
            skipLimitCountUpdateListeners.add(listener)
        }
    }

    fun removeOnSkipLimitUpdateListener(listener: OnSkipLimitUpdateListener) {
        skipLimitCountUpdateListeners.remove(listener)
    }
    /**
     * Declared as a fun interface so a lambda can be registered.
     */
    fun interface OnSkipLimitUpdateListener {
        fun onSkipLimitUpdated()
    }

    /**
     * Start the recurring refresh of the skip counts.
     */
    override fun onSkip() {
        // Passes false, while RefreshSkipCountService passes true when it schedules the next run.
        HardCodedRefreshStrategy.startRecurringRefresh(false)
    }
}
