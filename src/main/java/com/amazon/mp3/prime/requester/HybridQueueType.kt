/*
 * Closed set of four singleton queue kinds, so a when over it can be exhaustive.
 */
package com.amazon.mp3.prime.requester

sealed class HybridQueueType {
    object AUDIO_QUEUE : HybridQueueType()
    object VIDEO_QUEUE : HybridQueueType()
    object DEFAULT_QUEUE : HybridQueueType()
    object BACKGROUND_AUDIO : HybridQueueType()
}
