package com.amazon.video.sdk.stream

/**
 * An audio track of the content: its language and kind.
 */
interface AudioStream : Stream<Variant> {
    /**
     * Language code; matchers compare it exactly, so its case must agree.
     */
    val language: String
    val type: AudioType
}
