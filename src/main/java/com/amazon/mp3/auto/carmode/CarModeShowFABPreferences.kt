/*
 * Lists the three show-FAB car mode ingress settings, each pairing a stored entry value with its
 * display string resource, and fromEntryValue maps a stored string back to its constant.
 */
package com.amazon.mp3.auto.carmode

import com.amazon.mp4.R

/**
 * CarModeShowFABPreferences
 * Defines enums that represent the available show FAB CarMode ingress settings.
 */
enum class CarModeShowFABPreferences(val entryValue: String) {
    ALWAYS("ALWAYS"), IN_CAR("IN_CAR"), NEVER("NEVER");

    val entryResourceId: Int
    get() = when (this) {
        ALWAYS ->  R.string.dmusic_settings_car_mode_ingress_fab_always
        IN_CAR -> R.string.dmusic_settings_car_mode_ingress_fab_in_car
        NEVER -> R.string.dmusic_settings_car_mode_ingress_fab_never
    }

    /**
     * Every constant returns -1 here.
     */
    val entryResourceDescription: Int
    get() = -1

    companion object {
        @JvmStatic
        fun fromEntryValue(entryValue: String?): CarModeShowFABPreferences {
            for (showFABPreference in values()) {
                if (showFABPreference.entryValue == entryValue) {
                    return showFABPreference
                }
            }
            // Null or unmatched values fall back to ALWAYS.
            return ALWAYS
        }
    }
}
