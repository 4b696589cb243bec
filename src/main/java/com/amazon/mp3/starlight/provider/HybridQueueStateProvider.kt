/*
 * Holds mutable hybrid-queue state: the current queue type, audio-to-video and video-to-audio
 * string maps, and a set of ids already requested. Each is* check compares the one hybridQueueType
 * with a single enum value, so at most one is true at a time.
 */
package com.amazon.mp3.starlight.provider

import com.amazon.mp3.prime.requester.HybridQueueType

data class HybridQueueStateProvider(
        var hybridQueueType: HybridQueueType = HybridQueueType.DEFAULT_QUEUE,
        val audioToVideoMap: MutableMap<String, String> = mutableMapOf(),
        val videoToAudioMap: MutableMap<String, String> = mutableMapOf(),
        val asinsAlreadyRequested: MutableSet<String> = mutableSetOf()
) {
    fun isVideo(): Boolean {
        return hybridQueueType == HybridQueueType.VIDEO_QUEUE
    }

    fun isAudio(): Boolean {
        return hybridQueueType == HybridQueueType.AUDIO_QUEUE
    }

    fun isBackgroundAudio(): Boolean {
        return hybridQueueType == HybridQueueType.BACKGROUND_AUDIO
    }

    fun isDefault(): Boolean {
        return hybridQueueType == HybridQueueType.DEFAULT_QUEUE;
    }

    /**
     * Resets only the queue type; the two maps and the requested set keep their entries.
     */
    fun reset() {
        hybridQueueType = HybridQueueType.DEFAULT_QUEUE;
    }
}
