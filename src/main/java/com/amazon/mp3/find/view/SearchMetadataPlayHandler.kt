/*
 * Starts playback for search results according to the kind of metadata. A navigation item whose
 * target is a podcast show or episode goes through a podcast deeplink. Podcast metadata deeplinks
 * its target URL, and stations are converted and started through PlaybackUtils. A single track is
 * handed to a SearchTrackPlaybackHandler. The class extends BaseSearchMetadataPlayHandler and
 * implements ContentMetadataActionHandler, so a handler factory can route actions to it.
 */
package com.amazon.mp3.find.view

import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.find.util.SearchClickEventUtil
import com.amazon.mp3.find.util.SearchTrackPlaybackHandler
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.search.model.Station
import com.amazon.mp3.search.view.SearchFragmentUtils
import com.amazon.mp3.util.PlaybackUtils
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.find.utils.DeeplinksUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

class SearchMetadataPlayHandler(private val fragment: Fragment, private val pageType: PageType) :
    BaseSearchMetadataPlayHandler(fragment, pageType), ContentMetadataActionHandler {
    /**
     * Built during construction, so playbackPageType is read then with the pageType passed to
     * this constructor.
     */
    private val trackPlaybackUtil =
        SearchTrackPlaybackHandler(fragment, pageType, playbackPageType)

    /**
     * Recomputed on each read from pageType, with PRIME_BROWSE_SEARCH passed as the second
     * argument.
     */
    override val playbackPageType: PlaybackPageType
        get() = SearchClickEventUtil.getPlaybackPageType(
            pageType,
            PlaybackPageType.PRIME_BROWSE_SEARCH
        )

    override fun playNavigationMetadata(contentMetadata: NavigationMetadata) {
        //Target has navigation information either to start playback
        //or to navigate with UI.
        val target = contentMetadata.target
        // A navigation target that is neither a podcast show nor an episode is ignored, and
        // nothing plays.
        if (DeeplinksUtils.isPodcastShow(target) || DeeplinksUtils.isPodcastEpisode(target)) {
            playPodcast(contentMetadata)
        }
    }

    /**
     * Any exception from building or handling the deeplink falls back to opening the target as a
     * screen pushed onto the back stack. If the target is empty, the failure is swallowed with no
     * visible result.
     */
    private fun playPodcast(contentMetadata: NavigationMetadata) {
        try {
            val podcastDeeplink: Uri =
                DeeplinksUtils.getPodcastPlaybackDeeplink(contentMetadata.target)
            DeeplinksManager.get(AmazonApplication.getContext())
                .handle(podcastDeeplink)
        } catch (ex: Exception) {
            //If navigation can not find destination, navigate to target screen.
            if (!TextUtils.isEmpty(contentMetadata.target)) {
                // This local name shadows the class property, which is why the hosting fragment is
                // referenced as this.fragment below.
                val fragment =
                    BrushFragmentNavigation.Builder(contentMetadata.target)
                        .createFragment()
                // The search fragment hands over to the target screen.
                SearchFragmentUtils.changeScreenFragment(
                    this.fragment,
                    fragment,
                    addToBackStack = true
                )
            }
        }
    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Unlike playPodcast, failures here are not caught; the declared exceptions reach the caller,
     * such as the factory's handle, which declares the same list.
     */
    override fun playPodcastMetadata(contentMetadata: PodcastMetadata) {
        val url = contentMetadata.target
        DeeplinksManager.get(
            AmazonApplication.getContext()
        ).handle(Uri.parse(url))
    }

    override fun playStationMetadata(contentMetadata: StationMetadata) {
        //Play Station
        val station: Station = PrimeItemsTransformationUtil.convertToStation(contentMetadata)
        // Station playback always uses PRIME_BROWSE_SEARCH rather than the pageType-derived
        // playbackPageType.
        PlaybackUtils.startStationPlayback(
            fragment,
            station,
            PlaybackPageType.PRIME_BROWSE_SEARCH
        )
    }

    override fun playTrackMetadata(
        contentMetadata: TrackMetadata,
        interactionType: InteractionType
    ) {
        // Wraps the one track in a list with start index 0, so it reuses the list-based playback
        // path.
        trackPlaybackUtil.playTrackMetadata(
            listOf(contentMetadata), 0, interactionType
        )
    }

}
