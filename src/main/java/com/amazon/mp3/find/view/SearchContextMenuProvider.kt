/*
 * Bridges search result rows to the app's per-type context menu providers. openContextMenu stores
 * the tapped view, its metadata and the interaction type, then asks the fragment to open a menu
 * for that view. onCreateContextMenu picks a provider by the metadata's runtime type, converts the
 * metadata into a catalog item and has that provider build the menu. onContextMenuItemSelected
 * later hands the chosen item back to the same provider, with the catalog item set as the stored
 * view's tag. The selection fields are shared mutable state, so these calls must come in that
 * order for one menu at a time; providers and listeners are created lazily and reused.
 */
package com.amazon.mp3.find.view

import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.catalog.fragment.contextmenu.CommunityPlaylistContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.PrimeAlbumContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.PrimePlaylistContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.PrimeTrackContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.VideoPlaylistContextMenuListener
import com.amazon.mp3.fragment.contextmenu.CommunityPlaylistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.ContextMenuItemClickEvent
import com.amazon.mp3.fragment.contextmenu.ContextMenuMetricHandler
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimeAlbumContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimeArtistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimePlaylistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimeTrackContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.StationContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.UserPlaylistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.VideoContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.VideoPlaylistContextMenuProvider
import com.amazon.mp3.home.BrowseRecentlyPlayedContextMenuProvider
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.CommunityPlaylistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.RecentsMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

import org.slf4j.LoggerFactory

/**
 * Context menu provider that supports all relevant search results for display and interaction
 */
