/*
 * Starts playback or navigation for a tapped featured item and records a matching UI click event.
 * startPlayback first gives haptic feedback, then chooses the action by metadata type. Playlists
 * and albums run playback tasks, stations go through StationPlaybackHandler, and live events and
 * podcasts are handed to DeeplinksManager. Each branch sends its click event after starting the
 * action, tagged with the item's viewId, and metadata of any other type gets only the haptic
 * feedback.
 */
package com.amazon.mp3.providers

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.playback.handler.StationPlaybackHandler
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.destination.AlbumDestination
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.LiveEventMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.providers.FeaturedPlayMusicProvider
import com.amazon.podcast.PodcastDeeplinks

class DefaultFeaturedPlayMusicProvider(private val mFragment: Fragment) : FeaturedPlayMusicProvider {

    /**
     * The event holds only the action, TAP, the time and the blockRef; no entity id is attached.
     */
    private fun sendClickEvent(actionType: ActionType, blockRef: String?) {
        val metric = UiClickEvent.builder(actionType)
            .withBlockRef(blockRef)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis()).build()

        MetricsHolder.getManager().handleEvent(metric)
    }

    override fun startPlayback(contentMetadata: ContentMetadata) {
        // Runs on every call, even when no branch below matches.
        HapticsUtil.hapticFeedbackOnPlayback()
        when (contentMetadata) {
            is PlaylistMetadata -> {
                // The playlist's tracks are fetched by ASIN using the PLAYBACK task mode and the
                // prime browse playlists page type.
                GetPrimePlaylistTracksTask.createPlaybackTask(
                    mFragment.context,
                    contentMetadata.asin,
                    null,
                    PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST,
                    GetPrimePlaylistTracksTask.Task.PLAYBACK
                ).execute()
                sendClickEvent(ActionType.SELECT_PLAYLIST, contentMetadata.viewId)
            }
            is StationMetadata -> {
                // The click event below is sent whatever this playback check decides.
                val station = PrimeItemsTransformationUtil.convertToStation(contentMetadata)
                StationPlaybackHandler(
                    mFragment.activity as Context,
                    PlaybackPageType.UNKNOWN
                ).checkCanStartPlayback(station, PrimeCollectionTask.Task.PLAYBACK)
                sendClickEvent(ActionType.PLAY_STATION, contentMetadata.viewId)
            }
            is AlbumMetadata -> {
                // Only the ASIN is set. The task then reads collectionAsin and trackAsin back from
                // this destination.
                val albumDestination = AlbumDestination(contentMetadata.asin, null, null, null, null)
                PrimeCollectionTask.createPlaybackTask(
                    mFragment.context,
                    albumDestination.collectionAsin,
                    albumDestination.trackAsin,
                    PlaybackPageType.ALBUM_DETAIL,
                    PrimeCollectionTask.Task.PLAYBACK,
                    QueryAlbumByAsin(mFragment.context),
                    null
                ).execute()
                sendClickEvent(ActionType.SELECT_ALBUM, contentMetadata.viewId)
            }
            is LiveEventMetadata -> {
                // Live events pass their Uri straight to the deep link manager, while podcasts
                // parse their target string first.
                DeeplinksManager.get(AmazonApplication.getContext()).handle(contentMetadata.uri)
                sendClickEvent(ActionType.GO_LIVE_EVENT, contentMetadata.viewId)
            }
            is PodcastMetadata -> {
                val target = contentMetadata.target
                DeeplinksManager.get(AmazonApplication.getContext()).handle(Uri.parse(target))
                // The episode test runs first, so a target matching both tests is logged as an
                // episode. A target matching neither is still handled as a deep link but sends no
                // event.
                if (PodcastDeeplinks.isPodcastEpisodeDeeplink(target)) {
                    sendClickEvent(ActionType.PLAY_PODCAST_EPISODE, contentMetadata.viewId)
                } else if (PodcastDeeplinks.isPodcastDeeplink(target)) {
                    sendClickEvent(ActionType.PLAY_PODCAST_SHOW, contentMetadata.viewId)
                }
            }
        }
    }
}
