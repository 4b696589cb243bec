/*
 * Shows a live event header whose days, hours, minutes and seconds counters count down to a start
 * time, above text and two buttons. configureCountdown saves the start time and either hides the
 * counters when that time has passed or renders the time left and starts a one-second timer. Each
 * tick re-renders the counters, and the timer's finish is reported through UIEvents. Attaching to
 * a window reruns configureCountdown with the saved start time, and detaching stops the timer.
 */
package com.amazon.music.alps.liveevent.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.alps.R
import com.amazon.music.alps.util.CountDownTimerHelper
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.views.BaseButton
import java.util.Date

@SuppressLint("ViewConstructor")
class EventHeaderView(context: Context, private val uiEvents: UIEvents?) : ConstraintLayout(context) {
    data class UIEvents(
        val onCountdownFinished: () -> Unit = {},
        val onRequestCountdownSync: () -> Unit = {},
    )
    data class UserEvents (
        val onClickPrimaryButton: (id: String) -> Unit = { },
        val onClickSecondaryButton: (id: String) -> Unit = { },
        val onAddToCalendar: () -> Unit = { },
        val onShare: () -> Unit = { }
    )

    private var timer: CountDownTimerHelper? = null
    /**
     * Zero means no pending countdown; it is cleared once the countdown is over and reused on
     * reattach.
     */
    private var lastStartTimeMillis: Long = 0

    val thumbnail: ImageView by lazy { findViewById(R.id.thumbnail) }
    private val counterDays: TextView by lazy { findViewById(R.id.counter_days) }
    private val counterHours: TextView by lazy { findViewById(R.id.counter_hours) }
    private val counterMinutes: TextView by lazy { findViewById(R.id.counter_minutes) }
    private val counterSeconds: TextView by lazy { findViewById(R.id.counter_seconds) }
    val labelDays: TextView by lazy { findViewById(R.id.label_days) }
    val labelHours: TextView by lazy { findViewById(R.id.label_hours) }
    val labelMinutes: TextView by lazy { findViewById(R.id.label_minutes) }
    val labelSeconds: TextView by lazy { findViewById(R.id.label_seconds) }
    val primaryButton: BaseButton by lazy { findViewById(R.id.primary_button) }
    val secondaryButton: BaseButton by lazy { findViewById(R.id.secondary_button) }
    val buttonContainer: LinearLayout by lazy { findViewById(R.id.button_container) }
    val labels: Array<TextView> by lazy {
        arrayOf(labelDays, labelHours, labelMinutes, labelSeconds)
    }
    /**
     * Ordered days to seconds, matching the reversed list built in updateTimeLeft.
     */
    val counters: Array<TextView> by lazy {
        arrayOf(counterDays, counterHours, counterMinutes, counterSeconds)
    }

    var label: TextView
    var headline: TextView
    var primaryText: TextView
    var secondaryText: TextView

    init {
        inflate(context, R.layout.event_header_view, this)

        label = findViewById(R.id.label)
        headline = findViewById(R.id.headline)
        primaryText = findViewById(R.id.primary_text)
        secondaryText = findViewById(R.id.secondary_text)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimeLeft(timeLeftSeconds: Int) {
        // Split time left into seconds, minutes, hours and days, each shown as two digits
        val counters = mutableListOf<Int>()
        var countDown = timeLeftSeconds
        // Smallest unit first: 90061 seconds gives 1 second, then 1501 minutes leave 1 minute,
        // then 25 hours leave 1 hour, and 1 day remains, so every counter shows 01. Days are not
        // capped, so 100 or more days print three digits.
        for (radix in TIME_UNITS) {
            val value = countDown % radix
            counters.add(value)
            countDown /= radix
        }
        counters.add(countDown)
        counters.reversed().forEachIndexed { i, counter ->
            this.counters[i].text = "%02d".format(counter)
        }
    }

    fun configureCountdown(startTimeMillis: Long) {
        lastStartTimeMillis = startTimeMillis

        val nowMillis = Date().time
        val timeLeftMillis = lastStartTimeMillis - nowMillis
        // Counters and labels are collapsed together when the start time has passed and shown
        // again otherwise.
        val isOverCountdown = timeLeftMillis <= 0
        (labels + counters).forEach { it.collapseIf(isOverCountdown) }

        if (isOverCountdown) {
            timer?.stop()
            timer = null
            lastStartTimeMillis = 0L
            // A sync is requested only when a real start time was passed, so the zero start time
            // left after a reset does not request it again on reattach.
            if (startTimeMillis > 0) {
                uiEvents?.onRequestCountdownSync?.invoke()
            }
            return
        }
        // Integer division drops partial seconds, so 1999 ms shows as 00:00:00:01.
        updateTimeLeft((timeLeftMillis / 1000).toInt())

        // A running or finished timer is replaced, so a new start time restarts the ticks from
        // the new time left.
        timer?.stop()
        timer = null
        if (timer == null) {
            timer = object:
                CountDownTimerHelper(timeLeftMillis, 1000L) {
                override fun onTicked(msRemaining: Long) {
                    updateTimeLeft((msRemaining / 1000).toInt())
                }

                override fun onFinished() {
                    uiEvents?.onCountdownFinished?.invoke()
                }
            }
            timer?.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Time left is recomputed against the current clock, so time spent detached is accounted
        // for.
        configureCountdown(lastStartTimeMillis)
    }

    override fun onDetachedFromWindow() {
        // The timer stops while detached, and reattaching builds a new one from the saved start
        // time.
        timer?.stop()
        timer = null
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Applied in this order to peel off seconds, minutes and hours, leaving whole days.
         */
        private val TIME_UNITS = listOf(
            60, // seconds in a minute
            60, // minute in an hour
            24, // hours in a day
        )
    }
}
