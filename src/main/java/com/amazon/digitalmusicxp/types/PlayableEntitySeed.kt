package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.PlayableEntitySeedIdTypeEnum

/**
 * PlayableEntitySeed stores data from which the key for a playable asset version can be derived.
 */
public data class PlayableEntitySeed(
    val idType: PlayableEntitySeedIdTypeEnum,

    val id: String
) {
    /**
     * Runs in the constructor, so both the id type and the id are set before freeze is called.
     */
    init {
        this.freeze()
    }
}
