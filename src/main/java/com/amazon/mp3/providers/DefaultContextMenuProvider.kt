/*
 * Connects long-press handling on metadata-backed views to the app's type-specific context menu
 * providers. openContextMenu records the view, metadata and interaction, then asks the fragment to
 * open a menu for that view. onCreateContextMenu reads the recorded metadata, picks a provider by
 * its runtime type, converts the metadata into that provider's catalog item and builds the menu.
 * onContextMenuItemSelected hands the chosen item to the same provider with the stored view and
 * catalog item, so the three calls only work in that order. Providers and listeners are created
 * lazily on first use and then reused for every later selection.
 */
package com.amazon.mp3.providers

import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView.AdapterContextMenuInfo

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.catalog.fragment.contextmenu.PrimeAlbumContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.PrimePlaylistContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.PrimeTrackContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.VideoPlaylistContextMenuListener
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimeAlbumContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimeArtistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimePlaylistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimeTrackContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.StationContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.UserPlaylistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.VideoContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.VideoContextMenuProvider.VideoContextMenuProviderListener
import com.amazon.mp3.fragment.contextmenu.VideoPlaylistContextMenuProvider
import com.amazon.mp3.home.BrowseRecentlyPlayedContextMenuProvider
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.playback.view.multiminiplayer.ActiveDeviceMetadata
import com.amazon.mp3.playback.view.multiminiplayer.CloudQueueCastingContextMenuProvider
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem.Type.ALEXA_RECENTS
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem.Type.ALL_SONGS
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem.Type.CASTING_RECENTS
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem.Type.STATION
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil.isNightwingOnly
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType.ASIN
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType.PLAYLIST_ID
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType.STATION_KEY
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.RecentsMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

/**
 * The page type is passed to every provider's menu creation alongside the action type, and the
 * page state manager is used only by the user playlist provider.
 */
