/*
 * Adapts a TimerMetric to a Mobilytics timer. Construction builds the inner timer from the same
 * name, component, sub-component, starting elapsed time and start flag. Finishing the timer and
 * reading its elapsed time pass straight through to that inner timer.
 */
package com.amazon.music.connect.contacts.metrics

import com.amazon.alexa.mobilytics.event.operational.DefaultMobilyticsMetricsTimer
import com.amazon.alexa.mobilytics.event.operational.MobilyticsMetricsTimer
import com.amazon.commscore.api.metrics.TimerMetric

class ContactsTimerMetric(
    name: String,
    component: String,
    subComponent: String?,
    initialElapsedTime: Long,
    startTimer: Boolean,
    ownerIdentifier: String
) : TimerMetric(name, component, subComponent) {

    /**
     * The owner identifier reaches only this inner timer, because the TimerMetric base constructor
     * is not given it.
     */
    private val mTimer: MobilyticsMetricsTimer =
        DefaultMobilyticsMetricsTimer(name, component, subComponent, initialElapsedTime, startTimer, ownerIdentifier)

    override fun finishTimer() {
        mTimer.finishTimer()
    }

    override fun getElapsedTime(): Long {
        return mTimer.elapsedTime
    }
}
