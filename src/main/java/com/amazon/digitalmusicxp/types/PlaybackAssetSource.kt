/*
 * Pairs a source type with a string value, calling freeze once each instance is constructed.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum

public data class PlaybackAssetSource(
    val type: PlaybackAssetSourceTypeEnum,

    val value: String
) {
    init {
        this.freeze()
    }
}
