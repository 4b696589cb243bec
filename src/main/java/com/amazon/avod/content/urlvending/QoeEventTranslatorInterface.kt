package com.amazon.avod.content.urlvending

/**
 * What a QoE evaluator reports back: a QoE drop at a content url (which may make the player switch CDN) and each
 * new QoE value.
 */
interface QoeEventTranslatorInterface {
    /**
     * presentationTimeInNanos is the playback position of the drop, in nanoseconds.
     */
    fun notifyQoeDecrease(contentUrl: ContentUrl, presentationTimeInNanos: Long)

    fun postQoeEvent(qoeValue: Float, qoeAggregator: QoeAggregatorInterface)
}
