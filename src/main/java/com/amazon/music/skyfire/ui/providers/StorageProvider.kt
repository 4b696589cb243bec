package com.amazon.music.skyfire.ui.providers

import android.content.SharedPreferences

/** This provider has been superseded by SkyFireConfigurationProvider */
@Deprecated("This provider has been superseded by SkyFireConfigurationProvider")
interface StorageProvider {
    /**
     * Kept only for existing callers; new settings belong to SkyFireConfigurationProvider.
     */
    val sharedPreferences: SharedPreferences
}
