/*
 * Turns podcast show and episode entities into vertical tile view models and ignores every other
 * entity type. `convert` picks the branch by runtime type. Each branch builds a deeplink, wraps it
 * as the background target of a mostly empty `PodcastMetadata`, and passes both to the
 * `VerticalItemModel` constructor with the entity's fields in positional order.
 */
package com.amazon.mp3.brush.converters

import android.net.Uri
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.PodcastShow
import com.amazon.podcast.deeplinks.Deeplinks
import com.amazon.podcast.views.verticalItemView.VerticalItemModel

/**
 * Converts podcast shows and show episodes from brush into corresponding view models.
 */
internal class BrushPodcastTileConverter : SingleBaseModelConverter<Entity> {
    companion object {
        /**
         * The list must hold an element equal to "podcast-view"; a substring match is not enough,
         * and a null list gives false.
         */
        fun containsPodcastViewTag(tags: List<String>?): Boolean {
            return tags?.contains("podcast-view") ?: false
        }
    }

    /**
     * Returning null for other entity types lets callers that map mixed entity lists skip the
     * items this converter cannot render.
     */
    override fun convert(data: Entity): BaseViewModel? {
        return when (data) {
            is PodcastShow -> convertPodcastShow(data)
            is PodcastEpisode -> convertPodcastEpisode(data)
            else -> null
        }
    }

    /**
     * Converts PodcastEpisode data into a [VerticalItemModel] for an episode tile.
     */
    private fun convertPodcastEpisode(item: PodcastEpisode): BaseViewModel {
        // The episode deeplink needs both the show and the episode identifiers and titles, so it
        // can open the episode within its show.
        val deeplink = Deeplinks.episode(item.podcastShowCatalogId, item.catalogId, item.podcastShowTitle, item.title)
        // Episode tiles carry no icon, lockups, description or labels; the catalog id fills both
        // catalogId and podcastShowCatalogId.
        val contentMetadata = PodcastMetadata(
            viewId = item.blockRef,
            uri = Uri.EMPTY,
            tags = mutableListOf(),
            catalogId = item.catalogId,
            target = "",
            backgroundTarget = deeplink,
            title = "",
            subTitle = "",
            imageUrl = "",
            podcastShowCatalogId = item.catalogId,
        )

        // Arguments are positional and must follow the constructor's order. Episode tiles pass 11
        // where show tiles pass 12, and the duration is widened from seconds to a Long.
        return VerticalItemModel(
            item.blockRef,
            contentMetadata,
            11,
            item.catalogId,
            item.podcastShowCatalogId,
            item.title,
            item.secondaryTitle,
            item.durationSeconds.toLong(),
            item.image.url,
            false,
            item.podcastEpisodeVariantId,
            item.podcastShowVariantId,
            item.availableUpsells,
            item.playbackMode,
            item.contentTraits,
            item.availabilityDate,
            false,
        )
    }

    /**
     * Converts PodcastShow into a [VerticalItemModel] for a show tile.
     */
    private fun convertPodcastShow(item: PodcastShow): BaseViewModel {
        // A show deeplink is built from the show's own catalog id and title only.
        val deeplink = Deeplinks.podcast(item.catalogId, item.title)
        val contentMetadata = PodcastMetadata(
            viewId = item.blockRef,
            uri = Uri.EMPTY,
            tags = mutableListOf(),
            catalogId = item.catalogId,
            target = "",
            backgroundTarget = deeplink,
            title = "",
            subTitle = "",
            imageUrl = "",
            podcastShowCatalogId = item.catalogId,
        )

        // Show tiles have no episode, so the episode id, episode variant id and availability date
        // slots get empty strings and the duration gets 0L.
        return VerticalItemModel(
            item.blockRef,
            contentMetadata,
            12,
            item.catalogId,
            "",
            item.title,
            item.secondaryTitle,
            0L,
            item.image.url,
            false,
            "",
            item.podcastShowVariantId,
            item.availableUpsells,
            item.playbackMode,
            item.contentTraits,
            "",
            false,
        )
    }
}
