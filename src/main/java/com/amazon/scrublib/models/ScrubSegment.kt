/*
 * Models a timed content segment with caption, speaker, audio type and signatures. Start, end,
 * processed flag and content type are mutable through atomic wrappers behind public properties,
 * while the other values are fixed at construction. clone builds a new segment from the current
 * values.
 */
package com.amazon.scrublib.models

import com.amazon.scrublib.utils.AtomicBool
import com.amazon.scrublib.utils.AtomicInt
import com.amazon.scrublib.utils.freeze

class ScrubSegment constructor(
    startTime: Int = 0,
    endTime: Int = 0,
    val audioSignature: List<Signature>? = null,
    private val audioType: String? = null,
    val caption: String? = null,
    private val speaker: String? = null,
    isProcessed: Boolean = false,
    contentType: ContentType = ContentType.TRANSCRIBED_CONTENT
) {
    var startTime: Int
        get() { return _startTime.get() }
        set(value) { _startTime.set(value) }
    var endTime: Int
        get() { return _endTime.get() }
        set(value) { _endTime.set(value) }
    var isProcessed: Boolean
        get() { return _isProcessed.get() }
        set(value) { _isProcessed.set(value) }
    var contentType: ContentType
        get() { return ContentType.fromInt(_contentType.get()) }
        set(value) { _contentType.set(value.id) }

    /**
     * These atomics hold the state for the properties above, whose accessors keep no backing
     * field, so declaring the properties first is harmless.
     */
    private val _startTime = AtomicInt(startTime)
    private val _endTime = AtomicInt(endTime)
    private val _isProcessed = AtomicBool(isProcessed)
    private val _contentType = AtomicInt(contentType.id)

    init {
        freeze(this)
    }

    /**
     * A null argument keeps the current value, e.g. seg.clone(endTime = 5000) copies everything
     * else; audioSignature is passed as the same list reference, not a copy.
     */
    fun clone(
        startTime: Int? = null,
        endTime: Int? = null,
        isProcessed: Boolean? = null,
        contentType: ContentType? = null,
    ) = ScrubSegment(
        startTime = startTime ?: this.startTime,
        endTime = endTime ?: this.endTime,
        isProcessed = isProcessed ?: this.isProcessed,
        audioSignature = this.audioSignature,
        audioType = this.audioType,
        caption = this.caption,
        speaker = this.speaker,
        contentType = contentType ?: this.contentType
    )
}
