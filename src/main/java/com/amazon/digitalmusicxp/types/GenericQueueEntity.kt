/*
 * Holds one queue entry as a value with read-only properties. Only the reference id, identifier
 * and its type, title, image metadata and capabilities cannot be null. The optional fields are
 * nullable but have no defaults, so every construction site must pass each one. The init block
 * hands each new instance to freeze.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.ContentEncodingEnum
import com.amazon.digitalmusicxp.enums.MetricsSpecEnum
import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.enums.RatingEnum
import com.amazon.digitalmusicxp.freeze

/**
 * Being a data class, equality and hashCode use every constructor property, so two entries with
 * the same identifier but different titles are not equal.
 */
data class GenericQueueEntity(
    val entityReferenceId: String,
    val identifier: String,
    val identifierType: QueueEntityIdTypeEnum,
    val queueEntitySubtype: QueueEntitySubtypeEnum?,
    val durationInMs: Float?,
    val title: String,
    val subTitle: String?,
    val imageMetadata: ImageMetadata,
    val rating: RatingEnum?,
    val album: TrackAlbum?,
    val concatenatedArtistName: String?,
    val artists: List<TrackArtist>?,
    val hasLyrics: Boolean?,
    val cuePoints: CuePoints?,
    val capabilities: QueueEntityCapability,
    val playbackAssetSource: PlaybackAssetSource?,
    val metricsContext: List<MetricsContextTuple>?,
    val clientMetricsInfo: ClientMetricsInfo?,
    val metricsSpec: MetricsSpecEnum?,
    val availableContentEncodings: List<ContentEncodingEnum>?,
    val playableAsin: String?,
    val libraryObjectIds: List<String>?,
    val isPurchased: Boolean?,
    val isInstantImport: Boolean?,
    val isUploaded: Boolean?,
    val parentalControls: ParentalControls?,
    val backgroundArtistImages: List<FixedSizeImage>?
) {
    /**
     * This runs after all properties are assigned, so freeze receives a fully built instance;
     * copy() also calls this constructor, so copies pass through freeze too.
     */
    init {
        freeze(this)
    }
}
