package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.TrackReferenceIdTypeEnum
import com.amazon.digitalmusicxp.freeze

/**
 * Id and type of the track for which a track entity should be generated
 *
 * @param id String The id
 * @param idType TrackReferenceIdTypeEnum the enum value
 */
data class TrackReferenceInput internal constructor(
        val id: String,
        val idType: TrackReferenceIdTypeEnum,
) {
    /**
     * Runs after id and idType are set, so every TrackReferenceInput, including copy() results,
     * passes through freeze.
     */
    init {
        this.freeze()
    }
}
