package com.amazon.video.sdk.stream

/**
 * A subtitle or caption stream.
 */
interface TimedTextStream : Stream<TimedTextVariant> {
    val language: String
    /**
     * Null when the stream has no subtype; language is never null.
     */
    val subtype: TimedTextSubtype?
}
