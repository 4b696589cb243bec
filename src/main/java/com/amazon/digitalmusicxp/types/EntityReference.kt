package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.freeze

/**
 * Identifiable reference to an entity
 * @property entityReferenceId ID of the entity referenced
 * @property identifier Identifier of the entity
 * @property identifierType Type of the identifier of the entity
 * @property capabilitySetId ID of the capability set of the entity
 * @property metricsContext Metrics context of the entity
 * @property clientMetricsInfo Client metrics info of the entity
 */
data class EntityReference(
    val entityReferenceId: String,
    val identifier: String,
    val identifierType: QueueEntityIdTypeEnum,
    val capabilitySetId: String,
    val metricsContext: String,
    val clientMetricsInfo: ClientMetricsInfo? = null
) {
    /**
     * freeze sees clientMetricsInfo as null when the caller omits it. The other five fields are
     * required and non-null, so no reference is built without its ids and metrics context.
     */
    init { freeze(this) }
}