open class DefaultContextMenuProvider(
    private val mActivity: FragmentActivity,
    private val mFragment: ContextMenuSupportingFragment,
    private val mLibraryStateProvider: LibraryStateProvider,
    private val mPageType: PageType?,
    private val mPageStateManager: PageStateManager
) : MetadataContextMenuHandler {

    companion object {
        private val TAG = DefaultContextMenuProvider::class.java.simpleName
    }

    //Values that are set after an item is selected
    private var mSelectedView: View? = null
    /**
     * Written by openContextMenu; when it is null, onCreateContextMenu returns before building
     * anything.
     */
    private var mSelectedMetadata: ContentMetadata? = null
    private var mInteractionType: InteractionType? = null
    /**
     * Chosen per selection in onCreateContextMenu; null makes onContextMenuItemSelected log and
     * return false.
     */
    private var mContextMenuProvider: ContextMenuProvider<*>? = null
    /**
     * The converted item for the current selection, written into the target view's tag before a
     * selection is dispatched.
     */
    private var mCatalogItem: Any? = null

    /**
     * One listener instance serves both the prime playlist provider and the user playlist
     * provider, and updateStateProvider updates it for both playlist metadata types.
     */
    private val mPrimePlaylistMenuListener by lazy { PrimePlaylistContextMenuListener(mActivity) }
    private val mPrimePlaylistMenuProvider by lazy {
        PrimePlaylistContextMenuProvider(mActivity, mPrimePlaylistMenuListener, ContextMenuPageType.LONG_PRESS)
    }
    private val videoPlaylistMenuListener by lazy { VideoPlaylistContextMenuListener(mActivity) }
    private val videoPlaylistMenuProvider by lazy { VideoPlaylistContextMenuProvider(mActivity, videoPlaylistMenuListener) }
    private val videoMenuListener: VideoContextMenuProviderListener by lazy { VideoContextMenuProviderListener() }
    private val videoMenuProvider: VideoContextMenuProvider by lazy { VideoContextMenuProvider(mActivity, videoMenuListener) }
    /**
     * The track listener is the only listener that gets the library state provider.
     */
    private val mPrimeTrackMenuListener by lazy { PrimeTrackContextMenuListener(mActivity, mLibraryStateProvider) }
    private val mPrimeTrackMenuProvider by lazy { PrimeTrackContextMenuProvider(mActivity, mPrimeTrackMenuListener) }
    private val mPrimeAlbumMenuListener by lazy { PrimeAlbumContextMenuListener(mActivity) }
    private val mPrimeAlbumMenuProvider by lazy { PrimeAlbumContextMenuProvider(mActivity, mPrimeAlbumMenuListener) }
    private val mPrimeArtistPlaybackHandler by lazy { PrimeArtistPlaybackHandler(mActivity) }
    private val mPrimeArtistMenuProvider by lazy { PrimeArtistContextMenuProvider(mActivity, mPrimeArtistPlaybackHandler) }
    /**
     * The cast runs on first access of this lazy value, so it throws a ClassCastException then if
     * the activity is not a BaseActivity.
     */
    private val mStationMenuProvider by lazy { StationContextMenuProvider(mActivity as BaseActivity) }
    private val mRecentlyPlayedMenuProvider by lazy { BrowseRecentlyPlayedContextMenuProvider(mActivity) }
    private val mUserPlaylistMenuProvider by lazy { UserPlaylistContextMenuProvider(mActivity, mPageStateManager, mPrimePlaylistMenuListener)}
    private val mCloudQueueCastingContextMenuProvider by lazy { CloudQueueCastingContextMenuProvider(mActivity) }
    /**
     * Sent with every menu creation call; protected so subclasses can read it.
     */
    protected val mActionType: ActionType = ActionType.VIEW_CONTEXT_MENU

    /**
     * Resets all five selection fields so a later menu cannot act on an earlier item.
     */
    private fun clearSelectedData() {
        mSelectedMetadata = null
        mSelectedView = null
        mInteractionType = null
        mContextMenuProvider = null
        mCatalogItem = null
    }

    /**
     * Returns false without touching the view when no provider was chosen, for example after
     * unsupported metadata fell to the else branch.
     */
    override fun onContextMenuItemSelected(menuItem: MenuItem?, sourceId: String?): Boolean {
        if (mContextMenuProvider == null) {
            Log.error(TAG, "Could not handle context menu selection; ContextMenuProvider is null")
            return false
        }

        // The provider's selection API takes adapter menu info, so the stored view is wrapped as
        // the target with position 0 and id 0, as no adapter row is involved.
        val menuInfo = AdapterContextMenuInfo(mSelectedView, 0, 0)
        //Make sure we have the catalog item set in the menu info that is used to handle the selection
        menuInfo.targetView.tag = mCatalogItem
        // The provider's result is returned as is; only when the call yields null is the selection
        // cleared and false returned.
        return mContextMenuProvider?.onContextMenuItemSelected(mActivity, menuItem, menuInfo, sourceId) ?: run {
            clearSelectedData()
            false
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu?, sourceId: String?) {
        // Defaults: no catalog id and ASIN as the entity type, which the branches below overwrite
        // case by case.
        var catalogId: String? = null
        var entityType: EntityIdType? = ASIN

        //Based on the current ContentMetadata in focus below we determine which context menu provider to use
        val metadata = mSelectedMetadata ?: return

        // The chosen branch sets the provider, the catalog item and the id used for metrics
        // together, so all three always describe the same entity.
        when (metadata) {
            is PlaylistMetadata -> {
                // Only the first content type decides, e.g. ["VIDEO", "AUDIO"] selects the video
                // playlist provider, while an empty list gives null from getOrNull and falls to
                // the prime playlist provider.
                mContextMenuProvider =
                    (if (metadata.contentTypes.getOrNull(0) == "VIDEO") {
                        mCatalogItem = PrimeItemsTransformationUtil.convertToMusicVideoPlaylist(metadata)
                        videoPlaylistMenuProvider
                    } else {
                        mCatalogItem = PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata)
                        mPrimePlaylistMenuProvider
                    }) as ContextMenuProvider<Any>?
                catalogId = metadata.asin
            }
            is TrackMetadata -> {
                // An asset type of exactly "VIDEO" selects the video provider; every other value,
                // including null, selects the prime track provider.
                mContextMenuProvider =
                    (if (metadata.assetType == "VIDEO") videoMenuProvider else mPrimeTrackMenuProvider) as ContextMenuProvider<Any>?
                mCatalogItem = if (metadata.contentEncodings != null) {
                    // The conversion takes the content encodings when present and uses the
                    // single-argument overload otherwise.
                    PrimeItemsTransformationUtil.convertToPrimeTrack(
                        metadata,
                        metadata.contentEncodings
                    )
                } else {
                    PrimeItemsTransformationUtil.convertToPrimeTrack(metadata)
                }
                // Tracks send no catalog id, while the entity type stays ASIN.
                catalogId = null
            }
            is AlbumMetadata -> {
                mContextMenuProvider = mPrimeAlbumMenuProvider as ContextMenuProvider<Any>?
                mCatalogItem = PrimeItemsTransformationUtil.convertToPrimeAlbum(metadata)
                catalogId = metadata.asin
            }
            is ArtistMetadata -> {
                mContextMenuProvider = mPrimeArtistMenuProvider as ContextMenuProvider<Any>?
                mCatalogItem = PrimeItemsTransformationUtil.convertToPrimeArtist(metadata)
                catalogId = metadata.asin
            }
            is StationMetadata -> {
                mContextMenuProvider = mStationMenuProvider as ContextMenuProvider<Any>?
                mCatalogItem = PrimeItemsTransformationUtil.convertToStation(metadata)
                // Stations are identified by their key, so the entity type switches to
                // STATION_KEY.
                catalogId = metadata.key
                entityType = STATION_KEY
            }
            is RecentsMetadata -> {
                mContextMenuProvider = mRecentlyPlayedMenuProvider
                mCatalogItem = RecentlyPlayedManager.getInstance(mActivity).toRecentItem(metadata)
                // Recents are identified by their track ASIN, keeping the ASIN entity type.
                catalogId = metadata.trackAsin
            }
            is UserPlaylistMetadata -> {
                mContextMenuProvider = mUserPlaylistMenuProvider
                mCatalogItem = PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata)
                // User playlists are identified by playlist id, so the entity type switches to
                // PLAYLIST_ID.
                catalogId = metadata.playlistId
                entityType = PLAYLIST_ID
            }
            is ActiveDeviceMetadata -> {
                // The metadata itself is the catalog item here, and no catalog id is sent.
                mContextMenuProvider = mCloudQueueCastingContextMenuProvider as ContextMenuProvider<Any?>?
                mCatalogItem = metadata
            }
            else -> mContextMenuProvider = null
        }

        // Position 0 matches the menu info built in onContextMenuItemSelected; the interaction
        // type is the one recorded by openContextMenu.
        mContextMenuProvider?.onCreateContextMenu(
            mActivity,
            menu,
            mCatalogItem,
            0,
            sourceId,
            mActionType,
            mPageType,
            mInteractionType,
            catalogId,
            entityType
        )

        //Set the block ref on the selected menu provider, if any
        mContextMenuProvider?.setBlockRef(mSelectedMetadata?.viewId)
    }

    /**
     * Show a context menu for a specific view.
     *
     * @param view        The view for which the context menu should appear.
     * @param metadata    Metadata associated to the targeted entity.
     * @param interaction The InteractionType.
     */
    override fun openContextMenu(view: View, metadata: ContentMetadata, interaction: InteractionType) {
        //We need to capture the data first, then open the context menu so it can be handled by the creation callbacks
        mSelectedMetadata = metadata
        mSelectedView = view
        mInteractionType = interaction
        mFragment.openContextMenuForView(this, view)
    }

    /**
     * Follows the capabilities flag for free-tier user playlist editing.
     */
    override fun shouldBindContextMenuOnFreeTier(): Boolean {
        return AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled
    }

    /**
     * Artist and active-device metadata return false here although onCreateContextMenu has
     * providers for them, so callers relying on this check never show menus for those types.
     */
    override fun shouldDisplayContextMenu(metadata: ContentMetadata): Boolean {
        return when (metadata) {
            is PlaylistMetadata,
            is TrackMetadata,
            is AlbumMetadata,
            is StationMetadata,
            is UserPlaylistMetadata -> true
            is RecentsMetadata -> {
                // A recent item is hidden for the all-songs, Alexa and casting types; a station
                // item is also hidden when isNightwingOnly() is true or its uri is a station from
                // anything. Example: a station recent with isNightwingOnly() false and any other
                // uri passes every clause and is shown.
                metadata.type != ALL_SONGS.toString() &&
                        metadata.type != ALEXA_RECENTS.toString() &&
                        metadata.type != CASTING_RECENTS.toString() &&
                        (metadata.type != STATION.toString() || !isNightwingOnly()) &&
                        (metadata.type != STATION.toString() || !MediaProvider.Station.isStationFromAnything(metadata.uri))
            }
            else -> false
        }
    }

    /**
     * Pushes a converted item into the matching listener so its state is current before a menu is
     * shown; stations, artists, recents and other types are ignored, and touching a lazy listener
     * creates it.
     */
    override fun updateStateProvider(metadata: ContentMetadata) {
        when(metadata) {
            is PlaylistMetadata -> {
                mPrimePlaylistMenuListener
                    .updatePlaylistStatus(PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata))
            }
            is TrackMetadata -> {
                mPrimeTrackMenuListener
                    .updateTrackStatus(PrimeItemsTransformationUtil.convertToPrimeTrack(metadata))
            }
            is AlbumMetadata -> {
                mPrimeAlbumMenuListener
                    .updateAlbumStatus(PrimeItemsTransformationUtil.convertToPrimeAlbum(metadata))
            }
            is UserPlaylistMetadata -> {
                // Unlike PlaylistMetadata, the converted user playlist gets its source set to
                // "cirrus" before the listener sees it.
                val playlist = PrimeItemsTransformationUtil.convertToPrimePlaylist(metadata).also { primePlaylist ->
                    // Set Source as cirrus
                    primePlaylist.source = "cirrus"
                }
                mPrimePlaylistMenuListener.updatePlaylistStatus(playlist)
            }
        }
    }
}
