/*
 * Turns a list of content-encoding flags into the badge label for audio quality or immersive
 * audio, read from string resources, and reports whether both immersive formats apply. Each badge
 * lookup checks flags in a fixed priority order and returns an empty string when nothing matches
 * or the list is null. Immersive lookups also return an empty string when the subscription's isIvy
 * is false.
 */
package com.amazon.music.views.library.utils

import android.content.Context
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.R

object AudioContentEncodingUtil {
    fun getAudioQualityText(context: Context, contentEncoding: List<String>?): String {
        var result = ""
        contentEncoding?.let { encodings ->
            when {
                // Checked first, so a list holding both "uhdAvailable" and "hdAvailable" gets only
                // the UHD badge.
                encodings.contains("uhdAvailable") -> {
                    result = context.resources.getString(R.string.katana_uhd_audio_badge)
                }
                encodings.contains("hdAvailable") -> {
                    result = context.resources.getString(R.string.katana_hd_audio_badge)
                }
            }
        }
        return result
    }

    fun getImmersiveBadgeText(
        context: Context,
        contentEncoding: List<String>?,
        userSubscription: UserSubscription
    ): String {
        var result = ""
        if (userSubscription.isIvy && contentEncoding != null) {
            // Branch order sets priority: ["atmosAvailable", "ra360Available"] yields the ra360
            // badge, because the first matching branch wins.
            when {
                contentEncoding.contains("ra360Available") -> {
                    result = context.resources.getString(R.string.ivy_ra360_badge)
                }
                contentEncoding.contains("atmosAvailable") -> {
                    result = context.resources.getString(R.string.ivy_atmos_badge)
                }
                contentEncoding.contains("immersive") -> {
                    result = context.resources.getString(R.string.immersive_audio_badge)
                }
            }
        }
        return result
    }

    fun containsBothAtmosAnd360(
        contentEncoding: List<String>?,
        userSubscription: UserSubscription
    ): Boolean {
        return userSubscription.isIvy &&
                contentEncoding?.contains("ra360Available") == true &&
                contentEncoding?.contains("atmosAvailable") == true
    }
}
