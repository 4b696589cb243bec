package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.TrackReferenceIdTypeEnum
import com.amazon.digitalmusicxp.freeze

/** One track of a track-list seed, by [id] of the kind [idType] (ASIN or library object id). */
data class TrackReference(
    val id: String,
    val idType: TrackReferenceIdTypeEnum
) {
    /**
     * Both fields are required; each reference, copies included, is passed to freeze.
     */
    init {
        freeze(this)
    }
}
