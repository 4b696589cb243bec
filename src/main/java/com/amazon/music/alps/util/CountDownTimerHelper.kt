package com.amazon.music.alps.util

import android.os.CountDownTimer

/**
 * Simple wrapper class for a CountDownTimer that allows you to provide a default duration to start
 * then resume the countdown. Will recreate the timer every time from the delegate
 *
 * @param msLeftUntilFinished how long the timer should be
 * @param tickIntervalMs update frequency tick rate to countdown
 */
abstract class CountDownTimerHelper(var msLeftUntilFinished: Long, private val tickIntervalMs: Long) {

    /**
     * Cleared only by stop() and onFinish(); nothing in this class reads it.
     */
    private var isRunning = false

    private var timer: CountDownTimer? = null

    abstract fun onFinished()

    abstract fun onTicked(msRemaining: Long)

    private fun recreateTimer() {
        // Cancels any previous timer first, so two countdowns never run at once.
        stop()

        // Snapshot so the new timer counts down from what remained, which is what lets start()
        // after stop() resume.
        val msLeftUntilFinished = msLeftUntilFinished
        timer = object : CountDownTimer(msLeftUntilFinished, tickIntervalMs) {
            override fun onFinish() {
                isRunning = false
                this@CountDownTimerHelper.msLeftUntilFinished = 0
                onFinished()
            }

            override fun onTick(msRemaining: Long) {
                // Stored on every tick so a later start() resumes from the last reported
                // remainder.
                this@CountDownTimerHelper.msLeftUntilFinished = msRemaining
                this@CountDownTimerHelper.onTicked(msRemaining)
            }
        }
    }

    fun start() {
        recreateTimer()
        timer!!.start()
        isRunning = true
    }

    fun stop() {
        timer?.cancel()
        timer = null
        isRunning = false
    }
}
