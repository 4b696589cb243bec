package com.amazon.music.media.auto.util

import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.musicensembleservice.brush.AssetQuality
import com.amazon.musicensembleservice.brush.ParentalControls

/**
 * An interface for conversions of various types from Brush/Page to types used in business logic
 */
interface BrushConverterUtil {

    /**
     * Converts a [List] of Brush [AssetQuality]'s to a [List] of [com.amazon.music.models.AssetQuality]'s
     */
    fun convertAssetQuality(
        museAssetQualityList: List<AssetQuality>
    ): List<com.amazon.music.models.AssetQuality>

    /**
     * Converts a list of member tiers to a [Set] on [ContentAccessType]'s
     */
    fun convertTiers(
        tiers: List<String>
    ): Set<ContentAccessType>

    /**
     * Converts a list of content tiers to a [Set] on [SubscriptionType]'s
     */
    fun convertContentTiers(
        eligibilityFlags: List<String>
    ): Set<SubscriptionType>

    /**
     * Converts a list of ondemand tiers to a [Set] on [SubscriptionType]'s
     */
    fun convertOnDemandTiers(
        onDemandFlags: List<String>
    ): Set<SubscriptionType>

    /**
     * Converts [List<com.amazon.music.page.api.model.AssetQuality>] to [List<com.amazon.music.models.AssetQuality>]
     */
    fun convertAssetQualityPage(
        pageAssetQualityList: List<com.amazon.music.page.api.model.AssetQuality>
    ): List<com.amazon.music.models.AssetQuality>

    /**
     * Converts [Map<String, com.amazon.musicensembleservice.brush.ParentalControls>] to [Map<ContentAccessType, Boolean>]
     */
    fun convertExplicitMap(
        parentalControlsMap: Map<String, ParentalControls>
    ): Map<ContentAccessType, Boolean>

    /**
     * Converts [com.amazon.music.page.api.model.PlaymodeEligibility] to [PlaymodeEligibility]
     */
    fun convertPlaymodeEligibility(
        playmodeEligibility: com.amazon.music.page.api.model.PlaymodeEligibility
    ): PlaymodeEligibility

    /**
     * Gets target for a podcast episode.
     */
    fun getPodcastEpisodeTarget(
        showCatalogId: String,
        catalogId: String,
        showTitle: String,
        title: String
    ): String

    /**
     * Gets a background target for a podcast episode.
     */
    fun getPodcastEpisodeBackgroundTarget(
        showCatalogId: String,
        catalogId: String,
        showTitle: String,
        title: String
    ): String

    /**
     * Gets target for a podcast show.
     */
    fun getPodcastShowTarget(
        showId: String,
        showTitle: String
    ): String

    /**
     * Gets a background target for a podcast show.
     */
    fun getPodcastShowBackgroundTarget(
        showId: String,
        showTitle: String
    ): String
}
