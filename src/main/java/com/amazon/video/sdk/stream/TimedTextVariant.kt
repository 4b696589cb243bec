package com.amazon.video.sdk.stream

/**
 * The variants of a [TimedTextStream].
 */
enum class TimedTextVariant : Variant {
    /** Plain subtitles. */
    SUBTITLE,
    /** Subtitles for the deaf and hard of hearing. */
    SDH,
    /** Closed captions. */
    CLOSED_CAPTION
}
