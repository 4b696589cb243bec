package com.amazon.video.sdk.stream

import java.util.Locale

/**
 * Names map from strings through from, which ignores case.
 */
enum class TimedTextSubtype {
    Commentary,
    Descriptive,
    /**
     * Subtitles are intended for the hearing audience.
     * Usually it contains translations of dialogues in a different language.
     */
    Dialog;

    companion object {
        // Unknown or missing values fall back to Dialog.
        fun from(value: String?): TimedTextSubtype {
            // Lowercased with Locale.US so matching does not change with the device locale; null
            // and unknown values give Dialog.
            return when (value?.lowercase(Locale.US) ?: "") {
                "commentary" -> Commentary
                "descriptive" -> Descriptive
                "dialog" -> Dialog
                else -> Dialog
            }
        }
    }
}
