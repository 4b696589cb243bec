package com.amazon.video.sdk.stream

/**
 * Represents the streams of a certain type.
 */
interface StreamGroup<T : Stream<Variant>> {
    /** Returns the current stream in use. */
    val activeStream: T

    /** Returns a list of the streams. */
    val streams: List<T>
}
