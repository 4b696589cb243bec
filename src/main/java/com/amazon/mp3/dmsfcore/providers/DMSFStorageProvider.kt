/*
 * Supplies the StorageProvider's shared preferences by fetching them from SettingsUtil for the
 * held context on every read, with no caching.
 */
package com.amazon.mp3.dmsfcore.providers

import android.content.Context
import android.content.SharedPreferences
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.music.skyfire.ui.providers.StorageProvider

class DMSFStorageProvider(private val context: Context) : StorageProvider {
    override val sharedPreferences: SharedPreferences
        get() = SettingsUtil.getPrefs(context)
}
