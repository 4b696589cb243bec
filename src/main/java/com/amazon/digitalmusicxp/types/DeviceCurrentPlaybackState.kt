package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.freeze

/**
 * The ID, type, progress, timestamp and any descriptive attributes of the current
 * playing item on the device
 * @property referenceId ID of the currently playing item on the device
 * @property type ID type of the currently playing item
 * @property progressInMs Progress in milliseconds of the currently playing item
 * @property progressTimestamp Timestamp of when the progress is captured
 * @property title Title of the entity
 * @property subTitle Subtitle of the entity
 * @property imageMetadata Image metadata of the entity
 */
data class DeviceCurrentPlaybackState(
    val referenceId: String,
    val type: QueueEntityIdTypeEnum,
    val progressInMs: Float,
    val progressTimestamp: Long,
    val title: String?,
    val subTitle: String?,
    val imageMetadata: ImageMetadata?
) {
    /**
     * freeze runs after all fields are set, including the nullable title, subTitle and
     * imageMetadata. progressInMs is a Float while progressTimestamp is a Long, so the two are not
     * directly comparable.
     */
    init { freeze(this) }
}
