package com.amazon.mp3.catalog.fragment

import androidx.fragment.app.Fragment
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.ContentEnabilityDialogUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

class PrimePlaylistDetailMetadataClickListener(fragment: Fragment,
                                               pageType: PageType): DefaultMetadataClickListener(fragment, pageType) {

    // Whether or not the user should be able to stream the contents of the playlist
    private var isPlaylistFree: Boolean = false
    // Whether or not the user should be able to play tracks on demand
    private var isPlaylistFreeOnDemand: Boolean = false

    override fun onContentClicked(contentMetadata: ContentMetadata) {
        // Nightwing-only users get free-tier rules; every other user plays the track directly.
        if (contentMetadata is TrackMetadata && UserSubscriptionUtil.isNightwingOnly()) {
            // Case for Nightwing-only users
            if (contentMetadata.isExplicit == true &&
                    AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled) {
                // We do not allow playback of explicit content if language filters are turned on
                displayExplicitContentFilteredDialog(contentMetadata)
            } else if (isPlaylistFree && isPlaylistFreeOnDemand) {
                // Track can be played on-demand
                FreeTierPlaybackUtil.playCloudStation(mFragment.context,
                        PlayableEntityIdentifier(contentMetadata.asin, PlayableEntityIdentifierType.ASIN),
                        true,
                        true,
                        true,
                        PlaybackPageType.PLAYLIST_DETAIL,
                        MediaCollectionType.GOLDEN_PLAYLIST)
            } else {
                // Either the playlist is not free-to-stream or we cannot play this particular on-demand so
                // we must just direct the user to upsell page
                val upsellInfo = UpsellUtil.getUpsellInformation(contentMetadata.asin,
                        UpsellReason.PLAY,
                        UpsellSourceEntity.PLAYLIST_DETAIL)
                // The upsell is non-blocking and does not start playback.
                UpsellManager.getInstance().raiseNonBlockingUpsell(
                        mFragment.context, upsellInfo, MediaCollectionType.AMF_STATION_SEED)
            }
        } else if (contentMetadata is TrackMetadata) {
            // Any other user plays the track directly
            beginPlayback(listOf(contentMetadata),0)
        } else {
            // Otherwise this is not a track and we can handle it as usual
            super.onContentClicked(contentMetadata)
        }
    }

    override fun onContentListClicked(contentMetadataList: List<ContentMetadata>, positionToStart: Int, contentListTitle: String?) {
        // An out-of-range start position is ignored and nothing happens.
        if (positionToStart >= 0 && positionToStart < contentMetadataList.size) {
            // For Nightwing-only users a clicked track goes through the single-track rules;
            // every other case passes the whole list along.
            if (contentMetadataList[positionToStart] is TrackMetadata && UserSubscriptionUtil.isNightwingOnly()) {
                // This is a playlist of tracks that is clicked, play with our custom item click handling logic
                onContentClicked(contentMetadataList[positionToStart])
            } else {
                // Otherwise, we can handle this as normal
                super.onContentListClicked(contentMetadataList, positionToStart, contentListTitle)
            }
        }
    }

    /**
     * Updates the playlist info in order to keep track of whether or not it is free
     */
    fun updatePlaylistInfo(playlist: CatalogPlaylist) {
        isPlaylistFree = playlist.isFree
        isPlaylistFreeOnDemand = playlist.isFreeOnDemand
    }

    /**
     * Displays a dialog specific for explicit content being filtered out from
     * a prime user.
     *
     * @param trackMetadata the metadata for the track where the explicit
     *                      content filtering occurred
     */
    private fun displayExplicitContentFilteredDialog(trackMetadata: TrackMetadata) {
        val dialogForDisabledReason = ContentEnabilityDialogUtil
                .getDialogForDisabledReason(mFragment.context,
                                            ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED,
                                            null,
                                            null,
                                            trackMetadata,
                                            ContentAccessUtil.ContentAccessOperation.STREAM)
        // No dialog is shown when the util returns null.
        dialogForDisabledReason?.show(mFragment.childFragmentManager, null)
    }
}
