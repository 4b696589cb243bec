/*
 * Maps a recently played item to a vertical tile view model. convert maps the item's type to an
 * integer content type and collects its catalog tiers into a set. It then builds one
 * RecentsMetadata that both the tile and its artwork frame share. It chooses a play icon type from
 * the content type, the tiers and the subscription state. The subtitle comes from a binder created
 * once from the constructor context. Subscription and capability checks are static lookups made on
 * every convert call, so the same item can map differently as they change.
 */
package com.amazon.mp3.recentlyplayed.views

import android.content.Context

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItemBinder
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.ContentAccessType
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.RecentsMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Maps {@link RecentlyPlayedItem} to {@link VerticalTileModel}
 */
class RecentsVerticalTileConverter(mContext: Context) : SingleBaseModelConverter<RecentlyPlayedItem> {
    /**
     * Created once in init and used only to build the tile subtitle.
     */
    private val recentsBinder: RecentlyPlayedItemBinder

    init {
        recentsBinder = RecentlyPlayedItemBinder(mContext)
    }

    // Artist 4, genre 5, album 0, station 3, anything else 1
    private fun getContentType(type: RecentlyPlayedItem.Type): Int {
        // PRIME_ARTIST and ARTIST share 4, and the final else sends every other type to 1.
        return if (type == RecentlyPlayedItem.Type.PRIME_ARTIST || type == RecentlyPlayedItem.Type.ARTIST) {
            4
        } else if (type == RecentlyPlayedItem.Type.GENRE) {
            5
        } else if (type == RecentlyPlayedItem.Type.ALBUM) {
            0
        } else if (type == RecentlyPlayedItem.Type.STATION) {
            3
        } else {
            1
        }
    }

    /**
     * Station content (3) always gives 1. Only content type 1 for a Nightwing-only user looks at
     * the tiers: streaming without on-demand gives 1; streaming with on-demand gives 0 when the
     * capability is on and the service recognises the asin, otherwise 2. Every other case gives 0.
     * Example: type 1, Nightwing-only, both tiers present, capability off gives 2, and the &&
     * skips the service lookup.
     */
    private fun getPlayIconType(contentType: Int,
                                isStreaming: Boolean,
                                isOnDemand: Boolean,
                                asin: String?): Int {
        if (contentType == 3) {
            return 1
        }
        if (contentType == 1 && UserSubscriptionUtil.isNightwingOnly()) {
            if (isStreaming) {
                if (isOnDemand) {
                    return if (AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled &&
                            GetOnDemandPlaylistsService.get().isOnDemandPlaylist(asin)) {
                        0
                    } else {
                        2
                    }
                }
                return 1
            }
        }
        return 0
    }

    private fun getSecondaryTitle(recentlyPlayedItem: RecentlyPlayedItem): String {
        return recentsBinder.getSecondaryTitle(recentlyPlayedItem)
    }

    /**
     * toSet drops duplicate tiers; convert only asks whether a tier is present.
     */
    private fun getSupportTiers(recentItem: RecentlyPlayedItem): Set<ContentAccessType> {
        return recentItem.catalogStatusTiers.toSet()
    }

    override fun convert(recentItem: RecentlyPlayedItem): BaseViewModel {
        val itemType = recentItem.itemType
        val styleType = getContentType(itemType)
        val tiers = getSupportTiers(recentItem)
        // The first and third arguments are null, and this single instance is reused for both the
        // tile and its artwork frame.
        val metadata = RecentsMetadata(null,
                recentItem.contentUri, null, recentItem.title, recentItem.artworkImageUrl,
                recentItem.trackAsin, recentItem.collectionAsin, recentItem.collectionId, recentItem.trackLuid, recentItem.itemType.toString(), recentItem.isExplicit, tiers)
        // When the subscription is not Katana, contentEncoding is a one-element list, not an empty
        // one.
        return VerticalTileModel(
                title = recentItem.title,
                subTitle = getSecondaryTitle(recentItem),
                artworkFrameModel = ArtworkFrameModel(
                        imageUrl = recentItem.artworkImageUrl,
                        contentType = styleType,
                        playIconType = getPlayIconType(styleType,
                                tiers.contains(ContentAccessType.NIGHTWING),
                                tiers.contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE),
                                recentItem.collectionAsin),
                        metadata = metadata
                ),
                metadata = metadata,
                contentType = styleType,
                contentEncoding = if (UserSubscriptionUtil.getUserSubscription().isKatana)
                    ContentEncodingDecoder.parseFrom(recentItem.contentEncoding)
                else listOf("")
        )
    }
}
