/*
 * Routes taps on search and browse content to a screen, to playback or to an access check,
 * depending on the kind of metadata tapped. It also reports click and entity events along the way.
 * onContentClicked works out once whether the device is offline and then passes the metadata to
 * one private handler chosen by its type. Track taps and list taps share playContentMetadata,
 * which hands off to a SearchTrackPlaybackHandler built when the listener is created. Artist and
 * station taps go through ContentAccessUtil.checkCanContinueCatalogAction with this object as
 * listener, so their navigation or playback resumes later in continueCatalogAction. The artist
 * path relies on onArtistContentClicked having stored mArtistMetadata before that callback
 * arrives.
 */
package com.amazon.mp3.find.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.catalog.fragment.BrushFragment
import com.amazon.mp3.customerprofile.CustomerProfileClickHandler
import com.amazon.mp3.find.util.EntityTrackingIntentUtil
import com.amazon.mp3.find.util.SearchClickEventUtil
import com.amazon.mp3.find.util.SearchTrackPlaybackHandler
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.adapter.LibraryPagerAdapter
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.navigation.GenresDestinationHandler
import com.amazon.mp3.navigation.SharedUserPlaylistDestinationHandler
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.prime.browse.metadata.PrimeArtist
import com.amazon.mp3.providers.RecentsPlaybackProvider
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager
import com.amazon.mp3.recents.RecentsFragment
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.mp3.search.model.Station
import com.amazon.mp3.search.view.SearchFragmentUtils
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.ContentAccessUtil.CatalogActionListener
import com.amazon.mp3.util.ContentAccessUtil.ContentAccessOperation
import com.amazon.mp3.util.PlaybackUtils
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.destination.GenresDestination
import com.amazon.music.destination.SharedUserPlaylistDestination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.station.StationItem
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.CommunityPlaylistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.CustomerProfileMetadata
import com.amazon.music.views.library.metadata.GenreMetadata
import com.amazon.music.views.library.metadata.LiveEventMetadata
import com.amazon.music.views.library.metadata.LivestreamMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.RecentsMetadata
import com.amazon.music.views.library.metadata.SearchQueryMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Serves both as the content click callback for views and as the catalog access callback. The
 * fragment supplies context, activity and the navigation host, and pageType tags every click event
 * this class sends.
 */
