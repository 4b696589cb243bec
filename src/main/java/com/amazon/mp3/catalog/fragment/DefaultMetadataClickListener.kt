/*
 * Turns taps on catalog and library content into navigation, playback and click metrics for one
 * hosting fragment. onContentClicked branches on the concrete ContentMetadata subtype and opens
 * detail pages, destinations, deeplinks or playback, usually sending a UiClickEvent afterwards.
 * Track taps go through onContentListClicked to beginPlayback, which builds a wrapped queue of
 * PrimeTracks in mTracks and then waits for the tapped track's state callback. That callback runs
 * the stream access check with this object as listener. continueCatalogAction then hands mTracks
 * and mStartTime to a loader, so beginPlayback must run before continueCatalogAction can start
 * anything.
 */
package com.amazon.mp3.catalog.fragment

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.customerprofile.CustomerProfileClickHandler
import com.amazon.mp3.detailpages.album.AlbumDetailFragment
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.home.HomeFragmentUtils
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider
import com.amazon.mp3.library.adapter.LibraryPagerAdapter
import com.amazon.mp3.library.dialog.NetworkErrorDialog
import com.amazon.mp3.library.fragment.AlbumDetailFragment as LegacyAlbumDetailFragment
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.navigation.AlbumDestinationHandler
import com.amazon.mp3.navigation.ArtistDestinationHandler
import com.amazon.mp3.navigation.PlaylistDestinationHandler
import com.amazon.mp3.navigation.SharedUserPlaylistDestinationHandler
import com.amazon.mp3.playback.handler.StationPlaybackHandler
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.providers.RecentsPlaybackProvider
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager
import com.amazon.mp3.recents.RecentsFragment
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.coroutines.LookupError
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.mp3.video.stories.VideoStoriesUtil
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.ContentAccessType
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.destination.AlbumDestination
import com.amazon.music.destination.ArtistDestination
import com.amazon.music.destination.MerchDetailDestination
import com.amazon.music.destination.PlaylistDestination
import com.amazon.music.destination.SharedUserPlaylistDestination
import com.amazon.music.destination.Target
import com.amazon.music.destination.TargetType
import com.amazon.music.destination.core.Destination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.Router
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.CustomerProfileMetadata
import com.amazon.music.views.library.metadata.LiveEventMetadata
import com.amazon.music.views.library.metadata.LivestreamMetadata
import com.amazon.music.views.library.metadata.MerchMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.RecentsMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.metadata.VideoStoryMetadata
import com.amazon.podcast.PodcastDeeplinks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DefaultMetadataClickListener @JvmOverloads constructor(
    protected val mFragment: Fragment,
    private val pageType: PageType,
    private val taskType: PrimeCollectionTask.Task = PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN
) : ContentAccessUtil.CatalogActionListener<PrimeTrack>, ContentMetadataOnClickListener {
    /**
     * Built with requireContext, so the fragment must be attached when this listener is
     * constructed, otherwise construction throws IllegalStateException.
     */
    private val mDefaultTrackStateProvider = DefaultTrackStateProvider(mFragment.requireContext())
    /**
     * Set by beginPlayback from Clock.now() and later passed to PrimeTracksLoadedCallbacks, so the
     * loader receives the moment playback was requested.
     */
    private var mStartTime: Long = 0
    /**
     * Null until the first beginPlayback, which replaces it with a fresh list each time;
     * continueCatalogAction reads it, so it holds the queue of the most recent tap.
     */
    private var mTracks: MutableList<PrimeTrack>? = null

    /**
     * Fills mTracks by walking fullQueue from listPosition for maxQueueSize steps, wrapping to
     * index 0 at the end. With 5 items, listPosition 3 and maxQueueSize 5, the indices visited are
     * 3, 4, 0, 1, 2, so the tapped entry, when it is a TrackMetadata, lands at index 0 of mTracks.
     * Non-null entries that are not TrackMetadata are stepped over and add nothing, so mTracks can
     * end up shorter than maxQueueSize.
     */
    private fun createCircularQueue(
        listPosition: Int, maxQueueSize: Int,
        fullQueue: List<ContentMetadata?>, stateChangedListener: StateProvider.Listener<PrimeTrack?>?
    ) {
        var i = listPosition
        for (j in 0 until maxQueueSize) {
            // The reset happens before indexing, which is what produces the wrap-around instead of
            // an out-of-bounds read.
            if (i == fullQueue.size) {
                i = 0
            }
            val temp = fullQueue[i]
            if (temp == null) {
                continue
            }
            if (temp is TrackMetadata) {
                val track = PrimeItemsTransformationUtil.convertToPrimeTrack(temp)
                if (i == listPosition) { // get song state only for the selected song
                    // Only this request carries the listener built in beginPlayback, so the access
                    // check and the click event depend on the tapped track's state answer and not
                    // on any other track.
                    mDefaultTrackStateProvider.requestState(track, stateChangedListener)
                } else {
                    // we add a track without listener to monitor its states
                    mDefaultTrackStateProvider.requestState(track, null)
                }
                // With mTracks null nothing is collected; beginPlayback assigns a new list right
                // before calling this method.
                mTracks?.add(track)
            }
            i++
        }
    }

    /**
     * Maps the two flags to one of four podcast actions: an episode playback deeplink gives
     * PLAY_PODCAST_EPISODE, an episode link that is not a playback deeplink gives
     * SELECT_PODCAST_EPISODE, and shows map the same way to the SHOW variants.
     */
    private fun getPodcastActionType(contentUri: String, isEpisode: Boolean): ActionType {
        val isPlaybackDeeplink = PodcastDeeplinks.isPodcastPlayback(contentUri)
        if (isEpisode) {
            return if (isPlaybackDeeplink) {
                ActionType.PLAY_PODCAST_EPISODE
            } else {
                ActionType.SELECT_PODCAST_EPISODE
            }
        } else {
            return if (isPlaybackDeeplink) {
                ActionType.PLAY_PODCAST_SHOW
            } else {
                ActionType.SELECT_PODCAST_SHOW
            }
        }
    }

    /**
     * Builds the destination Target from the metadata's ASIN, except for stations, which use their
     * key; any other subtype yields null. In this listener it is called only from the
     * ArtistMetadata branch, so there it returns an ARTIST target.
     */
    private fun getTarget(contentMetadata: ContentMetadata): Target? {
        if (contentMetadata is AlbumMetadata) {
            return Target(
                TargetType.ALBUM,
                contentMetadata.asin
            )
        } else if (contentMetadata is PlaylistMetadata) {
            return Target(
                TargetType.PLAYLIST,
                contentMetadata.asin
            )
        } else if (contentMetadata is TrackMetadata) {
            return Target(
                TargetType.TRACK,
                contentMetadata.asin
            )
        } else if (contentMetadata is StationMetadata) {
            return Target(
                TargetType.STATION,
                contentMetadata.key
            )
        } else if (contentMetadata is ArtistMetadata) {
            return Target(
                TargetType.ARTIST,
                contentMetadata.asin
            )
        }

        return null
    }

    /**
     * True when either of two upsell cases applies; both need a customer in the Hawkfire
     * marketplace and an album whose supportedTiers include HAWKFIRE. Example: an album tiered
     * HAWKFIRE and PRIME, tapped by a customer whose subscription isNightwingOnly, passes the
     * first case only when pageType is BROWSE_HOME. The second case needs isPrimeOnly and an album
     * without PRIME, and it applies on any page.
     */
    private fun isEligibleForReduceFrictionAlbumUpsell(albumMetadata: AlbumMetadata): Boolean {
        // customer (hawkfire -> nightwing), (hawkfire -> prime)
        val userSubscription = UserSubscriptionUtil.getUserSubscription()
        val supportedTiers = albumMetadata.supportedTiers
        val isHawkfireCustomer = AccountDetailUtil.get(AmazonApplication.getContext())
            .isUserInHawkfireMarketplace
        val isAlbumHawkfireEligible = supportedTiers.contains(ContentAccessType.HAWKFIRE)
        val albumHasNightwing = supportedTiers.contains(ContentAccessType.NIGHTWING)
        val customerPrimeOnly = userSubscription.isPrimeOnly
        val customerNightwingOnly = userSubscription.isNightwingOnly

        val nightwingHawkfireUpsell =
            isHawkfireCustomer && isAlbumHawkfireEligible && customerNightwingOnly && !albumHasNightwing &&
                    (pageType == PageType.BROWSE_HOME)
        val primeHawkfireUpsell =
            isHawkfireCustomer && isAlbumHawkfireEligible && customerPrimeOnly &&
                    !supportedTiers.contains(ContentAccessType.PRIME)

        return nightwingHawkfireUpsell or primeHawkfireUpsell
    }

    /**
     * Replaces the main screen container with the given fragment and pushes it on the back stack
     * under its simple class name, so Back returns to the current screen. commitAllowingStateLoss
     * lets the commit go through even after the activity saved its state, at the cost of that
     * transaction possibly not being restored. With no activity attached it does nothing.
     */
    private fun navigateToLibraryFragment(fragment: Fragment) {
        val activity = mFragment.activity
        if (activity == null) {
            return
        }

        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out)
            .replace(R.id.music_screen_container, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * Emits a tap event for this listener's pageType. The optional entity id, position and id type
     * are set on the builder only when non-null, so callers pass null for any field they lack.
     */
    private fun sendClickEvent(
        actionType: ActionType, blockRef: String?, entityId: String? = null,
        position: Int? = null, entityIdType: EntityIdType? = null
    ) {
        val builder = UiClickEvent.builder(actionType)
            .withBlockRef(blockRef)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())
            .withPageType(pageType)

        if (entityId != null) {
            builder.withEntityId(entityId)
        }

        if (position != null) {
            builder.withEntityPos(position)
        }

        if (entityIdType != null) {
            builder.withEntityIdType(entityIdType)
        }

        MetricsHolder.getManager().handleEvent(builder.build())
    }

    /**
     * URI-keyed variant: podcast deeplinks are routed to sendPodcastClickEvent, and any other URI
     * goes to the builder that takes the URI and blockRef, with no pageType set.
     */
    private fun sendClickEvent(contentUri: String, blockRef: String?) {
        if (PodcastDeeplinks.isPodcastDeeplink(contentUri)) {
            sendPodcastClickEvent(contentUri, blockRef)
        } else {
            MetricsHolder.getManager().handleEvent(
                UiClickEvent.builder(contentUri, blockRef)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
                    .build()
            )
        }
    }

    /**
     * Chooses among three podcast event shapes. Saves and jump-back-in links get a BROWSE_HOME
     * event tagged with a client content name and an episode entity, using blockRef as the entity
     * id or, when it is null, the episode id from the URI. Other links with a blockRef use the
     * plain typed event; without one, the event names the follows shoveler and carries the show id
     * taken from the URI.
     */
    private fun sendPodcastClickEvent(contentUri: String, blockRef: String?) {
        val eventType =
            PodcastDeeplinks.isPodcastEpisodeDeeplink(contentUri)
        val actionTypePodcast = getPodcastActionType(contentUri, eventType)
        if (PodcastDeeplinks.isPodcastSaves(contentUri) || PodcastDeeplinks.isPodcastJumpBackIn(contentUri)
        ) {
            val contentInfoJumpbackIn: MutableMap<String, String> = HashMap()
            contentInfoJumpbackIn["contentSrc"] = "client"
            // Saves is checked again to pick the content name; any other link reaching this branch
            // is a jump-back-in link.
            contentInfoJumpbackIn["contentName"] =
                if (PodcastDeeplinks.isPodcastSaves(contentUri)) "podcastsSavesShoveler" else "podcastsJumpBackInShoveler"

            MetricsHolder.getManager().handleEvent(
                UiClickEvent.builder(actionTypePodcast)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
                    .withPageType(PageType.BROWSE_HOME)
                    .withEntityId(blockRef ?: PodcastDeeplinks.getEpisodeId(contentUri))
                    .withEntityIdType(EntityIdType.PODCAST_EPISODE_ID)
                    .withEntityType(EntityType.PODCAST_EPISODE)
                    .withContentInfo(listOf(contentInfoJumpbackIn))
                    .build()
            )
        } else {
            if (blockRef != null) {
                sendClickEvent(
                    actionTypePodcast,
                    blockRef
                )
            } else {
                val contentInfo: MutableMap<String, String> = HashMap()
                contentInfo["contentSrc"] = "client"
                contentInfo["contentName"] = "podcastsFollowsShoveler"

                MetricsHolder.getManager().handleEvent(
                    UiClickEvent.builder(actionTypePodcast)
                        .withInteractionType(InteractionType.TAP)
                        .withEventTime(System.currentTimeMillis())
                        .withPageType(PageType.BROWSE_HOME)
                        .withEntityType(EntityType.PODCAST_SHOW)
                        .withEntityId(PodcastDeeplinks.getPodcastId(contentUri))
                        .withEntityIdType(EntityIdType.PODCAST_SHOW_ID)
                        .withContentInfo(listOf(contentInfo))
                        .build()
                )
            }
        }
    }

    /**
     * If the track belongs to a playlist, opens that playlist's detail page
     * instead of starting playback.
     */
    private fun shouldHandlePlayBackContainer(contentMetadata: ContentMetadata): Boolean {
        if (contentMetadata is TrackMetadata) {
            val parentEntity = contentMetadata.parentEligibilities
            if (parentEntity is PlaylistMetadata) {
                val contentAsin = contentMetadata.asin
                // Without an ASIN the playlist route is skipped and false is returned, so the
                // caller falls back to normal playback.
                if (contentAsin != null) {
                    HomeFragmentUtils.navigateToPlaylistDetail(
                        mFragment.context,
                        parentEntity,
                        contentAsin
                    )
                    // True tells onContentListClicked that the tap was consumed and playback must
                    // not begin.
                    return true
                }
            }
        }
        return false
    }

    /**
     * Starts a fresh play queue from contentMetadataList beginning at positionToStart. The actual
     * start waits for the tapped track's state, then for the access check, then for the loader in
     * continueCatalogAction. positionToStart must be a valid index, since the state callback reads
     * the list at it for the event's view id.
     */
    fun beginPlayback(contentMetadataList: List<ContentMetadata>, positionToStart: Int) {
        mStartTime = Clock.now()

        // For users who are Nightwing-only this step is skipped and the current playback is left
        // running at this point.
        if (!UserSubscriptionUtil.isNightwingOnly()) {
            // stop the current playback
            Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
                .stop(ChangeReason.NEW_SOURCE)
        }

        val maxQueueSize: Int = PrimeTracksLoadedCallbacks.getMaxQueueSize()
        // Example: if getMaxQueueSize returned 50 and the list held 12 items, the queue walk takes
        // 12 steps, so it does not wrap around past the end a second time.
        val queueSize = Math.min(maxQueueSize, contentMetadataList.size)

        // The clear is posted to the sequencer's background executor and not awaited, so it runs
        // concurrently with the queue building below.
        PlayQueueSequencer.getInstance().backgroundExecutor.execute { PlayQueueSequencer.getInstance().clear() }
        // A new list discards any queue from an earlier tap; the capacity is only a sizing hint.
        mTracks = ArrayList(queueSize)

        createCircularQueue(
            positionToStart, queueSize, contentMetadataList,
            StateProvider.Listener<PrimeTrack?> { _: PrimeTrack?, _: Int, _: Int ->
                if (mTracks == null || mTracks!!.isEmpty()) {
                    return@Listener
                }

                // The state answer can arrive after the fragment was detached; returning here
                // keeps a null activity away from the access check.
                if (!mFragment.isAdded || mFragment.activity == null) {
                    return@Listener
                }

                // The head of the queue is the tapped track whenever the tapped entry was a
                // TrackMetadata, because the queue walk starts at positionToStart.
                val track = mTracks?.firstOrNull()
                // Passing this as the CatalogActionListener makes continueCatalogAction the
                // receiver of the access result.
                ContentAccessUtil.checkCanContinueCatalogAction(
                    mFragment.activity,
                    track,
                    ContentAccessUtil.ContentAccessOperation.STREAM,
                    this
                )

                // The event is sent right after the access check is requested, whatever its
                // result; video assets log PLAY_VIDEO, and anything else, including a null track,
                // logs PLAY_SONG.
                if (track != null && track.assetType == PrimePlaylistTracksTable.AssetType.VIDEO) {
                    sendClickEvent(ActionType.PLAY_VIDEO,
                        contentMetadataList[positionToStart].viewId,
                        track.asin, positionToStart,
                        EntityIdType.ASIN)
                } else {
                    sendClickEvent(ActionType.PLAY_SONG,
                        contentMetadataList[positionToStart].viewId,
                        track?.asin, positionToStart,
                        EntityIdType.ASIN)
                }
            })
    }

    /**
     * Receives the result of the access check started in beginPlayback. item is not used; the
     * whole mTracks queue goes to PrimeTracksLoadedCallbacks with start index 0, matching the
     * tapped track's place at the head of the queue. When canContinue is false nothing happens.
     */
    override fun continueCatalogAction(item: PrimeTrack, canContinue: Boolean) {
        if (canContinue) {
            val callbacks = PrimeTracksLoadedCallbacks(
                mFragment.activity,
                mTracks,
                0,
                PlaybackPageType.SONGS_LIST,
                mStartTime,
                taskType
            )

            // Both calls are null-aware, so a detached fragment starts no loader.
            mFragment.activity?.supportLoaderManager?.initLoader(0, null, callbacks)
        }
    }

    /**
     * Branches on the concrete metadata subtype in an if/else chain, so a subtype matching no
     * branch is ignored. Most branches navigate or start playback first and send their click event
     * afterwards.
     */
    override fun onContentClicked(contentMetadata: ContentMetadata) {
        if (contentMetadata is TrackMetadata) {
            // If we have a single TrackMetadata launched from our ContentOnClickListener, we create a list with only one element and pass it
            // to onContentListClicked with a positionToStart of 0
            onContentListClicked(listOf(contentMetadata), 0)
        } else if (contentMetadata is PlaylistMetadata) {
            val playlistMetadata = contentMetadata
            // Only catalog playlists the user neither follows nor has in the library go through
            // the destination handler, and a null isFollowed or isInLibrary counts as not set.
            // Anything else, including a playlist without an ASIN, opens through the library
            // intent built from its URI.
            if (!TextUtils.isEmpty(playlistMetadata.asin) && playlistMetadata.isFollowed != true && playlistMetadata.isInLibrary != true) {
                // On lookup failure the error is handled on the UI thread, and the block passed to
                // handleError re-enters onContentClicked with the same metadata, which repeats the
                // navigation and sends another click event.
                val playlistListener = PlaylistDestinationHandler { error: LookupError ->
                    val context = mFragment.context
                    context?.runOnUiThread { _: Context ->
                        error.handleError {
                            onContentClicked(contentMetadata)
                        }
                    }
                }
                playlistListener.navigateTo(
                    mFragment.context?.applicationContext as Application,
                    PlaylistDestination(playlistMetadata.asin, null, null, null, null, null)
                )
            } else {
                val activity = mFragment.activity
                if (activity != null) {
                    activity.startActivity(
                        LibraryActivityFactory.getIntentForContentUri(
                            activity, contentMetadata.uri
                        )
                    )
                }
            }
            // Playlists whose contentTypes include VIDEO are logged as video playlists.
            val actionType: ActionType = if (playlistMetadata.contentTypes.contains("VIDEO")) {
                ActionType.SELECT_VIDEO_PLAYLIST
            } else {
                ActionType.SELECT_PLAYLIST
            }
            // Prefers the ASIN, then the luid as a PLAYLIST_ID, and otherwise sends no entity; for
            // example, a library playlist with an empty ASIN and a set luid logs its luid.
            val entityId: String?
            val entityIdType: EntityIdType?
            if (!playlistMetadata.asin.isNullOrEmpty()) {
                entityId = playlistMetadata.asin
                entityIdType = EntityIdType.ASIN
            } else if (!playlistMetadata.luid.isNullOrEmpty()) {
                entityId = playlistMetadata.luid
                entityIdType = EntityIdType.PLAYLIST_ID
            } else {
                entityId = null
                entityIdType = null
            }
            sendClickEvent(
                actionType,
                contentMetadata.viewId, entityId, null, entityIdType
            )
        } else if (contentMetadata is AlbumMetadata) {
            val albumMetadata = contentMetadata
            // The upsell check comes first, so an eligible album is not opened at all; the content
            // access flow runs with the missing Hawkfire subscription reason instead.
            if (isEligibleForReduceFrictionAlbumUpsell(albumMetadata)) {
                val album = PrimeItemsTransformationUtil.convertToPrimeAlbum(albumMetadata)
                // Because SELECT_ALBUM is sent after this if/else, an upsell tap produces two
                // events: ALBUM_UPSELL_FEATURE, then SELECT_ALBUM.
                sendClickEvent(
                    ActionType.ALBUM_UPSELL_FEATURE,
                    contentMetadata.viewId, albumMetadata.asin,
                    null,
                    EntityIdType.ASIN
                )

                ContentAccessUtil.canContinueCatalogAction(
                    mFragment.activity,
                    album,
                    ContentUnavailableReason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION,
                    ContentAccessUtil.ContentAccessOperation.BROWSE
                )
            } else if (albumMetadata.isInLibrary == true) {
                // The intent only carries extras: they become the fragment arguments below, and
                // the intent itself is never started.
                val intent = LibraryActivityFactory.getIntentForContentUri(
                    mFragment.activity, contentMetadata.uri
                )

                val fragment: Fragment
                // The capability flag picks the newer or the legacy album detail fragment, and
                // each one reads the ASIN under its own extra key.
                if (AmazonApplication.getCapabilities().isBauhausADPEnabled) {
                    fragment = AlbumDetailFragment()
                    intent.putExtra("EXTRA_ALBUM_ASIN", albumMetadata.asin)
                    // When offline, the newer page opens with the DOWNLOADED refinement
                    // preselected.
                    if (!ConnectivityUtil.hasAnyInternetConnection(mFragment.context)) {
                        intent.putExtra("SELECTED_FILTER_KEY", RefinementFilterType.DOWNLOADED.displayName)
                    }
                } else {
                    fragment = LegacyAlbumDetailFragment()
                    intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
                    intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", albumMetadata.asin)
                }

                fragment.arguments = intent.extras
                navigateToLibraryFragment(fragment)
            } else {
                // Albums outside the library go to the catalog album destination by ASIN.
                val listener = AlbumDestinationHandler()
                listener.navigateTo(
                    mFragment.context,
                    AlbumDestination(albumMetadata.asin, null, null, null, null)
                )
            }

            sendClickEvent(
                ActionType.SELECT_ALBUM,
                contentMetadata.viewId,
                albumMetadata.asin, null,
                EntityIdType.ASIN
            )
        } else if (contentMetadata is StationMetadata) {
            val station = PrimeItemsTransformationUtil.convertToStation(contentMetadata)
            val provider = StationPlaybackHandler(
                mFragment.activity,
                PlaybackPageType.UNKNOWN
            )
            // Haptic feedback fires before the playback check, so it happens whatever that check
            // decides.
            HapticsUtil.hapticFeedbackOnPlayback()
            provider.checkCanStartPlayback(station, taskType)
            sendClickEvent(ActionType.PLAY_STATION, contentMetadata.viewId)
        } else if (contentMetadata is ArtistMetadata) {
            // The offline dialog applies only when the host is exactly
            // LibraryFollowedArtistFragment, since class names are compared and a subclass would
            // not match. Its retry re-enters onContentClicked, and this path sends no click event.
            if (!ConnectivityUtil.hasAnyInternetConnection(mFragment.context)
                && (LibraryFollowedArtistFragment::class.java.name == mFragment.javaClass.name)
            ) {
                val dialogHandler: LibraryFollowedArtistFragment.FollowedArtistNetworkErrorHandler =
                    object : LibraryFollowedArtistFragment.FollowedArtistNetworkErrorHandler {
                        override fun onRetryConnection() {
                            onContentClicked(contentMetadata)
                        }
                    }
                NetworkErrorDialog.create(mFragment.context, dialogHandler).show()
            } else {
                if (ConnectivityUtil.hasAnyInternetConnection(mFragment.context)) {
                    // When the Bauhaus library page applies to this artist URI, the library artist
                    // details screen opens even while online.
                    if (mFragment.context != null && LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(mFragment.requireContext(), contentMetadata.uri)) {
                        mFragment.startActivity(
                            LibraryActivityFactory.getLibraryArtistDetailsIntent(
                                mFragment.context, contentMetadata.uri, contentMetadata.asin
                            )
                        )
                    } else {
                        val listener = ArtistDestinationHandler()
                        val artistId = contentMetadata.artistId
                        // A missing artistId is passed as -1, and a present one is parsed as a
                        // decimal Long, so "42" becomes 42.
                        val longArtistId = if (artistId == null) -1L else artistId.toLong()
                        listener.navigateTo(
                            mFragment.context,
                            ArtistDestination(
                                getTarget(contentMetadata),
                                longArtistId,
                                contentMetadata.asin,
                                null,
                                null,
                                null,
                                null
                            )
                        )
                    }
                } else {
                    // When offline and not on the followed-artists fragment, the library artist
                    // details screen is always used.
                    mFragment.startActivity(
                        LibraryActivityFactory.getLibraryArtistDetailsIntent(
                            mFragment.context, contentMetadata.uri, contentMetadata.asin
                        )
                    )
                }
                sendClickEvent(
                    ActionType.SELECT_ARTIST,
                    contentMetadata.viewId,
                    contentMetadata.asin, null,
                    EntityIdType.ASIN
                )
            }
        } else if (contentMetadata is RecentsMetadata) {
            // Runs on the IO dispatcher in the fragment's lifecycleScope, so the lookup is
            // cancelled along with the fragment's lifecycle. Playback then starts back on the main
            // thread, and this branch sends no click event.
            mFragment.lifecycleScope.launch(Dispatchers.IO) {
                val recentsManager = RecentlyPlayedManager.getInstance(mFragment.context)
                val item = recentsManager.toRecentItem(contentMetadata)
                val source = LastViewedScreenUtil.getLastViewedSource(mFragment.context, LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE).toCirrusMediaSource()
                // This local pageType shadows the constructor property and stays null unless the
                // host is a RecentsFragment.
                var pageType: PageType? = null

                if (mFragment is RecentsFragment) {
                    // The last viewed library source picks the page: "cirrus" means the cloud
                    // front page, and any other value means the offline one.
                    pageType = if ("cirrus" == source) {
                        PageType.MY_MUSIC_CLOUD_FRONT_PAGE
                    } else {
                        PageType.MY_MUSIC_OFFLINE_FRONT_PAGE
                    }
                }

                HapticsUtil.hapticFeedbackOnPlayback()

                // Switch to the Main thread to start the playback
                withContext(Dispatchers.Main) {
                    val playbackProvider = RecentsPlaybackProvider(mFragment.requireActivity())
                    playbackProvider.startPlayback(item, pageType)
                }
            }
        } else if (contentMetadata is CustomerProfileMetadata) {
            val clickHandler = CustomerProfileClickHandler(mFragment.requireActivity(), null, null)
            clickHandler.onProfileClick(contentMetadata.profileId)
        } else if (contentMetadata is UserPlaylistMetadata) {
            val listMetadata = contentMetadata
            // Owned playlists open through the local library by luid under the "cirrus" source;
            // all others go to the shared user playlist destination by id.
            if (listMetadata.isOwned) {
                val uri = com.amazon.mp3.library.provider.MediaProvider.UdoPlaylists.getContentUriFromLuid(
                    mFragment.context,
                    "cirrus", listMetadata.playlistId
                )
                val intent = LibraryActivityFactory.getIntentForContentUri(mFragment.context, uri)
                if (mFragment.context != null) {
                    mFragment.context!!.startActivity(intent)
                }
            } else {
                val listener = SharedUserPlaylistDestinationHandler()
                listener.navigateTo(
                    mFragment.context,
                    SharedUserPlaylistDestination(listMetadata.playlistId, null, null, null)
                )
            }
            // Logged as SELECT_PLAYLIST with only the view id, with no entity id in either case.
            sendClickEvent(ActionType.SELECT_PLAYLIST, contentMetadata.viewId)
        } else if (contentMetadata is NavigationMetadata) {
            // Any exception thrown while parsing or handling the target is caught, and an empty
            // target then leads to no navigation at all.
            try {
                DeeplinksManager.get(AmazonApplication.getContext()).handle(Uri.parse(contentMetadata.target))
            } catch (e: Exception) {
                // Fall back to fragment navigation when the deeplink can't be handled
                if (!TextUtils.isEmpty(contentMetadata.target)) {
                    val fm = BrushFragmentNavigation.Builder(contentMetadata.target).createFragment()
                    (mFragment.activity as MusicHomeActivity).changeScreenFragment(fm, true, true, true)
                }
            }
            // Uses the URI-keyed event variant, so a podcast target is logged through
            // sendPodcastClickEvent.
            sendClickEvent(contentMetadata.target, contentMetadata.viewId)
        } else if (contentMetadata is LivestreamMetadata) {
            ExploreFactory.openLiveStreamPage(mFragment.context, contentMetadata.streamId)
            sendClickEvent(
                ActionType.SELECT_LIVE_STREAM,
                contentMetadata.viewId
            )
        } else if (contentMetadata is PodcastMetadata) {
            // The background target drives both navigation and metrics. Episode links are checked
            // before show links, and a target that is neither is opened but not logged.
            val podcastFragmentUri = contentMetadata.backgroundTarget
            DeeplinksManager.get(AmazonApplication.getContext())
                .handle(Uri.parse(podcastFragmentUri))
            if (PodcastDeeplinks.isPodcastEpisodeDeeplink(
                    podcastFragmentUri
                )
            ) {
                sendClickEvent(
                    ActionType.SELECT_PODCAST_EPISODE,
                    contentMetadata.viewId
                )
            } else if (PodcastDeeplinks.isPodcastDeeplink(podcastFragmentUri)) {
                sendClickEvent(
                    ActionType.SELECT_PODCAST_SHOW,
                    contentMetadata.viewId
                )
            }
        } else if (contentMetadata is MerchMetadata) {
            val context = mFragment.context
            // Without a context this returns before any navigation or event.
            if (context == null) {
                return
            }
            val merchMetadata = contentMetadata
            val merchDetailAsin = merchMetadata.artistAsin
            // With no artist ASIN the merch URI is opened with a plain ACTION_VIEW intent;
            // otherwise the router opens the merch detail page for the artist and the item.
            if (merchDetailAsin == null) {
                context.startActivity(Intent(Intent.ACTION_VIEW, contentMetadata.uri))
            } else {
                Router.get(context)
                    .navigateTo(
                        MerchDetailDestination(merchDetailAsin, merchMetadata.asin, merchMetadata.ref, merchMetadata.tag) as Destination
                    )
            }
            sendClickEvent(ActionType.SELECT_MERCH, contentMetadata.viewId)
        } else if (contentMetadata is VideoStoryMetadata) {
            // A detached fragment returns early, so no stories play and no event is sent.
            val activity = mFragment.activity ?: return
            val tapTime = System.currentTimeMillis()
            VideoStoriesUtil.playVideoStories(activity, contentMetadata.storiesMetadata, contentMetadata.asin, tapTime)

            sendClickEvent(ActionType.PLAY_VIDEO, contentMetadata.viewId,
                contentMetadata.asin, null, EntityIdType.ASIN)
        } else if (contentMetadata is LiveEventMetadata) {
            // Live events open by handing their URI straight to the deeplink manager and are
            // logged with the live event id.
            DeeplinksManager.get(AmazonApplication.getContext()).handle(contentMetadata.uri)
            sendClickEvent(
                ActionType.GO_LIVE_EVENT,
                contentMetadata.viewId,
                contentMetadata.liveEventId, null,
                EntityIdType.LIVE_EVENT_ID
            )
        }
    }

    /**
     * Entry point for list taps and, through onContentClicked, for single track taps. The steps
     * run in a fixed order: haptic feedback, the empty-list exit, the casting guard, the
     * playlist-container check on the tapped item, and only then beginPlayback.
     */
    override fun onContentListClicked(
        contentMetadataList: List<ContentMetadata>, positionToStart: Int,
        contentListTitle: String?
    ) {
        // Feedback fires before the empty check, so an empty list still gives haptic feedback.
        HapticsUtil.hapticFeedbackOnPlayback()
        if (contentMetadataList.isEmpty()) {
            return
        }
        // While casting, the whole list is checked, not just the tapped item; unsupported content
        // shows the unavailable message and stops here.
        if (CastingUtil.isCasting() && !CastingUtil.isSupportedContent(
                contentMetadataList
            )
        ) {
            CastingUtil.showCastingContentUnavailable(mFragment.context)
            return
        }

        // A track whose parent is a playlist opens that playlist instead of playing.
        if (shouldHandlePlayBackContainer(contentMetadataList[positionToStart])) {
            return
        }

        beginPlayback(contentMetadataList, positionToStart)
    }

    companion object
}
