/*
 * Decides, from timestamps and flags kept in shared preferences, whether a recurring upsell banner
 * should show, and records each showing and closing. A session starts when the banner is first
 * surfaced. It ends on its own once 30 minutes have passed, or when bannerClosed is called. A new
 * session may start only 72 hours after the last recorded end. Every call to isViewEligibleSurface
 * can write state, so its result depends on the order and timing of earlier calls.
 */
package com.amazon.mp3.util

import android.content.Context
import android.content.SharedPreferences
import android.view.View

import com.amazon.mp3.activity.settings.SettingsUtil

import java.util.concurrent.TimeUnit

class PrimeUpsellRecurrentExperience private constructor(context: Context) {

    /**
     * AUTO_DISMISSED hides the view just like GONE, but as a separate constant it lets the caller
     * tell a session that just timed out from one that is simply not due.
     */
    enum class Visibility(val visibility: Int) {
        VISIBLE(View.VISIBLE), GONE(View.GONE), AUTO_DISMISSED(View.GONE)
    }

    companion object {
        /**
         * Created by the first get call from that call's context; contexts passed to later calls
         * are ignored.
         */
        private var instance: PrimeUpsellRecurrentExperience? = null

        private const val experienceName = "prime_upsell_experience"

        fun get(context: Context): PrimeUpsellRecurrentExperience {

            if (instance == null) {
                instance = PrimeUpsellRecurrentExperience(context)
            }
            return instance!!
        }
    }

    private val prefs: SharedPreferences = SettingsUtil.getPrefs(context)

    /**
     * Hours that must pass after a recorded session end before a new session may start.
     */
    private val recurrenceEpocTime = 72
    /**
     * Upper bound for the stored session count; checkForRecurrenceLimit passes while the count is
     * at most this value.
     */
    private val totalRecurrences = 5

    /**
     * Minutes a session stays open before canEndSession ends it.
     */
    private val sessionEpocTime = 30

    /**
     * Preference keys, each prefixed with the experience name so they stay apart from other
     * settings in the same store.
     */
    private val numberOfRecurrences = "${experienceName}_numberOfRecurrences"
    private val sessionEndTime = "${experienceName}_sessionEndTime"
    private val sessionStartTime = "${experienceName}_sessionStartTime"
    private val sessionClosed = "${experienceName}_sessionClosed"
    private val sessionEnded = "${experienceName}_sessionEnded"

    fun isViewEligibleSurface(): Visibility {
        return when {
            // A count of zero means no session has ever started, so the count becomes 1 and both
            // flags are cleared, leaving later calls to see an open session.
            hasRecurrenceNotStarted() -> {
                // no recurrence yet, this is the first time it appeared
                updateSessionStartTime()
                updateNumberOfRecurrence()
                resetCancelledSession()
                resetSessionEnded()
                Visibility.VISIBLE
            }
            // canEndSession sets the ended flag itself before this branch runs. Example: first
            // shown at minute 0, a call at minute 30 or later returns AUTO_DISMISSED and adds one
            // to the count.
            canEndSession() -> {
                // session can be ended
                updateSessionEndTime()
                resetSessionStartTime()
                updateNumberOfRecurrence()
                Visibility.AUTO_DISMISSED
            }
            // Missing flags read as true, so an absent key counts as closed or ended. While a
            // session is open both flags are false, and the final branch keeps it visible.
            sessionClosedBefore() || sessionEndedBefore() -> {
                // the session was closed or ended before
                if (canStartNewRecurrence()) {
                    // a new recurrence can be started
                    updateSessionStartTime()
                    resetSessionEndTime()
                    resetCancelledSession()
                    resetSessionEnded()
                    Visibility.VISIBLE
                } else {
                    // no new recurrence can be started yet
                    Visibility.GONE
                }
            }
            else -> Visibility.VISIBLE
        }
    }

    fun bannerClosed() {
        // closing the banner ends the session and counts it as a recurrence
        updateSessionEndTime()
        resetSessionStartTime()
        updateNumberOfRecurrence()
        cancelledSession()
    }

    /**
     * An end time of 0 means no end is recorded, so no new session may start. Example: with an end
     * at hour 0, a call at hour 71 gives false and one at hour 72 gives true, provided the count
     * is still at most 5.
     */
    private fun canStartNewRecurrence(): Boolean {
        if (prefs.getLong(sessionEndTime, 0) == 0L) {
            return false
        }
        val currentTime = System.currentTimeMillis()
        return currentTime - prefs.getLong(sessionEndTime, 0) >= TimeUnit.HOURS.toMillis(recurrenceEpocTime.toLong()) && checkForRecurrenceLimit()
    }

    private fun hasRecurrenceNotStarted(): Boolean {
        return prefs.getInt(numberOfRecurrences, 0) == 0
    }

    /**
     * Returns true only for a running session (start time above 0) that is at least 30 minutes old
     * while the count is within the limit, and in that case also stores the ended flag.
     */
    private fun canEndSession(): Boolean {
        val currentTime = System.currentTimeMillis()
        val sessionTimeDuration = currentTime - prefs.getLong(sessionStartTime, 0)
        if (prefs.getLong(sessionStartTime,0) <=0L || sessionTimeDuration < TimeUnit.MINUTES.toMillis(sessionEpocTime.toLong()) || !checkForRecurrenceLimit()) {
            return false
        }
        sessionEnded()
        return true
    }

    private fun checkForRecurrenceLimit(): Boolean {
        return totalRecurrences >= prefs.getInt(numberOfRecurrences, 0)
    }

    private fun updateSessionStartTime() {
        val editor = prefs.edit()
        editor.putLong(sessionStartTime, System.currentTimeMillis())
        editor.apply()
    }

    private fun updateSessionEndTime() {
        val editor = prefs.edit()
        editor.putLong(sessionEndTime, System.currentTimeMillis())
        editor.apply()
    }

    private fun resetSessionStartTime() {
        val editor = prefs.edit()
        editor.putLong(sessionStartTime, 0)
        editor.apply()
    }


    private fun resetSessionEndTime() {
        val editor = prefs.edit()
        editor.putLong(sessionEndTime, 0)
        editor.apply()
    }

    private fun sessionEnded() {
        val editor = prefs.edit()
        editor.putBoolean(sessionEnded, true)
        editor.apply()
    }

    private fun cancelledSession() {
        val editor = prefs.edit()
        editor.putBoolean(sessionClosed, true)
        editor.apply()
    }

    private fun resetSessionEnded() {
        val editor = prefs.edit()
        editor.putBoolean(sessionEnded, false)
        editor.apply()
    }

    /**
     * Reads and then writes the count; apply updates the in-memory values at once, so a later read
     * in the same call sees the new count.
     */
    private fun updateNumberOfRecurrence() {
        val total = prefs.getInt(numberOfRecurrences, 0)
        val editor = prefs.edit()
        editor.putInt(numberOfRecurrences, total + 1)
        editor.apply()
    }

    private fun resetCancelledSession() {
        val editor = prefs.edit()
        editor.putBoolean(sessionClosed, false)
        editor.apply()
    }

    private fun sessionClosedBefore() : Boolean {
        return prefs.getBoolean(sessionClosed, true)
    }

    private fun sessionEndedBefore() : Boolean {
        return prefs.getBoolean(sessionEnded, true)
    }

}
