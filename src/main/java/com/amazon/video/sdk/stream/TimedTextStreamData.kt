/*
 * Immutable value describing one timed text track: identity, language, type, subtype, the matcher
 * that selects it, and optional variants.
 */
package com.amazon.video.sdk.stream

data class TimedTextStreamData(
    override val id: String,
    override val language: String,
    val type: TimedTextType?,
    override val subtype: TimedTextSubtype?,
    val matcher: TimedTextStreamMatcher,
    val label: String? = null,
    val variants: List<TimedTextVariant> = listOf(),
    override val activeVariant: TimedTextVariant? = null
) : TimedTextStream {

    /**
     * Same as the primary constructor, with an empty variant list and no active variant.
     */
    constructor(
        id: String,
        language: String,
        type: TimedTextType?,
        subtype: TimedTextSubtype?,
        matcher: TimedTextStreamMatcher,
        label: String?
    ) : this(id, language, type, subtype, matcher, label, listOf(), null)
}
