/*
 * Holds a queue's owner, id, service tier, lifetime, slice size limit and timestamps, plus
 * optional title, images, seeds and status; each instance, including ones made by copy, goes
 * through freeze.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.enums.OnlinePopulationStatusEnum
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.types.ImageSizeUrlTuple
import com.amazon.digitalmusicxp.types.QueueSeed

data class Queue(
    val customerId: String,
    val id: String,
    val serviceTier: ServiceTierEnum,
    val title: String? = null,
    val images: List<ImageSizeUrlTuple>? = null,
    val queueTtlInSeconds: Int,
    val queueSeeds: List<QueueSeed>? = null,
    val queueCapabilitySetId: String,
    val thingShadowName: String? = null,
    val onlinePopulationStatus: OnlinePopulationStatusEnum? = null,
    val maxEntitiesPerQueueSequenceSlice: Int,
    val createdAt: Long,
    val updatedAt: Long
) {
    /**
     * All constructor properties are assigned before this block runs, so freeze receives a fully
     * populated object.
     */
    init {
        freeze(this)
    }
}