class SearchContextMenuProvider(

        private val mActivity: FragmentActivity,
        private val mFragment: ContextMenuSupportingFragment,
        private val mLibraryStateProvider: LibraryStateProvider,
        private val mPageStateManager: PageStateManager,

        // if the metric handler returns true, the default code that fires a metric is overwritten by this callback
        private val mOverflowMenuClickHandler: (metadata: ContentMetadata?, event: ContextMenuItemClickEvent) -> Boolean,
        private val mPageTypeFunc: () -> PageType
): BrushContextMenuProvider {
    /*Variable to hold the selected metadata for which the contextmenu is opened*/
    private var mSelectedMetadata: ContentMetadata? = null
    /*Variable to hold the clicked view on which context menu is opened*/
    private var mSelectedView: View? = null

    /*ContextMenuProvider is used to populate the menu items*/
    private var mContextMenuProvider: ContextMenuProvider<*>? = null
    /**
     * Catalog object converted from mSelectedMetadata in onCreateContextMenu; when an item is
     * chosen it is placed on the selected view's tag so the provider can read it.
     */
    private var mCatalogItem: Any? = null

    /**
     * Interaction type captured by openContextMenu and forwarded to the provider when the menu is
     * built.
     */
    private var mInteractionType: InteractionType? = null

    companion object {
        private const val TAG = "SPL";
        private val logger = LoggerFactory.getLogger(SearchContextMenuProvider::class.java.name)
    }

    /**
     * One instance is shared by the prime playlist provider and the user playlist provider, so
     * status pushed by updateStateProvider for both playlist kinds lands in this single listener.
     */
    private val mPrimePlaylistMenuListener by lazy {
        PrimePlaylistContextMenuListener(mActivity)
    }
    private val mPrimePlaylistMenuProvider by lazy {
        PrimePlaylistContextMenuProvider(mActivity, mPrimePlaylistMenuListener, ContextMenuPageType.SEARCH)
    }
    private val mVideoPlaylistMenuListener by lazy {
        VideoPlaylistContextMenuListener(mActivity)
    }
    private val mVideoPlaylistMenuProvider by lazy{
        VideoPlaylistContextMenuProvider(mActivity, mVideoPlaylistMenuListener)
    }
    private val mVideoMenuListener by lazy {
        VideoContextMenuProvider.VideoContextMenuProviderListener()
    }
    private val mVideoMenuProvider by lazy {
        VideoContextMenuProvider(mActivity, mVideoMenuListener)
    }
    private val mPrimeTrackMenuListener by lazy {
        PrimeTrackContextMenuListener(mActivity, mLibraryStateProvider)
    }
    private val mPrimeTrackMenuProvider by lazy {
        PrimeTrackContextMenuProvider(mActivity, mPrimeTrackMenuListener)
    }
    private val mPrimeAlbumMenuListener by lazy {
        PrimeAlbumContextMenuListener(mActivity)
    }
    private val mPrimeAlbumMenuProvider by lazy {
        PrimeAlbumContextMenuProvider(mActivity, mPrimeAlbumMenuListener)
    }
    private val mPrimeArtistPlaybackHandler by lazy {
        PrimeArtistPlaybackHandler(mActivity)
    }
    private val mPrimeArtistMenuProvider by lazy {
        PrimeArtistContextMenuProvider(mActivity , mPrimeArtistPlaybackHandler)
    }
    /**
     * The cast to BaseActivity runs on first access, so building a station menu requires the host
     * activity to be of that type; other menu kinds never touch this cast.
     */
    private val mStationMenuProvider by lazy {
        StationContextMenuProvider(mActivity as BaseActivity)
    }
    private val mRecentlyPlayedMenuProvider by lazy {
        BrowseRecentlyPlayedContextMenuProvider(mActivity)
    }
    private val mUserPlaylistMenuProvider by lazy {
        UserPlaylistContextMenuProvider(mActivity, mPageStateManager, mPrimePlaylistMenuListener)
    }
    private val mCommunityPlaylistMenuListener by lazy {
        CommunityPlaylistContextMenuListener(mActivity)
    }
    private val mCommunityPlaylistMenuProvider by lazy {
        CommunityPlaylistContextMenuProvider(mActivity, mCommunityPlaylistMenuListener, ContextMenuPageType.SEARCH)
    }

    /**
     * Handed to the active provider in onCreateContextMenu; each click event goes to the
     * constructor callback together with whatever metadata is selected at that moment, and the
     * callback's boolean decides whether the provider's default metric still fires.
     */
    private val mContextMenuMetricHandler = object : ContextMenuMetricHandler {
        /**
         * Return true to override the default metric firing, otherwise return false
         */
        override fun handleSendMetricEvent(event: ContextMenuItemClickEvent): Boolean {
            return mOverflowMenuClickHandler.invoke(mSelectedMetadata, event)
        }
    }

    /**
     * Resets every selection field and detaches the metric handler before dropping the provider,
     * so a reused lazy provider stops forwarding events through this class's handler.
     */
    private fun clearSelectedData() {
        mSelectedMetadata = null
        mSelectedView = null
        mInteractionType = null
        mContextMenuProvider?.setMetricHandler(null)
        mContextMenuProvider = null
        mCatalogItem = null
    }

    /**
     * Method called when context menu option is selected to invoke the selected action.
     */
    override fun onContextMenuItemSelected(menuItem: MenuItem?, sourceId: String?) : Boolean {

        // Stops here when no menu was built, for example because onCreateContextMenu saw no
        // selection or an unsupported metadata type.
        mContextMenuProvider ?: run {
            logger.error("$TAG::Could not handle context menu selection; ContextMenuProvider is null")
            return false
        }
        // The provider expects adapter menu info, so a synthetic one is wrapped around the stored
        // view with position 0 and id 0.
        val adapterContextMenuInfo = AdapterView.AdapterContextMenuInfo(mSelectedView, 0, 0)
        // The provider reads the catalog item from the target view's tag, so the selected view's
        // tag is overwritten with it here.
        adapterContextMenuInfo.targetView.tag = mCatalogItem

        // Page type is read from mPageTypeFunc at click time rather than at menu creation, and the
        // provider's boolean result is returned as is.
        return mContextMenuProvider?.run {
            pageType = mPageTypeFunc.invoke()
            onContextMenuItemSelected(mActivity, menuItem, adapterContextMenuInfo, sourceId)
        } ?: run {
            // Reached only when the run block yields null; the selection is then cleared and the
            // click is reported as unhandled.
            clearSelectedData()
            return false
        }
    }

    /**
     * Method called when the context menu is invoked to create the menu.
     * Implementation delegates creating menu items to pre-defined types.
     */
    override fun onCreateContextMenu(menu: ContextMenu?, sourceId: String?) {
        // Without metadata stored by openContextMenu no menu items are added.
        val metadata = mSelectedMetadata ?: return

        when (metadata) {
            is PlaylistMetadata -> {
                // Only the first content type is checked; an empty contentTypes list gives null
                // from getOrNull and falls through to the prime playlist branch.
                if (metadata.contentTypes.getOrNull(0) == "VIDEO") {
                    mContextMenuProvider = mVideoPlaylistMenuProvider
                    mCatalogItem =
                            PrimeItemsTransformationUtil.convertToMusicVideoPlaylist(metadata)
                } else {
                    mContextMenuProvider = mPrimePlaylistMenuProvider
                    mCatalogItem =
                            PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata)
                }
            }
            is TrackMetadata -> {
                // An assetType of "VIDEO" picks the video menu, yet the catalog item below is
                // still built as a prime track in both cases.
                mContextMenuProvider =
                        if (metadata.assetType == "VIDEO") mVideoMenuProvider else mPrimeTrackMenuProvider
                // When encodings are present they are passed into the conversion; otherwise the
                // single-argument overload is used.
                mCatalogItem = if (metadata.contentEncodings != null) {
                    PrimeItemsTransformationUtil.convertToPrimeTrack(
                            metadata,
                            metadata.contentEncodings
                    )
                } else {
                    PrimeItemsTransformationUtil.convertToPrimeTrack(metadata)
                }
            }
            is AlbumMetadata -> {
                mContextMenuProvider = mPrimeAlbumMenuProvider
                mCatalogItem =
                        PrimeItemsTransformationUtil.convertToPrimeAlbum(metadata as AlbumMetadata?)
            }
            is ArtistMetadata -> {
                mContextMenuProvider = mPrimeArtistMenuProvider
                mCatalogItem =
                        PrimeItemsTransformationUtil.convertToPrimeArtist(metadata as ArtistMetadata?)
            }
            is StationMetadata -> {
                mContextMenuProvider = mStationMenuProvider
                mCatalogItem =
                        PrimeItemsTransformationUtil.convertToStation(metadata as StationMetadata?)
            }
            is RecentsMetadata -> {
                mContextMenuProvider = mRecentlyPlayedMenuProvider
                // Recents are converted through the RecentlyPlayedManager singleton instead of the
                // transformation utility.
                val item = RecentlyPlayedManager.getInstance(mActivity).toRecentItem(metadata as RecentsMetadata?)
                mCatalogItem = item
            }
            is UserPlaylistMetadata -> {
                mContextMenuProvider = mUserPlaylistMenuProvider
                mCatalogItem =
                        PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata as UserPlaylistMetadata?)
            }
            is CommunityPlaylistMetadata -> {
                mContextMenuProvider = mCommunityPlaylistMenuProvider
                mCatalogItem =
                        PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata as CommunityPlaylistMetadata?)
            }
            else -> {
                // Clearing the provider means the block below adds no items and a later selection
                // returns false.
                mContextMenuProvider = null
            }
        }

        // The block reference and metric handler are set before the menu is built, so clicks carry
        // the result's viewId and route through mContextMenuMetricHandler; the menu is built at
        // position 0 with SHOW_OVERFLOW, the current page type and the stored interaction type.
        mContextMenuProvider?.run {
            setBlockRef(metadata.viewId)
            setMetricHandler(mContextMenuMetricHandler)
            onCreateContextMenu(
                    mActivity, menu, mCatalogItem, 0, sourceId,
                    ActionType.SHOW_OVERFLOW, mPageTypeFunc.invoke(), mInteractionType, null, null
            )
        }
    }

    /**
     * Must run before the menu is created: the selection is stored first, then the fragment opens
     * a menu for the view, receiving this provider so it can populate it.
     */
    override fun openContextMenu(view: View, metadata: ContentMetadata, interaction: InteractionType) {
        mSelectedMetadata = metadata
        mSelectedView = view
        mInteractionType = interaction
        mFragment.openContextMenuForView(this, view)
    }

    /**
     * Reads the capability flag on every call, so a change in capabilities takes effect without
     * rebuilding this provider.
     */
    override fun shouldBindContextMenuOnFreeTier(): Boolean {
        return AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled
    }

    /**
     * Artist results never show a menu even though onCreateContextMenu can build one for them; any
     * type not listed returns false.
     */
    override fun shouldDisplayContextMenu(metadata: ContentMetadata): Boolean {
        return when (metadata) {
            is PlaylistMetadata -> true

            is TrackMetadata -> true

            is AlbumMetadata -> true

            is ArtistMetadata -> false

            is StationMetadata -> true

            is UserPlaylistMetadata -> true

            is CommunityPlaylistMetadata -> true

            is RecentsMetadata -> {
                // A recent is hidden for ALL_SONGS, ALEXA_RECENTS and CASTING_RECENTS, and for
                // STATION when isNightwingOnly holds or the uri passes isStationFromAnything.
                // Example: a STATION recent failing both checks returns true; one whose uri passes
                // isStationFromAnything returns false. A null type matches none of these, so the
                // menu is shown.
                !(metadata.type.equals(RecentlyPlayedItem.Type.ALL_SONGS.toString()) ||
                    metadata.type.equals(RecentlyPlayedItem.Type.ALEXA_RECENTS.toString()) ||
                    metadata.type.equals(RecentlyPlayedItem.Type.CASTING_RECENTS.toString()) ||
                    (metadata.type.equals(RecentlyPlayedItem.Type.STATION.toString()) && UserSubscriptionUtil.isNightwingOnly())||
                    (metadata.type.equals(RecentlyPlayedItem.Type.STATION.toString()) && MediaProvider.Station.isStationFromAnything(metadata.uri)))
            }

            else -> false
        }
    }

    /**
     * Pushes the current status of the item into the matching listener; artist, station and
     * recents metadata fall through without any update.
     */
    override fun updateStateProvider(metadata: ContentMetadata) {
        when (metadata) {
            is PlaylistMetadata -> {
                // Plain playlists are passed on without setting a source, unlike the user and
                // community cases below.
                mPrimePlaylistMenuListener.updatePlaylistStatus(
                        PrimeItemsTransformationUtil.convertToPrimePlaylist(
                                metadata
                        )
                )
            }
            is TrackMetadata -> {
                // Tracks are always converted without encodings here, unlike the branch in
                // onCreateContextMenu.
                mPrimeTrackMenuListener.updateTrackStatus(
                        PrimeItemsTransformationUtil.convertToPrimeTrack(metadata)
                )
            }

            is AlbumMetadata -> mPrimeAlbumMenuListener.updateAlbumStatus(
                    PrimeItemsTransformationUtil.convertToPrimeAlbum(metadata)
            )

            is UserPlaylistMetadata -> {
                val playlist = PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata)
                // User playlists get source "cirrus" before the shared prime playlist listener
                // sees them.
                playlist.source = "cirrus"
                mPrimePlaylistMenuListener.updatePlaylistStatus(playlist)
            }

            is CommunityPlaylistMetadata -> {
                val playlist = PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata)
                // Community playlists get the same source but go to their own listener, not the
                // one shared with user playlists.
                playlist.source = "cirrus"
                mCommunityPlaylistMenuListener.updatePlaylistStatus(playlist)
            }
        }
    }
}
