package com.amazon.video.sdk.stream

/**
 * A [Stream] represents a collection of [Variant]s. During playback, a [Variant] will be
 * in use ([activeVariant]), which represents a specific rendition of that stream.
 */
interface Stream<out T : Variant> {

    /** Identifier for the stream. */
    val id: String

    /** The current [Variant] in use. */
    val activeVariant: T?
}
