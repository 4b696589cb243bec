package com.amazon.video.sdk.stream

/**
 * One audio track as the service describes it; [matcher] selects it among the preferences and
 * [displayName] is its label for the viewer.
 */
data class AudioStreamData(
    override val id: String,
    override val language: String,
    override val type: AudioType,
    val matcher: AudioStreamMatcher,
    val displayName: String? = null,
    override val activeVariant: Variant? = null
) : AudioStream
