/*
 * Routes car-mode search selections to playback. `handle` sends a track list to
 * `CarModeSearchTrackPlaybackHandler`, starting at the selected index, and then moves the activity
 * to the brush fragment; any other selected type is only logged. Podcasts are played by building a
 * deeplink from their target and passing it to `DeeplinksManager`, and stations are converted and
 * started through `PlaybackUtils`. A single track goes through the same track handler as a
 * one-element list.
 */
package com.amazon.mp3.find.view

import androidx.fragment.app.Fragment
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.find.util.CarModeSearchTrackPlaybackHandler
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackUtils
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.find.utils.DeeplinksUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

class CarModeSearchMetadataPlayHandler(
    private val fragment: Fragment,
    private val pageType: PageType,
    override val playbackPageType: PlaybackPageType
) : BaseSearchMetadataPlayHandler(fragment, pageType), ContentMetadataActionHandler, ContentAccessUtil.CatalogActionListener<CatalogContent> {

    companion object {
        /**
         * Used as the log tag for the error logged when playback is skipped.
         */
        private val TAG = CarModeSearchMetadataPlayHandler::class.java.simpleName
    }

    override val primeCollectionTask = PrimeCollectionTask.Task.PLAYBACK
    override val playlistTask = GetPrimePlaylistTracksTask.Task.PLAYBACK
    override val shouldPlayFullscreen = false
    /**
     * Built from playbackPageType, which reads the constructor property, so this initializer
     * must stay below the constructor parameters it depends on.
     */
    private val trackPlaybackUtil: CarModeSearchTrackPlaybackHandler = CarModeSearchTrackPlaybackHandler(fragment, pageType, playbackPageType)
    override val useDefaultFallbackHandling = false
    override val shouldNavigateAfterPlayback = true
    override val shouldTrackEntitiesForBlendedSearchHistory = false

    override fun handle(contentMetadataList: List<ContentMetadata>, positionToStart: Int, interactionType: InteractionType) {
        // Only the item at `positionToStart` is type-checked, so a mixed list that starts on a
        // track still goes to the track handler whole. An index outside the list throws
        // `IndexOutOfBoundsException` from `get`.
        if (contentMetadataList.get(positionToStart) is TrackMetadata) {
            trackPlaybackUtil.playTrackMetadata(contentMetadataList, positionToStart, interactionType)
            // `shouldNavigateAfterPlayback` is fixed at true in this class, so every track
            // playback started by `handle` is followed by navigation.
            if (shouldNavigateAfterPlayback) {
                navigateAfterPlayback()
            }
        } else {
            Log.error(TAG, "Playback is not supported for this type of ContentMetadataList, skipping playback execution")
        }
    }

    override fun navigateAfterPlayback() {
        // A fragment with no activity attached skips navigation without logging.
        fragment.activity?.let {
            CarModeUtility.navigateToBrushFragment(it, true, false)
        }
    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    override fun playPodcastMetadata(podcastMetadata: PodcastMetadata) {
        val podcastPlaybackDeeplink = DeeplinksUtils.getPodcastPlaybackDeeplink(podcastMetadata.target)
        // `requireContext` throws `IllegalStateException` on a detached fragment. Deeplink and URL
        // errors propagate to the caller, as the annotation declares.
        DeeplinksManager.get(fragment.requireContext()).handle(podcastPlaybackDeeplink)
    }

    override fun playStationMetadata(contentMetadata: StationMetadata) {
        PlaybackUtils.startStationPlayback(fragment, PrimeItemsTransformationUtil.convertToStation(contentMetadata), playbackPageType, false, false)
    }

    override fun playTrackMetadata(contentMetadata: TrackMetadata, interactionType: InteractionType) {
        // Wraps the track in a one-element list starting at index 0. It reuses `handle`'s track
        // path but does not navigate afterwards.
        trackPlaybackUtil.playTrackMetadata(listOf(contentMetadata), 0, interactionType)
    }

    override fun playbackFallbackHandling(item: CatalogContent) {
        // Passes `shouldPlayFullscreen`, which is false in this class.
        PlaybackUtils.startSFA(fragment, item, playbackPageType, shouldPlayFullscreen)
    }
}
