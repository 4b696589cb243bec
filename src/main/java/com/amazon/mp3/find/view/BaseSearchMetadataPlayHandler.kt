/*
 * Turns a clicked search result into playback, click metrics and blended-search-history tracking.
 * handle dispatches on the runtime type of the ContentMetadata. Albums, artists and the three
 * playlist kinds are converted to Prime items and passed to ContentAccessUtil with this object as
 * listener. That check later reaches continueCatalogAction, which starts playback through
 * PlaybackUtils. Tracks, stations, podcasts and navigation items go to open hooks that are empty
 * here. The last handled metadata is kept in a field so the later callback can record it for
 * search history, and subclasses supply playbackPageType and may override the flags and hooks.
 */
package com.amazon.mp3.find.view

import androidx.fragment.app.Fragment

import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.find.util.EntityTrackingIntentUtil
import com.amazon.mp3.find.util.SearchClickEventUtil
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimeArtist
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.PlaybackUtils
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.find.model.search.PlaylistType
import com.amazon.music.find.utils.DeeplinksUtils
import com.amazon.music.find.viewmodels.SearchAction
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.station.StationItem
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.CommunityPlaylistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

abstract class BaseSearchMetadataPlayHandler(private val fragment: Fragment,
                                             private val pageType: PageType):
        ContentMetadataActionHandler, ContentAccessUtil.CatalogActionListener<CatalogContent> {

    /**
     * Passed to community and user playlist playback as the page the playback starts from.
     */
    abstract val playbackPageType: PlaybackPageType

    /**
     * Task passed with artist and album playback.
     */
    open val primeCollectionTask: PrimeCollectionTask.Task = PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN

    /**
     * Task passed with catalog (asin-bearing) and community playlist playback.
     */
    open val playlistTask: GetPrimePlaylistTracksTask.Task = GetPrimePlaylistTracksTask.Task.PLAYBACK_FULLSCREEN

    /**
     * Passed to every access check; when true, the continue methods do nothing for a denied item,
     * and when false they call playbackFallbackHandling instead.
     */
    open val useDefaultFallbackHandling: Boolean = true

    /**
     * Read only on the user-playlist path, where the converted playlist has no asin.
     */
    open val shouldPlayFullscreen: Boolean = true

    /**
     * When true, handle calls navigateAfterPlayback as soon as the play hook returns.
     */
    open val shouldNavigateAfterPlayback: Boolean = false

    /**
     * Gates both tracking paths: stations and navigation items in handle, and Prime items in
     * continueCatalogAction.
     */
    open val shouldTrackEntitiesForBlendedSearchHistory: Boolean = true

    private val startPlaybackUtil: StartPlaybackUtil

    init {
        startPlaybackUtil = StartPlaybackUtil
    }
    /**
     * Set at the start of each handle call and read in continueCatalogAction; it holds only the
     * most recent item, so a second click before the callback makes the callback track the newer
     * item.
     */
    private var contentMetadata: ContentMetadata? = null

    /**
     * Only the two play actions are accepted; any other SearchAction returns false.
     */
    override fun canHandle(action: SearchAction): Boolean {
        return action == SearchAction.PLAY ||
                action == SearchAction.PLAY_FULL
    }

    /**
     * Called back by ContentAccessUtil with the converted Prime item; CatalogContent of any other
     * type starts nothing but can still be tracked below.
     */
    override fun continueCatalogAction(item: CatalogContent, canContinue: Boolean) {
        if (item is PrimeAlbum) {
            continueAlbumPlayback(item, canContinue)
        } else if (item is PrimeArtist) {
            continueArtistPlayback(item, canContinue)
        } else if (item is PrimePlaylist) {
            continuePlaylistPlayback(item, canContinue)
        }

        // Once the item is played, track this entity for Blended Search History.
        if (shouldTrackEntitiesForBlendedSearchHistory &&
            (canContinue || SearchItemUtils.userIsNightwingOnly())) {
            // Tracks the metadata stored by the last handle call rather than item, and also runs
            // when canContinue is false if userIsNightwingOnly returns true.
            contentMetadata?.let { trackEntityForBlendedSearchHistory(it) }
        }
    }

    // ============ Metadata clicked ==================
    @Throws(UnknownDeeplinkException::class, UnknownDestinationException::class, UnsupportedEncodingException::class,
            MalformedURLException::class, URISyntaxException::class)
    /**
     * The field is set first so an access callback can find it, then come playback dispatch,
     * optional navigation, immediate tracking for stations and navigation items (the base hooks do
     * not route these through continueCatalogAction), and finally the click metric; an exception
     * from a hook skips the later steps.
     */
    override fun handle(contentMetadata: ContentMetadata, interactionType: InteractionType) {
       this.contentMetadata = contentMetadata 

        // The first matching type wins; metadata of an unlisted type plays nothing but still
        // reaches the navigation, tracking and metric steps.
        if (contentMetadata is TrackMetadata) {
            playTrackMetadata(contentMetadata, interactionType)
        } else if (contentMetadata is StationMetadata) {
            playStationMetadata(contentMetadata)
        } else if (contentMetadata is AlbumMetadata) {
            playAlbumMetadata(contentMetadata)
        } else if (contentMetadata is ArtistMetadata) {
            playArtistMetadata(contentMetadata)
        } else if (contentMetadata is PlaylistMetadata) {
            playPlaylistMetadata(contentMetadata)
        } else if (contentMetadata is UserPlaylistMetadata) {
            playUserPlaylistMetadata(contentMetadata)
        } else if (contentMetadata is CommunityPlaylistMetadata) {
            playCommunityPlaylistMetadata(contentMetadata)
        } else if (contentMetadata is NavigationMetadata) {
            playNavigationMetadata(contentMetadata)
        } else if (contentMetadata is PodcastMetadata) {
            playPodcastMetadata(contentMetadata)
        }

        if (shouldNavigateAfterPlayback) {
            navigateAfterPlayback()
        }

        if (shouldTrackEntitiesForBlendedSearchHistory &&
            (contentMetadata is StationMetadata || contentMetadata is NavigationMetadata)) {
            trackEntityForBlendedSearchHistory(contentMetadata)
        }

        handleClickMetric(contentMetadata, interactionType)
    }

    override fun handle(
            contentMetadataList: List<ContentMetadata>,
            positionToStart: Int,
            interactionType: InteractionType) {
    }

    /**
     * Empty hook; the base class sends no click metric for tracks either.
     */
    open fun playTrackMetadata(contentMetadata: TrackMetadata, interactionType: InteractionType) { }

    @Throws(UnknownDeeplinkException::class, UnknownDestinationException::class, UnsupportedEncodingException::class,
            MalformedURLException::class, URISyntaxException::class)
    open fun playPodcastMetadata(contentMetadata: PodcastMetadata) { }

    open fun playStationMetadata(contentMetadata: StationMetadata) { }

    open fun playUserPlaylistMetadata(contentMetadata: UserPlaylistMetadata) {
        // Converts to a PrimePlaylist and asks ContentAccessUtil whether streaming is allowed; the
        // answer arrives in continueCatalogAction, which routes PrimePlaylist to
        // continuePlaylistPlayback.
        ContentAccessUtil.checkCanContinueCatalogAction(fragment.activity,
                PrimeItemsTransformationUtil.convertToPrimePlaylist(contentMetadata),
                ContentAccessUtil.ContentAccessOperation.STREAM,
                this,
                useDefaultFallbackHandling)
    }
    open fun playPlaylistMetadata(contentMetadata: PlaylistMetadata) {
        // Same access flow as user playlists; the converted playlist's asin later decides catalog
        // versus user playback.
        ContentAccessUtil.checkCanContinueCatalogAction(fragment.activity,
                PrimeItemsTransformationUtil.convertToPrimePlaylist(contentMetadata),
                ContentAccessUtil.ContentAccessOperation.STREAM,
                this,
                useDefaultFallbackHandling)

    }
    open fun playAlbumMetadata(contentMetadata: AlbumMetadata) {
        ContentAccessUtil.checkCanContinueCatalogAction(fragment.activity,
                PrimeItemsTransformationUtil.convertToPrimeAlbum(contentMetadata),
                ContentAccessUtil.ContentAccessOperation.STREAM, this,
                useDefaultFallbackHandling)
    }

    open fun playArtistMetadata(contentMetadata: ArtistMetadata) {
        ContentAccessUtil.checkCanContinueCatalogAction(fragment.activity,
                PrimeItemsTransformationUtil.convertToPrimeArtist(contentMetadata),
                ContentAccessUtil.ContentAccessOperation.STREAM,
                this,
                useDefaultFallbackHandling)
    }

    open fun playCommunityPlaylistMetadata(contentMetadata: CommunityPlaylistMetadata) {
        // continuePlaylistPlayback picks community playback only when the converted playlistType
        // is COMMUNITY_PLAYLIST.
        ContentAccessUtil.checkCanContinueCatalogAction(fragment.activity,
                PrimeItemsTransformationUtil.convertToPrimePlaylist(contentMetadata),
                ContentAccessUtil.ContentAccessOperation.STREAM,
                this,
                useDefaultFallbackHandling)
    }

    open fun playNavigationMetadata(contentMetadata: NavigationMetadata) {
    }

    // ============ Continue Playback after user can consume content ==================

    open fun continuePlaylistPlayback(primePlaylist: PrimePlaylist, canContinue: Boolean) {
        if (canContinue) {
            // Branch order is playlistType first, then asin: for example, a non-community playlist
            // with a null asin goes to startUserPlaylistPlayback with shouldPlayFullscreen and
            // pageType. requireActivity throws IllegalStateException if the fragment is not
            // attached.
            when (primePlaylist.playlistType) {
                PlaylistType.COMMUNITY_PLAYLIST -> PlaybackUtils.startCommunityPlaylistPlayback(fragment.requireActivity(),
                        primePlaylist,
                        playbackPageType,
                        playlistTask)

                else -> {
                    if (primePlaylist.asin != null) { // prime playlists
                        PlaybackUtils.startPlaylistPlayback(fragment.requireActivity(), primePlaylist, playlistTask)
                    } else { // user playlists
                        PlaybackUtils.startUserPlaylistPlayback(fragment.requireActivity(),
                                primePlaylist,
                                shouldPlayFullscreen,
                                playbackPageType,
                                pageType)
                    }
                }
            }
        } else if (!useDefaultFallbackHandling) {
            // Reached only when access is denied and default handling is off.
            playbackFallbackHandling(primePlaylist)
        }
    }

    open fun continueArtistPlayback(artist: PrimeArtist, canContinue: Boolean) {
        if (canContinue) {
            PlaybackUtils.startArtistPlayback(fragment.requireActivity(), artist, primeCollectionTask)
        } else if (!useDefaultFallbackHandling) {
            playbackFallbackHandling(artist)
        }
    }

    open fun continueAlbumPlayback(album: PrimeAlbum, canContinue: Boolean) {
        if (canContinue) {
            // Album playback takes the fragment itself rather than its activity.
            PlaybackUtils.startAlbumPlayback(fragment, album, primeCollectionTask)
        } else if (!useDefaultFallbackHandling) {
            playbackFallbackHandling(album)
        }
    }

    /**
     * Empty hook, called only from the three continue methods when access is denied and
     * useDefaultFallbackHandling is false.
     */
    open fun playbackFallbackHandling(item: CatalogContent) { }

    // ===================== Metrics ============================
    @Throws(UnknownDeeplinkException::class, UnknownDestinationException::class, UnsupportedEncodingException::class,
            MalformedURLException::class, URISyntaxException::class)
    private fun handleClickMetric(contentMetadata: ContentMetadata, interactionType: InteractionType) {
        // Stays null for tracks, navigation items and any unlisted type, so no typed click event
        // is sent for them.
        var actionType: ActionType? = null
        if (contentMetadata is AlbumMetadata) {
            actionType = ActionType.SELECT_ALBUM
        } else if (contentMetadata is ArtistMetadata) {
            actionType = ActionType.SELECT_ARTIST
        } else if (contentMetadata is PlaylistMetadata) {
            // A playlist whose contentTypes contains "VIDEO" is reported as a video playlist; any
            // other playlist is reported as a plain playlist.
            actionType = if (contentMetadata.contentTypes.contains("VIDEO")) {
                ActionType.SELECT_VIDEO_PLAYLIST
            } else {
                ActionType.SELECT_PLAYLIST
            }
        } else if (contentMetadata is UserPlaylistMetadata) {
            actionType = ActionType.SELECT_PLAYLIST
        } else if (contentMetadata is CommunityPlaylistMetadata) {
            actionType = ActionType.SELECT_COMMUNITY_PLAYLIST
        } else if (contentMetadata is StationMetadata) {
            actionType = ActionType.PLAY_STATION
        } else if (contentMetadata is PodcastMetadata) {
            // The podcast's target deeplink decides episode versus show.
            actionType = if (DeeplinksUtils.isPodcastEpisode(contentMetadata.target)) {
                ActionType.SELECT_PODCAST_EPISODE
            } else {
                ActionType.SELECT_PODCAST_SHOW
            }
        }
        if (actionType != null) {
            SearchClickEventUtil.sendClickEvent(fragment, pageType, actionType, contentMetadata, interactionType = interactionType)
        }
        // Navigation items use a separate overload that takes no ActionType.
        if (contentMetadata is NavigationMetadata) {
            SearchClickEventUtil.sendClickEvent(fragment, pageType, contentMetadata, interactionType)
        }
    }

    // ===================== View Navigation ====================
    open fun navigateAfterPlayback() { }

    // ===================== Blended Search History ============================

    private fun trackEntityForBlendedSearchHistory(contentMetadata: ContentMetadata) {
        // Album, artist and both catalog playlist kinds pass straight through, with a flag saying
        // whether the host is a SearchBrushFragment; UserPlaylistMetadata matches no branch, so
        // nothing is sent for it.
        if (contentMetadata is AlbumMetadata) {
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(fragment.context,
                contentMetadata, fragment is SearchBrushFragment)
        } else if (contentMetadata is ArtistMetadata) {
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(fragment.context,
                contentMetadata, fragment is SearchBrushFragment)
        } else if (contentMetadata is PlaylistMetadata) {
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(fragment.context,
                contentMetadata, fragment is SearchBrushFragment)
        } else if (contentMetadata is CommunityPlaylistMetadata) {
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(fragment.context,
                contentMetadata, fragment is SearchBrushFragment)
        } else if (contentMetadata is StationMetadata) {
            // Stations are rebuilt as a StationItem from tiers, explicit map, title, image URL and
            // key, with the other three fields null.
            val station = StationItem(contentMetadata.supportedTiers,
                contentMetadata.explicitMap,
                contentMetadata.title,
                contentMetadata.imageUrl,
                null,
                null,
                contentMetadata.key,
                null)
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(fragment.context, station, fragment is SearchBrushFragment)
        } else if (contentMetadata is NavigationMetadata) {
            // Navigation items use a different event that takes the fragment plus the item's
            // target, title, subtitle, uri string and id.
            EntityTrackingIntentUtil.sendEntityVisitEvent(fragment,
                contentMetadata.target,
                contentMetadata.title,
                contentMetadata.subTitle,
                contentMetadata.uri.toString(),
                contentMetadata.id)
        }
    }
}
