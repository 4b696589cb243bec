/*
 * Models the download quality choices a user can select. Each choice carries a stored entry value
 * and a metrics event name. Each choice maps to its label and description string resources and to
 * the playback layer's QualitySetting, and fromEntryValue turns a stored string back into a
 * choice.
 */
package com.amazon.mp3.download

import com.amazon.digitalmusicplayback.QualitySetting
import com.amazon.mp4.R

/**
 * Download preferences/settings selectable by the user
 */
enum class DownloadQualityPreferences(val entryValue: String, val metricEvent: String) {
    AUTO("KATANA", "selectDownloadQualityAuto"),
    HD("HD", "selectDownloadQualityHD"),
    HIGH("HIGH", "selectDownloadQualityStandard"),
    LOW("LOW", "selectDownloadQualityDataSaver"),
    ;

    fun getEntryResourceId(): Int {
        return when (this) {
            HIGH -> R.string.dmusic_download_preferences_high
            HD -> R.string.dmusic_download_preferences_HD
            LOW -> R.string.dmusic_download_preferences_low
            AUTO -> {
                R.string.dmusic_download_preferences_auto
            }
        }
    }

    fun getEntryResourceDescription(): Int {
        return when (this) {
            HIGH -> R.string.dmusic_download_preferences_high_description
            HD -> R.string.dmusic_download_preferences_hd_description
            LOW -> R.string.dmusic_download_preferences_low_description
            AUTO -> R.string.dmusic_setting_download_katana_description
            else -> -1
        }
    }

    fun convertToQualitySetting(): QualitySetting {
        return when (this) {
            LOW -> QualitySetting.SAVER
            HIGH -> QualitySetting.STANDARD
            HD -> QualitySetting.HD
            AUTO -> QualitySetting.BESTAVAILABLE
        }
    }

    companion object {
        @JvmStatic
        fun fromEntryValue(entryValue: String?): DownloadQualityPreferences {
            // Matching is on entryValue, not the constant name, so AUTO is found by "KATANA". A
            // null or unknown string, such as "AUTO", falls back to HIGH.
            return values().firstOrNull { it.entryValue == entryValue } ?: HIGH
        }
    }
}