class SearchMetadataClickListener(
    private val mFragment: Fragment,
    private val pageType: PageType
) : CatalogActionListener<CatalogContent>, ContentMetadataOnClickListener {
    /**
     * Created once per listener, with a playback page type that SearchClickEventUtil derives from
     * pageType, given PRIME_BROWSE_SEARCH as its second argument; all track and list playback goes
     * through it.
     */
    private val trackPlaybackUtil = SearchTrackPlaybackHandler(
        mFragment, pageType, SearchClickEventUtil.getPlaybackPageType(
            pageType,
            PlaybackPageType.PRIME_BROWSE_SEARCH
        )
    )
    /**
     * Holds the last artist tapped so continueCatalogAction can navigate to it once access is
     * granted. It is overwritten on each artist tap and never cleared, so a later callback uses
     * the most recent artist.
     */
    private var mArtistMetadata: ArtistMetadata? = null

    /**
     * Sends a refresh event for an entity only when the fragment is a SearchBrushFragment showing
     * search history, suggestions, results or see-all. Any other fragment or mode sends nothing.
     * In this class it is called only for genre taps.
     */
    private fun sendEntityRefreshEvent(
        fragment: Fragment?,
        entityId: String,
        entityIdType: EntityIdType
    ) {
        if (fragment is SearchBrushFragment) {
            if (
                fragment.currentMode == SearchExperienceMode.SEARCH_HISTORY ||
                fragment.currentMode == SearchExperienceMode.SEARCH_SUGGESTION ||
                fragment.currentMode == SearchExperienceMode.SEARCH_RESULT ||
                fragment.currentMode == SearchExperienceMode.SEE_ALL
            ) {
                val context: Context? = fragment.context
                EntityTrackingIntentUtil.sendEntityRefreshIntentEvent(context, entityId, entityIdType)
            }
        }
    }

    /**
     * Picks one of three paths: offline album details, the access flow for Prime-only users on
     * Hawkfire-only albums, or online album details. A SELECT_ALBUM click event is sent at the end
     * in all three cases.
     */
    private fun onAlbumContentClicked(contentMetadata: AlbumMetadata, isOffline: Boolean) {
        logger.debug(
            "{}::onAlbumContentClicked. uri={}, asin={}, isOffline: {}",
            TAG,
            contentMetadata.uri,
            contentMetadata.asin,
            isOffline
        )

        // Check to see if we are offline.
        if (isOffline) {
            // Open the offline album details fragment.
            val context = mFragment.context
            // A detached fragment has a null context, so no screen change happens; the click event
            // below still goes out.
            if (context != null) {
                val fragment: Fragment =
                    SearchFragmentUtils.getAlbumDetailsFragmentForOfflineMode(
                        context, contentMetadata
                    )
                SearchFragmentUtils.changeScreenFragment(mFragment, fragment)
            }
        } else {
            val userIsPrimeOnly: Boolean = SearchItemUtils.userIsPrimeOnly()
            val contentHawkfireOnly: Boolean =
                SearchItemUtils.isContentHawkfireOnly(contentMetadata.supportedTiers)
            // Converted before the branch because both the access check and the online details
            // screen take the Prime album form.
            val primeAlbum = PrimeItemsTransformationUtil.convertToPrimeAlbum(contentMetadata)
            // Both conditions must hold. For example, a Prime-only user tapping an album whose
            // supported tiers are Hawkfire only takes this branch, while a user with other
            // entitlements, or an album with other tiers, goes to details. Unlike the artist and
            // station paths, this class passes no listener here.
            if (userIsPrimeOnly && contentHawkfireOnly) {
                ContentAccessUtil.canContinueCatalogAction(
                    mFragment.activity, primeAlbum,
                    ContentUnavailableReason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION,
                    ContentAccessOperation.STREAM
                )
            } else {
                // If online and has non-hawkfire entitlements - open album details fragment.
                // Open the album details fragment with the chosen album.
                val mFragment = mFragment
                if (mFragment != null) {
                    val context = mFragment.context
                    if (context != null) {
                        val fragment: Fragment = SearchFragmentUtils.getAlbumDetailsFragment(
                            context, primeAlbum, true
                        )
                        SearchFragmentUtils.changeScreenFragment(mFragment, fragment)
                    }
                }
                // The visit event is sent even when navigation was skipped for lack of context;
                // the flag tells the tracker whether the tap came from the search brush screen.
                val context = mFragment.context
                EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
                    context, contentMetadata,
                    mFragment is SearchBrushFragment
                )
            }
        }
        // Sent after every branch, including the offline and restricted ones, tagged with the
        // constructor's pageType.
        SearchClickEventUtil.sendClickEvent(
            mFragment, pageType,
            ActionType.SELECT_ALBUM, contentMetadata
        )
    }

    /**
     * Unlike albums and playlists, artists have no offline branch; isOffline is only logged.
     */
    private fun onArtistContentClicked(
        contentMetadata: ArtistMetadata,
        isOffline: Boolean
    ) {
        logger.debug(
            "{}::onArtistContentClicked. uri={}, asin={}, isOffline: {}",
            TAG,
            contentMetadata.uri,
            contentMetadata.asin,
            isOffline
        )
        // Stored before the access check because continueCatalogAction receives only the converted
        // PrimeArtist and needs the original metadata to navigate and to send the visit event.
        mArtistMetadata = contentMetadata
        val userIsPrimeOnly: Boolean = SearchItemUtils.userIsPrimeOnly()
        val contentHawkfireOnly: Boolean =
            SearchItemUtils.isContentHawkfireOnly(contentMetadata.contentTiers)
        // For Prime-only users on Hawkfire-only artists, navigation and the visit event wait for
        // continueCatalogAction. The SELECT_ARTIST click event below is sent right away in both
        // branches.
        if (userIsPrimeOnly && contentHawkfireOnly) {
            val primeArtist =
                PrimeItemsTransformationUtil.convertToPrimeArtist(contentMetadata)
            ContentAccessUtil.checkCanContinueCatalogAction(
                mFragment.activity as Context?,
                primeArtist, ContentAccessOperation.STREAM,
                this
            )
        } else {
            SearchFragmentUtils.navigateToArtistDetail(mFragment, contentMetadata)
            val context = mFragment.context
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
                context, contentMetadata,
                mFragment is SearchBrushFragment
            )
        }
        SearchClickEventUtil.sendClickEvent(
            mFragment, pageType,
            ActionType.SELECT_ARTIST, contentMetadata
        )
    }

    /**
     * Navigates by playlist id alone, leaving the other three destination arguments null.
     * isOffline is logged but does not change the path.
     */
    private fun onCommunityPlaylistContentClicked(
        contentMetadata: CommunityPlaylistMetadata,
        isOffline: Boolean
    ) {
        logger.debug(
            "{}::onCommunityPlaylistContentClicked. uri={}, isOwned={} playlistId={}, isOffline: {}",
            TAG,
            contentMetadata.uri,
            contentMetadata.isOwned,
            contentMetadata.playlistId,
            isOffline
        )

        val context = mFragment.context

        if (context != null) {
            val sharedUserPlaylistDestinationHandler =
                SharedUserPlaylistDestinationHandler()
            sharedUserPlaylistDestinationHandler.navigateTo(
                context,

                SharedUserPlaylistDestination(
                    contentMetadata.playlistId,
                    null,
                    null,
                    null
                )
            )
        }
        // The click and visit events are sent even when there was no context and navigation was
        // skipped.
        SearchClickEventUtil.sendClickEvent(
            mFragment, pageType,
            ActionType.SELECT_COMMUNITY_PLAYLIST, contentMetadata
        )
        EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
            mFragment.context, contentMetadata,
            mFragment is SearchBrushFragment
        )
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity, so this handler needs an attached fragment. No click event is sent for profile
     * taps.
     */
    private fun onCustomerProfileContentClicked(contentMetadata: CustomerProfileMetadata) {
        val clickHandler = CustomerProfileClickHandler(
            mFragment.requireActivity(), null, null
        )
        clickHandler.onProfileClick(contentMetadata.profileId)
    }

    /**
     * Navigates by browseId and then sends a refresh event rather than a visit event; no click
     * event is sent for genre taps.
     */
    private fun onGenreContentClicked(contentMetadata: GenreMetadata) {
        val genreDestinationHandler =
            GenresDestinationHandler()

        genreDestinationHandler.navigateTo(
            mFragment.context,
            GenresDestination(null, contentMetadata.browseId, null, null, null)
        )
        sendEntityRefreshEvent(mFragment, contentMetadata.browseId, EntityIdType.GENRE_ID)
    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * The deeplink is handled first. If handle throws, the exception reaches the caller of
     * onContentClicked and the GO_LIVE_EVENT click event is not sent.
     */
    private fun onLiveEventContentClicked(contentMetadata: LiveEventMetadata) {
        DeeplinksManager.get(AmazonApplication.getContext())
            .handle(contentMetadata.uri)
        SearchClickEventUtil.sendClickEvent(
            mFragment, pageType,
            ActionType.GO_LIVE_EVENT, contentMetadata
        )
    }

    /**
     * Opens the livestream page by stream id and then sends SELECT_LIVE_STREAM. The context passed
     * may be null if the fragment is detached.
     */
    private fun onLivestreamContentClicked(contentMetadata: LivestreamMetadata) {
        ExploreFactory.openLiveStreamPage(
            mFragment.context,
            contentMetadata.streamId
        )
        SearchClickEventUtil.sendClickEvent(
            mFragment,
            pageType,
            ActionType.SELECT_LIVE_STREAM,
            contentMetadata
        )
    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * First tries the target as a deeplink. Any exception, whether from parsing or from the
     * deeplinks manager, falls back to an in-app brush screen built from the same target string.
     */
    private fun onNavigationContentClicked(contentMetadata: NavigationMetadata) {
        try {
            val deeplinksManager = DeeplinksManager.get(
                AmazonApplication.getContext()
            )
            val deepLinkTargetUri = Uri.parse(contentMetadata.target)
            deeplinksManager.handle(deepLinkTargetUri)
        } catch (e: Exception) {
            // An empty or null target skips the fallback, so a failed deeplink with no target
            // leaves the screen unchanged.
            if (!TextUtils.isEmpty(contentMetadata.target)) {
                val fragment: BrushFragment =
                    BrushFragmentNavigation.Builder(contentMetadata.target)
                        .createFragment()
                SearchFragmentUtils.changeScreenFragment(mFragment, fragment, true, true, true)
            }
        }
        // Reached whether the deeplink worked, fell back or did nothing, because the catch takes
        // every exception. This overload takes no ActionType.
        SearchClickEventUtil.sendClickEvent(mFragment, pageType, contentMetadata)
        // The visit event carries the target, title, subtitle, uri string and id from the
        // metadata.
        EntityTrackingIntentUtil.sendEntityVisitEvent(
            mFragment,
            contentMetadata.target,
            contentMetadata.title,
            contentMetadata.subTitle,
            contentMetadata.uri.toString(),
            contentMetadata.id
        )
    }

    /**
     * Same shape as the album handler: offline details, the access flow for Prime-only users on
     * Hawkfire-only playlists, or online details followed by a visit event.
     */
    private fun onPlaylistContentClicked(
        contentMetadata: PlaylistMetadata,
        isOffline: Boolean
    ) {
        logger.debug(
            "{}::onPlaylistContentClicked. uri={}, asin={}, isOffline: {}",
            TAG,
            contentMetadata.uri,
            contentMetadata.asin,
            isOffline
        )

        // Check to see if we are offline.
        if (isOffline) {
            // Open the offline playlist details fragment.
            val context = mFragment.context
            if (context != null) {
                val fragment: Fragment =
                    SearchFragmentUtils.getPlaylistDetailsFragmentForOfflineMode(
                        context, contentMetadata
                    )
                SearchFragmentUtils.changeScreenFragment(mFragment, fragment)
            }
        } else {
            val userIsPrimeOnly: Boolean = SearchItemUtils.userIsPrimeOnly()
            val contentHawkfireOnly: Boolean =
                SearchItemUtils.isContentHawkfireOnly(contentMetadata.supportedTiers)
            // Here the conversion happens only inside the restricted branch, because
            // navigateToPlaylistDetail takes the raw metadata.
            if (userIsPrimeOnly && contentHawkfireOnly) {
                val primePlaylist = PrimeItemsTransformationUtil.convertToPrimePlaylist(contentMetadata)
                ContentAccessUtil.canContinueCatalogAction(
                    mFragment.activity, primePlaylist,
                    ContentUnavailableReason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION,
                    ContentAccessOperation.STREAM
                )
            } else {
                // If online and has non-Hawkfire entitlements - open playlist details fragment.
                SearchFragmentUtils.navigateToPlaylistDetail(mFragment.context, contentMetadata)
                EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
                    mFragment.context,
                    contentMetadata,
                    mFragment is SearchBrushFragment
                )
            }
        }

        // Chosen from the metadata's content types. For example, contentTypes holding "AUDIO" and
        // "VIDEO" gives SELECT_VIDEO_PLAYLIST, while "AUDIO" alone gives SELECT_PLAYLIST. This
        // runs after every branch, including the offline one.
        val actionType: ActionType =
            if (contentMetadata.contentTypes.contains("VIDEO")) ActionType.SELECT_VIDEO_PLAYLIST else ActionType.SELECT_PLAYLIST

        SearchClickEventUtil.sendClickEvent(
            mFragment, pageType, actionType, contentMetadata
        )
    }

    /**
     * Starts playback of a recently played item instead of opening a screen; no click event is
     * sent.
     */
    private fun onRecentsContentClicked(contentMetadata: RecentsMetadata) {
        val item =
            RecentlyPlayedManager.getInstance(mFragment.context)
                .toRecentItem(contentMetadata)
        // The last viewed library source, falling back to the library's default source, is
        // converted to a media-source string that decides the page type below.
        val preferredCatalog =
            LastViewedScreenUtil.getLastViewedSource(
                mFragment.context,
                LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE
            ).toCirrusMediaSource()
        // This local page type hides the constructor's pageType and stays null unless the host is
        // a RecentsFragment. For example, a RecentsFragment whose source maps to "cirrus" uses
        // MY_MUSIC_CLOUD_FRONT_PAGE, and any other value gives MY_MUSIC_OFFLINE_FRONT_PAGE.
        var pageType: PageType? = null
        if (mFragment is RecentsFragment) {
            if ("cirrus" == preferredCatalog) {
                pageType = PageType.MY_MUSIC_CLOUD_FRONT_PAGE
            } else {
                pageType = PageType.MY_MUSIC_OFFLINE_FRONT_PAGE
            }
        }
        // requireActivity throws if the fragment is detached, so playback needs an attached host.
        val activity: FragmentActivity = mFragment.requireActivity()
        val recentsPlaybackProvider =
            RecentsPlaybackProvider(activity)
        recentsPlaybackProvider.startPlayback(item, pageType)
    }

    /**
     * Only a SearchBrushFragment can run a new search from query metadata; on any other host the
     * tap does nothing.
     */
    private fun onSearchQueryContentClicked(contentMetadata: SearchQueryMetadata) {
        if (mFragment is SearchBrushFragment) {
            mFragment.viewModel.executeSearchFromMetadata(contentMetadata)
        }
    }

    /**
     * Stations always go through the access check, whatever the user's tier, and playback can only
     * start from continueCatalogAction.
     */
    private fun onStationContentClicked(contentMetadata: StationMetadata) {
        // check if need to continue with playback
        val station =
            PrimeItemsTransformationUtil.convertToStation(contentMetadata)
        ContentAccessUtil.checkCanContinueCatalogAction(
            mFragment.activity as Context?,
            station,
            ContentAccessOperation.STREAM,
            this
        )
        // Haptic feedback, the PLAY_STATION click event and the visit event are issued right after
        // the check is started, without waiting for its outcome.
        HapticsUtil.hapticFeedbackOnPlayback()
        SearchClickEventUtil.sendClickEvent(
            mFragment, pageType,
            ActionType.PLAY_STATION, contentMetadata
        )
        // The visit event is built from a StationItem assembled from the metadata with four fields
        // passed as null. The final flag is true whatever the host fragment is.
        EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
            mFragment.context,
            StationItem(
                contentMetadata.supportedTiers,
                contentMetadata.explicitMap,
                contentMetadata.title,
                contentMetadata.imageUrl,
                null,
                null,
                contentMetadata.key,
                null
            ),
            true
        )
    }

    /**
     * A single track plays as a one-item list starting at index 0.
     */
    private fun onTrackContentClicked(contentMetadata: TrackMetadata) {
        playContentMetadata(listOf<ContentMetadata>(contentMetadata), 0)
    }

    /**
     * Shared user playlists open through the shared playlist destination, while others resolve a
     * library content URI and start its activity. Nothing opens when the fragment has no context,
     * but the SELECT_PLAYLIST click event is sent either way.
     */
    private fun onUserPlaylistContentClicked(
        contentMetadata: UserPlaylistMetadata,
        isOffline: Boolean
    ) {
        logger.debug(
            "{}::onUserPlaylistContentClicked. uri={}, isOwned={} playlistId={}, isOffline: {}",
            TAG,
            contentMetadata.uri,
            contentMetadata.isOwned,
            contentMetadata.playlistId,
            isOffline
        )
        val context = mFragment.context
        if (context != null) {
            if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(
                    context,
                    contentMetadata.playlistId
                )
            ) {
                val sharedUserPlaylistDestinationHandler =
                    SharedUserPlaylistDestinationHandler()
                sharedUserPlaylistDestinationHandler.navigateTo(
                    mFragment.context,
                    SharedUserPlaylistDestination(
                        contentMetadata.playlistId,
                        null,
                        null,
                        null
                    )
                )
            } else {
                // Offline taps look the playlist up under "cirrus-local" and online taps under
                // "cirrus"; the playlist id is passed as is.
                val preferKind: String = if (isOffline) "cirrus-local" else "cirrus"
                // The resolved URI may be null, and it is handed to the intent factory unchanged.
                val playlistUri: Uri? = MediaProvider.UdoPlaylists.getContentUriFromLuid(
                    mFragment.context, preferKind, contentMetadata.playlistId
                )
                context.startActivity(
                    LibraryActivityFactory.getIntentForContentUri(context, playlistUri)
                )
            }
        }
        SearchClickEventUtil.sendClickEvent(
            mFragment, pageType,
            ActionType.SELECT_PLAYLIST, contentMetadata
        )
    }

    /**
     * Called once the catalog access check for an item has completed.
     *
     * @param item the selected item.
     * @param canContinue flag that determines if the current user is able to proceed with using
     * the item.
     */
    override fun continueCatalogAction(item: CatalogContent, canContinue: Boolean) {
        // Only Station and PrimeArtist items are acted on, and only when canContinue is true;
        // denied checks and other item types are ignored here.
        if (item is Station) {
            if (canContinue) {
                PlaybackUtils.startStationPlayback(
                    mFragment,
                    item,
                    PlaybackPageType.PRIME_BROWSE_SEARCH
                )
            }
        } else if (item is PrimeArtist) {
            if (canContinue) {
                // Open the artist details fragment with the chosen artist.
                SearchFragmentUtils.navigateToArtistDetail(mFragment, mArtistMetadata)
                if (mArtistMetadata != null) {
                    val context = mFragment.context
                    EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
                        context,
                        mArtistMetadata!!,
                        mFragment is SearchBrushFragment
                    )
                }
            }
        }
    }

    /**
     * Method that is responsible for processing a click on the given metadata.
     *
     * @param contentMetadata the click content metadata object.
     */
    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Entry point for every single-item tap. It checks the metadata types in a fixed order and
     * runs the first handler that matches; a type matching none of the checks is ignored.
     */
    override fun onContentClicked(contentMetadata: ContentMetadata) {
        logger.debug("{}::onContentClicked. contentMetadata: {}", TAG, contentMetadata)
        // Offline state is read only while the fragment has a context; a detached fragment is
        // treated as online.
        val isOffline = if (mFragment.context != null) SearchItemUtils.isOffline(
            mFragment.requireContext()
        ) else false
        if (contentMetadata is AlbumMetadata) {
            onAlbumContentClicked(contentMetadata, isOffline)
        } else if (contentMetadata is ArtistMetadata) {
            onArtistContentClicked(contentMetadata, isOffline)
        } else if (contentMetadata is PlaylistMetadata) {
            onPlaylistContentClicked(contentMetadata, isOffline)
        } else if (contentMetadata is StationMetadata) {
            onStationContentClicked(contentMetadata)
        } else if (contentMetadata is GenreMetadata) {
            onGenreContentClicked(contentMetadata)
        } else if (contentMetadata is RecentsMetadata) {
            onRecentsContentClicked(contentMetadata)
        } else if (contentMetadata is CustomerProfileMetadata) {
            onCustomerProfileContentClicked(contentMetadata)
        } else if (contentMetadata is UserPlaylistMetadata) {
            onUserPlaylistContentClicked(contentMetadata, isOffline)
        } else if (contentMetadata is CommunityPlaylistMetadata) {
            onCommunityPlaylistContentClicked(contentMetadata, isOffline)
        } else if (contentMetadata is NavigationMetadata) {
            onNavigationContentClicked(contentMetadata)
        } else if (contentMetadata is LiveEventMetadata) {
            onLiveEventContentClicked(contentMetadata)
        } else if (contentMetadata is LivestreamMetadata) {
            onLivestreamContentClicked(contentMetadata)
        } else if (contentMetadata is SearchQueryMetadata) {
            onSearchQueryContentClicked(contentMetadata)
        } else if (contentMetadata is TrackMetadata) {
            onTrackContentClicked(contentMetadata)
        }
    }

    /**
     * Method that is responsible for processing a click on the given metadata list.
     * @param contentMetadataList the list of content metadata objects (all content type).
     * @param positionToStart A position in the list where playback should start.
     * @param contentListTitle The title of the content list used in content metadata list.
     */
    override fun onContentListClicked(
        contentMetadataList: List<ContentMetadata>, positionToStart: Int,
        contentListTitle: String?
    ) {
        // The list title is not used; only the list and the start position reach playback.
        playContentMetadata(contentMetadataList, positionToStart)
    }

    /**
     * Public so callers can start list playback directly. The position indexes into
     * contentMetadataList; for example, 2 starts on the third item.
     */
    fun playContentMetadata(
        contentMetadataList: List<ContentMetadata>,
        positionToStart: Int
    ) {
        // Haptic feedback fires before the handler is asked to play, and the interaction is
        // recorded as a TAP.
        HapticsUtil.hapticFeedbackOnPlayback()

        trackPlaybackUtil.playTrackMetadata(
            contentMetadataList, positionToStart,
            InteractionType.TAP
        )
    }

    companion object {
        /**
         * Used as the prefix of every debug message in this class; the logger is named after the
         * class.
         */
        private const val TAG = "SPL"
        private val logger: Logger = LoggerFactory.getLogger(SearchMetadataClickListener::class.java.name)
    }
}
