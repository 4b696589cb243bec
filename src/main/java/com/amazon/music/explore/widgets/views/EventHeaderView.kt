/*
 * Shows an event header with a days, hours, minutes and seconds countdown to a start time,
 * alongside text and button views. configureTimer measures the time left against the current
 * clock. If none is left, it hides the labels and counters. Otherwise it starts a
 * CountDownTimerManager whose ticks rewrite the counters through updateTimeLeft. When the
 * countdown finishes, or a past nonzero start time is configured, requestRefresh posts a
 * REFRESH_SELF method through dispatcherContext. Attaching reruns configureTimer with the last
 * start time, and detaching stops the timer.
 */
package com.amazon.music.explore.widgets.views

import CoreInterface.v1_0.Method
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.explore.R
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.managers.CountDownTimerManager
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.skyfire.Queues
import com.amazon.music.skyfire.ui.utils.ViewFinder.AView
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.views.BaseButton
import java.util.Date
import java.util.Random

/**
 *  This view will show the overall header to inform users of upcoming events and show
 *  call to action buttons
 *  */
class EventHeaderView(context: Context) : ConstraintLayout(context) {

    companion object {
        /**
         * Divisors applied in this order, from seconds up to days.
         */
        private val TIME_UNITS = listOf(60, 60, 24) // sec -> min -> hours -> days
        private const val DEFAULT_MAX_WAIT_SECONDS = 3
    }

    @AView
    lateinit var thumbnail: ImageView

    @AView
    lateinit var headline: TextView

    @AView
    lateinit var label: TextView

    @AView
    lateinit var labelDays: TextView

    @AView
    lateinit var labelHours: TextView

    @AView
    lateinit var labelMinutes: TextView

    @AView
    lateinit var labelSeconds: TextView

    @AView
    lateinit var counterDays: TextView

    @AView
    lateinit var counterHours: TextView

    @AView
    lateinit var counterMinutes: TextView

    @AView
    lateinit var counterSeconds: TextView

    @AView
    lateinit var primaryText: TextView

    @AView
    lateinit var secondaryText: TextView

    @AView
    lateinit var buttonContainer: LinearLayout

    @AView
    lateinit var primaryButton: BaseButton

    @AView
    lateinit var secondaryButton: BaseButton

    /**
     * Ordered days to seconds, which matches the reversed order of the values built in
     * updateTimeLeft.
     */
    val labels by lazy { arrayOf(labelDays, labelHours, labelMinutes, labelSeconds) }
    val counters by lazy { arrayOf(counterDays, counterHours, counterMinutes, counterSeconds) }
    private var timer: CountDownTimerManager? = null
    /**
     * Zero means no start time is kept, so reattaching hides the countdown without requesting a
     * refresh.
     */
    private var lastStartTimeMillis: Long = 0L

    init {
        inflateThis(R.layout.event_header_view)
            .findViews()
    }

    var dispatcherContext: DispatcherContext? = null

    private fun requestRefresh(maxWaitSeconds: Int = DEFAULT_MAX_WAIT_SECONDS) {
        // Random().nextInt(n) gives 0 to n-1, so the default of 3 delays by 0, 1 or 2 whole
        // seconds.
        val delayMs: Long = if (maxWaitSeconds > 0) {
            (1000L * Random().nextInt(maxWaitSeconds))
        } else {
            0L
        }

        postDelayed({
            // If no dispatcherContext is set when the delay ends, the refresh is dropped.
            val reference = dispatcherContext ?: return@postDelayed
            val refreshMethod: Method = ImmutableTriggerExternalActionMethod.builder()
                .name("REFRESH_SELF")
                .queue(Queues.singleTheaded)
                .build()
            reference.dispatch(listOf(refreshMethod))
        }, delayMs)
    }

    internal fun updateTimeLeft(timeLeftSeconds: Int) {
        var timeLeft = timeLeftSeconds
        val inputs = mutableListOf<Number>()

        // For 93784 seconds: the remainders are 4 and 3, leaving 26 hours, then the remainder 2
        // leaves 1 day. Reversed, that gives 01, 02, 03, 04.
        TIME_UNITS.forEach {
            inputs.add(timeLeft.rem(it))
            timeLeft /= it
        }
        inputs.add(timeLeft) // this should be the final day value

        // %02d only sets a minimum width, so a day count of 100 or more prints in full.
        inputs.reversed().forEachIndexed { index, value ->
            counters[index].text = String.format("%02d", value)
        }
    }

    /** This should be called when [startTimeMillis] value changes*/
    fun configureTimer(startTimeMillis: Long) {
        lastStartTimeMillis = startTimeMillis
        val timeLeftMillis = startTimeMillis - Date().time

        (labels + counters).forEach { it.collapseIf(timeLeftMillis <= 0) }

        if (timeLeftMillis <= 0) {
            // no time left for this event, so the timer can be stopped
            timer?.stop()
            timer = null
            // Clearing this stops a later reattach from running the refresh path again for the
            // same past time.
            lastStartTimeMillis = 0L

            // A start time of zero counts as unset and skips the refresh; a past nonzero time
            // refreshes with no delay.
            if (startTimeMillis > 0L) {
                requestRefresh(maxWaitSeconds = 0)
            }
            return
        }

        // Integer division drops the partial second, so 1999 ms shows as 1 second.
        updateTimeLeft((timeLeftMillis / 1000).toInt())

        // A running timer is replaced, so a new start time while counting restarts the
        // countdown from that time.
        timer?.stop()
        timer = null
        if (timer == null) {
            timer = object : CountDownTimerManager(timeLeftMillis, 1000L) {
                // This refresh uses the default random delay, unlike the immediate one for an
                // already-past start.
                override fun onFinished() {
                    requestRefresh()
                }

                override fun onTicked(msRemaining: Long) {
                    updateTimeLeft((msRemaining / 1000).toInt())
                }
            }
            timer?.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The remaining time is recomputed from the current clock, so time spent detached is not
        // counted down twice.
        configureTimer(lastStartTimeMillis)
    }

    override fun onDetachedFromWindow() {
        timer?.stop()
        timer = null
        super.onDetachedFromWindow()
    }
}
