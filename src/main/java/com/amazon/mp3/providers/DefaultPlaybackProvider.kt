/*
 * Starts playback and stations for artist content in library views. startPlayback and
 * startStationPlayback act only on ArtistMetadata and do nothing for other content. Each call
 * emits a click metric after choosing between an upsell station flow, a seeded station and full
 * artist playback.
 */
package com.amazon.mp3.providers

import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.PlaybackProvider

class DefaultPlaybackProvider (
    private val activity: FragmentActivity,
    private val contentEnabilityProvider: ContentEnabilityProvider
) : PlaybackProvider {
    /**
     * Lazy, so the handler is built only on the first full artist playback.
     */
    private val artistPlaybackHandler by lazy { PrimeArtistPlaybackHandler(activity) }

    override fun shouldEnableStationPlayback(metadata: ContentMetadata): Boolean {
        return contentEnabilityProvider.shouldEnableContent(metadata)
    }

    override fun startPlayback(metadata: ContentMetadata, withShuffle: Boolean?) {
        if (metadata is ArtistMetadata) {
            // For Nightwing-only users, the upsell station flow is used unless the free-tier
            // station capability is on; otherwise an artist-seeded station starts. Other users get
            // full playback, shuffled only when withShuffle is true, with null treated as false.
            if (UserSubscriptionUtil.isNightwingOnly()) {
                if (!AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled) {
                    UpsellUtil.startStationFromAnything(activity, metadata.asin, UpsellSourceEntity.ARTIST)
                } else {
                    StationUtils.startSFA(activity, metadata.asin, "ARTIST_SEED", PlaybackPageType.ARTIST_DETAIL)
                }
            } else {
                val artist = PrimeItemsTransformationUtil.convertToPrimeArtist(metadata)
                artistPlaybackHandler.startPlayback(artist, if (withShuffle ?: false) PrimeCollectionTask.Task.PLAYBACK_SHUFFLE else PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN)
            }
            // The PLAY_ARTIST metric is emitted whichever of the three branches ran.
            UIEventHandler.emitUiClickMetric(ActionType.PLAY_ARTIST, metadata)
        }
    }

    override fun startStationPlayback(metadata: ContentMetadata) {
        if (metadata is ArtistMetadata) {
            // Only the capability is checked here, not the subscription. The SFA metric with an
            // artist-seed type is sent after either branch.
            if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                UpsellUtil.startStationFromAnything(activity, metadata.asin, UpsellSourceEntity.ARTIST)
            } else {
                StationUtils.startSFA(activity, metadata.asin, "ARTIST_SEED", PlaybackPageType.ARTIST_DETAIL)
            }
            StationUtils.sendStartSFAUiClickMetrics(metadata.asin, EntityIdType.SFA_ARTIST_SEED)
        }
    }
}
