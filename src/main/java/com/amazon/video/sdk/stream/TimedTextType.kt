/*
 * Parses a case-insensitive name into one of four timed text types, lowercasing with Locale.US so
 * that matching does not depend on the device locale.
 */
package com.amazon.video.sdk.stream

import java.util.Locale

enum class TimedTextType {
    Caption,
    SDH,
    Subtitle,
    Mandatory;

    companion object {
        // Unknown or missing values fall back to Caption.
        fun from(value: String?): TimedTextType {
            return when (value?.lowercase(Locale.US) ?: "") {
                "subtitle" -> Subtitle
                "mandatory" -> Mandatory
                "sdh" -> SDH
                "caption" -> Caption
                else -> Caption
            }
        }
    }
}
