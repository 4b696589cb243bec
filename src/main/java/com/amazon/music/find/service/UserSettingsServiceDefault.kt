/*
 * Stores the last search-history clear time as a Long in a private SharedPreferences file that is
 * opened on each call.
 */
package com.amazon.music.find.service

import android.content.Context
import android.content.SharedPreferences

class UserSettingsServiceDefault(
    private val context: Context
) : UserSettingsService {

    companion object {

        private const val USER_SETTINGS_LABEL = "com.amazon.mp3.find"
        private const val DEFAULT_USER_SETTINGS_MODE = Context.MODE_PRIVATE

        private const val CLEAR_SEARCH_HISTORY_KEY = "clear_search_history_date"
    }


    override fun getLastClearSearchHistoryDate(): Long {

        // Returns 0 when nothing has been stored, so callers see 0 before the first update.
        return this.context
            .getSharedPreferences(USER_SETTINGS_LABEL, DEFAULT_USER_SETTINGS_MODE)
            .getLong(CLEAR_SEARCH_HISTORY_KEY, 0L)
    }

    override fun updateLastClearSearchHistoryDate(lastModifiedAt: Long) {

        val sharedPreferences: SharedPreferences? = this.context
            .getSharedPreferences(USER_SETTINGS_LABEL, DEFAULT_USER_SETTINGS_MODE)

        sharedPreferences?.edit()?.also {

            it.putLong(CLEAR_SEARCH_HISTORY_KEY, lastModifiedAt)

            // apply changes the in-memory value at once and writes to disk in the background, so
            // the next read already sees it.
            it.apply()
        }
    }
}
