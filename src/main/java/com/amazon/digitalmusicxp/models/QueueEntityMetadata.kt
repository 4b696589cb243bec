/*
 * Holds the metadata of one entity in a customer's queue as a data class. The queue, customer and
 * entity ids, the identifier with its type, and the two timestamps are required. Every descriptive
 * field defaults to null, so callers pass only what they have.
 */
package com.amazon.digitalmusicxp.models

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.enums.ContentEncodingEnum
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.enums.RatingEnum
import com.amazon.digitalmusicxp.types.CuePoints
import com.amazon.digitalmusicxp.types.ImageMetadata
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.digitalmusicxp.types.PlaybackAssetSource
import com.amazon.digitalmusicxp.types.TrackAlbum
import com.amazon.digitalmusicxp.types.TrackArtist

@Suppress("ktlint:standard:annotation")
@JsExport
data class QueueEntityMetadata(
    val customerId: String,
    val queueId: String,
    val id: String,
    val identifier: String,
    val identifierType: QueueEntityIdTypeEnum,
    val queueEntitySubtype: QueueEntitySubtypeEnum? = null,
    val durationInMs: Float? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val imageMetadata: ImageMetadata? = null,
    val parentalControls: ParentalControls? = null,
    val album: TrackAlbum? = null,
    val concatenatedArtistName: String? = null,
    val artists: List<TrackArtist>? = null,
    val hasLyrics: Boolean? = null,
    val cuePoints: CuePoints? = null,
    val playbackAssetSource: PlaybackAssetSource? = null,
    val rating: RatingEnum? = null,
    val availableContentEncodings: List<ContentEncodingEnum>? = null,
    val playableAsin: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
) {
    /**
     * Runs on every construction, including instances made by the data class copy(), so each
     * instance passes through freeze.
     */
    init {
        freeze(this)
    }
}
