/*
 * Bundles a queue's metadata, its optional entity and slice lists, and its capabilities into one
 * value that is passed to freeze on creation.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.QueueCapability

data class PlayQueue(
    val queueMetaData: Queue,
    val playableEntities: List<GenericQueueEntity>?,
    val queueSlices: List<QueueSequenceSlice>?,
    val queueCapability: QueueCapability
) {
    init {
        freeze(this)
    }
}
