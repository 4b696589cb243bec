package com.amazon.video.sdk.stream

import java.util.Locale

/**
 * The kind of an audio stream. The service names a track's kind by its subtype string
 * ("dialog", "descriptive", "commentary"); [from] and [to] map between the two.
 */
enum class AudioType {
    /** Audio commentary on the content. */
    Commentary,
    /** Audio description of the picture for viewers with low vision. */
    Descriptive,
    /** The main soundtrack with the dialogue. */
    Dialog;

    companion object {
        /** Case is ignored; null, empty and unknown subtypes give [Dialog], the main soundtrack. */
        @JvmStatic
        fun from(value: String?): AudioType {
            return when (value?.lowercase(Locale.US) ?: "") {
                "commentary" -> Commentary
                "descriptive" -> Descriptive
                else -> Dialog
            }
        }

        /** The subtype string the service uses for [type]; the inverse of [from]. */
        @JvmStatic
        fun to(type: AudioType): String = type.name.lowercase(Locale.US)
    }
}
