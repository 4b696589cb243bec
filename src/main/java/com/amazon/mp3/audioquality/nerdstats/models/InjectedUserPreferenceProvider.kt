package com.amazon.mp3.audioquality.nerdstats.models

import com.amazon.mp3.download.DownloadQualityPreferences

/**
 * Interface for the preference that we inject downstream
 */
interface InjectedUserPreferenceProvider {
    // Returns the user download quality preference.
    fun getCurrentDownloadQualityPreference(): DownloadQualityPreferences?
}
