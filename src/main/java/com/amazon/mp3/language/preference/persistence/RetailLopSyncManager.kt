/*
 * Stores per-customer state for syncing the retail language of preference in SharedPreferences:
 * the fetched value, its fetch time, and completion and notification flags. Each key comes from a
 * string resource formatted with the customer id, so customers keep separate entries. The app
 * display language key is the exception and is shared. Every write goes through a private helper
 * that applies a single key.
 */
package com.amazon.mp3.language.preference.persistence

import android.content.Context
import android.content.SharedPreferences
import com.amazon.mp3.language.preference.locale.AppLocales
import com.amazon.mp4.R
import java.util.Locale

open class RetailLopSyncManager(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * Returns "" when nothing is stored, so a caller cannot tell a missing value from a stored
     * empty one; isRetailLopFetched makes that distinction.
     */
    open fun fetchRetailLanguageOfPreference(customerId: String): String? {
        val retailLopKey = String.format(context.getString(R.string.retail_lop), customerId)
        return sharedPreferences.getString(retailLopKey, "")
    }

    /**
     * 0 means no fetch time has been saved; otherwise the value is epoch milliseconds written by
     * saveTimeOfRetailLopFetch.
     */
    open fun fetchRetailLopFetchTime(customerId: String): Long {
        val retailLopFetchKey = String.format(context.getString(R.string.retail_lop_fetch_time), customerId)
        return sharedPreferences.getLong(retailLopFetchKey, 0)
    }

    /**
     * apply updates the in-memory map at once, so reads that follow see the value, while the disk
     * write happens asynchronously.
     */
    private fun putBoolean(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    private fun putLong(key: String, value: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    private fun putString(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * Checks only whether the key exists, so any stored value counts, including one written by
     * retailLopSyncAccepted.
     */
    open fun hasUserInteractedWithAMLanguageSelector(): Boolean =
        sharedPreferences.contains(context.getString(R.string.setting_app_display_language))

    open fun isRetailLopFetched(customerId: String): Boolean {
        val key = String.format(context.getString(R.string.retail_lop), customerId)
        return sharedPreferences.contains(key)
    }

    open fun isRetailLopSyncCompleted(customerId: String): Boolean {
        val key = String.format(context.getString(R.string.retail_lop_sync_completed), customerId)
        return sharedPreferences.getBoolean(key, false)
    }

    open fun isRetailLopSyncNotificationShown(customerId: String): Boolean {
        val key = String.format(context.getString(R.string.retail_lop_notification_shown), customerId)
        return sharedPreferences.getBoolean(key, false)
    }

    /**
     * Stores the enum constant name, for example "HI_IN_LOCALE" for Locale("hi", "IN"), under the
     * same key that hasUserInteractedWithAMLanguageSelector checks.
     */
    open fun retailLopSyncAccepted(locale: Locale) {
        val appLocales = AppLocales.getAppLocale(locale)
        putString(context.getString(R.string.setting_app_display_language), appLocales.toString())
    }

    /**
     * This flag and the notification flag are only ever set to true in this class; nothing here
     * clears them.
     */
    open fun retailLopSyncCompleted(customerId: String) {
        val key = String.format(context.getString(R.string.retail_lop_sync_completed), customerId)
        putBoolean(key, true)
    }

    open fun retailLopSyncNotificationShown(customerId: String) {
        val key = String.format(context.getString(R.string.retail_lop_notification_shown), customerId)
        putBoolean(key, true)
    }

    open fun saveRetailLanguageOfPreference(languageOfPreference: String, customerId: String) {
        val key = String.format(context.getString(R.string.retail_lop), customerId)
        putString(key, languageOfPreference)
    }

    open fun saveTimeOfRetailLopFetch(customerId: String) {
        val key = String.format(context.getString(R.string.retail_lop_fetch_time), customerId)
        putLong(key, System.currentTimeMillis())
    }

    companion object
}
