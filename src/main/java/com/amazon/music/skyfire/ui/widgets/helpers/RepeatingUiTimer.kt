package com.amazon.music.skyfire.ui.widgets.helpers

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements a UI timer that repeatedly executes a callback while it is enabled. Note that the
 * callback is invoked on the app's main thread.
 *
 * The callback is optional. If no callback is provided, [start] and [stop] will still work.
 *
 * @param timeoutMillis The repeat time interval in milliseconds.
 */
class RepeatingUiTimer(timeoutMillis: Int = 0) {

    /** Optional callback to be invoked the timer fires. */
    var listener: ((RepeatingUiTimer) -> Unit)? = null

    /** The timer repeat interval in milliseconds. */
    var timeoutMillis: Int = timeoutMillis
        set(value) {
            // Comparison uses the raw value, so setting a negative twice still reassigns; stored
            // value is clamped to zero or more.
            if (field != value) {
                field = value.coerceAtLeast(0)
                // Only reposts while running, so a changed interval takes effect immediately
                // instead of after the pending delay.
                if (isEnabled.get())
                    reschedule()
            }
        }

    private val isEnabled = AtomicBoolean(false)

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main looper; the listener may call stop(), which is why enablement is rechecked
     * before reposting.
     */
    private val runnable = Runnable {
        listener?.invoke(this)
        if (isEnabled.get())
            reschedule()
    }

    private fun reschedule() {
        // Removing first keeps at most one pending post, so repeated reschedules never stack
        // callbacks.
        handler.removeCallbacks(runnable)
        if (isEnabled.get() && timeoutMillis > 0) {
            handler.postDelayed(runnable, timeoutMillis.toLong())
        }
    }

    /** Enables periodic firing of the timer. Idempotent. */
    fun start() {
        // A zero interval leaves the timer disabled, so start() has no effect until a positive
        // interval is set and start() is called again.
        if (timeoutMillis > 0 && isEnabled.compareAndSet(false, true))
            reschedule()
    }

    /** Disables periodic firing of the timer. Idempotent. */
    fun stop() {
        if (isEnabled.compareAndSet(true, false))
            reschedule()
    }
}
