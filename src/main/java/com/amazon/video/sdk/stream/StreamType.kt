package com.amazon.video.sdk.stream

/**
 * The kind of [Stream] a [StreamEvent] is about.
 */
enum class StreamType {
    /**
     * AudioStreamGroupImpl reports Audio as its type.
     */
    Audio,
    Video,
    TimedText
}
