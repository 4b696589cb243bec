/*
 * Describes one ordered slice of a named, versioned queue sequence, holding entity references, its
 * ordinal and whether it is the last slice; id may be null.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.types.EntityReference

@Suppress("ktlint:standard:annotation")
@JsExport
data class QueueSequenceSlice(
    val queueId: String,
    val customerId: String,
    val id: String?,
    val sequenceName: String,
    val sequenceVersion: Int,
    val sliceOrdinal: Int,
    val isLastSlice: Boolean,
    val entityReferences: List<EntityReference>,
    val createdAt: Long,
    val updatedAt: Long,
) {
    init {
        freeze(this)
    }
}
