/*
 * Decides whether the playlist-import experience should be shown, and stores its state in
 * SharedPreferences under keys prefixed with "import_playlists". A session lasts 30 minutes, the
 * next one needs a wait of 72 hours after a session ends, and a counter of recurrences is checked
 * against 5. isEligibleToExperience gives the answer and also updates that state as a side effect,
 * while bannerClosed records that the user dismissed the banner. A single shared instance is
 * obtained through get().
 */
package com.amazon.mp3.util

import android.content.Context
import android.content.SharedPreferences

import com.amazon.mp3.activity.settings.SettingsUtil

import java.util.concurrent.TimeUnit

class PlaylistsImportRecurrenceExperience private constructor(context: Context) {

    private val recurrenceEpocTime = 72 //in hours
    private val totalRecurrences = 5
    private val sessionEpocTime = 30 //in minutes

    private val prefs: SharedPreferences = SettingsUtil.getPrefs(context)

    /**
     * The preference keys are built from the companion's experienceName, for example
     * "import_playlists_sessionEndTime".
     */
    private var numberOfRecurrences = experienceName + "_numberOfRecurrences"
    private var sessionEndTime = experienceName + "_sessionEndTime"
    private var sessionStartTime = experienceName + "_sessionStartTime"
    private var sessionClosed = experienceName + "_sessionClosed"
    private var sessionEnded = experienceName + "_sessionEnded"

    private fun updateNumberOfRecurrence() {
        val recurrences = prefs.getInt(numberOfRecurrences, 0)
        val editor = prefs.edit()
        editor.putInt(numberOfRecurrences, recurrences + 1)
        editor.apply()
    }

    private fun updateSessionStartTime() {
        val editor = prefs.edit()
        editor.putLong(sessionStartTime, System.currentTimeMillis())
        editor.apply()
    }

    private fun resetSessionStartTime() {
        val editor = prefs.edit()
        editor.putLong(sessionStartTime, 0)
        editor.apply()
    }

    private fun updateSessionEndTime() {
        val editor = prefs.edit()
        editor.putLong(sessionEndTime, System.currentTimeMillis())
        editor.apply()
    }

    private fun resetSessionEndTime() {
        val editor = prefs.edit()
        editor.putLong(sessionEndTime, 0)
        editor.apply()
    }

    private fun checkForRecurrenceLimit(): Boolean {
        // True while the stored count is 5 or less. A count of 6 makes it false, which blocks both
        // ending a session and starting a new recurrence.
        return totalRecurrences >= prefs.getInt(numberOfRecurrences, 0)
    }

    private fun hasRecurrenceNotStarted(): Boolean {
        return prefs.getInt(numberOfRecurrences, 0) == 0
    }

    private fun canEndSession(): Boolean {
        val toMil = TimeUnit.MINUTES.toMillis(sessionEpocTime.toLong())
        val sessionStartTimeInMil = System.currentTimeMillis()
        // Requires a session to be running (start time above 0), at least 1,800,000 ms (30
        // minutes) since it began, and the count to be within the limit. A true result also sets
        // the sessionEnded flag as a side effect.
        return (prefs.getLong(sessionStartTime, 0) > 0 && (sessionStartTimeInMil - prefs.getLong(sessionStartTime, 0)) >= toMil
                && checkForRecurrenceLimit()).also { if (it) sessionEnded() }
    }

    private fun canStartNewRecurrence(): Boolean {
        // An end time of 0 means no session end has been recorded since the last reset. Otherwise
        // the code needs 259,200,000 ms (72 hours) since that end.
        if (prefs.getLong(sessionEndTime, 0) == 0L) return false
        val srtToMil = TimeUnit.HOURS.toMillis(recurrenceEpocTime.toLong())
        val sessionEndTimeInMil = System.currentTimeMillis()
        return (sessionEndTimeInMil - prefs.getLong(sessionEndTime, 0)) >= srtToMil && checkForRecurrenceLimit()
    }

    private fun cancelledSession() {
        val editor = prefs.edit()
        editor.putBoolean(sessionClosed, true)
        editor.apply()
    }

    private fun sessionClosedBefore(): Boolean {
        // A missing key reads as true, so the session counts as closed.
        return prefs.getBoolean(sessionClosed, true)
    }

    private fun resetCancelledSession() {
        val editor = prefs.edit()
        editor.putBoolean(sessionClosed, false)
        editor.apply()
    }

    private fun sessionEnded() {
        val editor = prefs.edit()
        editor.putBoolean(sessionEnded, true)
        editor.apply()
    }

    private fun resetSessionEnded() {
        val editor = prefs.edit()
        editor.putBoolean(sessionEnded, false)
        editor.apply()
    }

    private fun sessionEndedBefore(): Boolean {
        // A missing key reads as true here as well.
        return prefs.getBoolean(sessionEnded, true)
    }

    fun bannerClosed() {
        updateSessionEndTime()
        resetSessionStartTime()
        updateNumberOfRecurrence()
        cancelledSession()
    }

    fun isEligibleToExperience(): Boolean {
        return when {
            // First call, when the count is 0: the session starts, the count becomes 1, and the
            // experience is shown.
            hasRecurrenceNotStarted() -> {
                updateSessionStartTime()
                updateNumberOfRecurrence()
                resetCancelledSession()
                resetSessionEnded()
                true
            }

            // A session older than 30 minutes ends here: its end time is recorded, its start time
            // is cleared, the count is incremented and the experience is hidden.
            canEndSession() -> {
                updateSessionEndTime()
                resetSessionStartTime()
                updateNumberOfRecurrence()
                false
            }

            // After a dismissal or an ended session, the experience shows again only once 72 hours
            // have passed and the count allows it. Otherwise it stays hidden.
            sessionClosedBefore() || sessionEndedBefore() -> {
                if (canStartNewRecurrence()) {
                    updateSessionStartTime()
                    resetSessionEndTime()
                    resetCancelledSession()
                    resetSessionEnded()
                    true
                } else {
                    false
                }
            }
            else -> true
        }
    }

    companion object {
        @Volatile
        private var instance: PlaylistsImportRecurrenceExperience? = null
        private val experienceName = "import_playlists"

        @Synchronized
        fun get(context: Context): PlaylistsImportRecurrenceExperience {
            if (instance == null) {
                instance = PlaylistsImportRecurrenceExperience(context)
            }
            // Only the context from the first call is used, and later contexts are ignored.
            // @Synchronized stops two threads from both creating an instance.
            return instance ?: throw NullPointerException("null cannot be cast to non-null type com.amazon.mp3.util.PlaylistsImportRecurrenceExperience")
        }
    }
}
