/*
 * Builds Android context menus for library rows showing tracks, albums, artists or playlists, and
 * routes the chosen menu item to the matching type-specific provider. openContextMenu records the
 * row's view, metadata and interaction type, then hands control to the fragment.
 * onCreateContextMenu uses that stored metadata to pick a provider and load a library item from
 * the metadata's uri. onContextMenuItemSelected reuses the provider and item from that step, so
 * the three calls must happen in that order. The per-type providers are created lazily once and
 * reused for every later menu.
 */
package com.amazon.mp3.providers

import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.detailpages.album.AlbumDetailFragment
import com.amazon.mp3.fragment.contextmenu.AbstractPlaylistContextMenuListener
import com.amazon.mp3.fragment.contextmenu.AbstractTrackContextMenuListener
import com.amazon.mp3.fragment.contextmenu.AlbumContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.ArtistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PlaylistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.TrackContextMenuProvider
import com.amazon.mp3.library.fragment.PlaylistDetailFragment
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

/**
 * A LibraryContextMenuProvider handles context menu creation and value handling for Library context menus
 * Create one here and use the onContextMenuItemSelected and onCreateContextMenu from within your generic equivalents
 */
open class LibraryContextMenuProvider(
    private val activity: FragmentActivity,
    private val fragment: ContextMenuSupportingFragment,
    private val pageType: PageType,
    private val trackMenuListener: AbstractTrackContextMenuListener? = null,
    private val playlistMenuListener: AbstractPlaylistContextMenuListener? = null,
    private val albumMenuListener: AlbumContextMenuProvider.AlbumContextMenuProviderListener? = null
) : MetadataContextMenuHandler {
    /**
     * Selection state written by openContextMenu and read by the two later menu callbacks; it is
     * overwritten on each open, not cleared.
     */
    private var selectedMetadata: ContentMetadata? = null
    private var selectedView: View? = null
    private var interactionType: InteractionType? = null
    /**
     * Chosen in onCreateContextMenu; stays null for playlists when no playlist listener was given,
     * and for tracks when no track listener was given.
     */
    private var contextMenuProvider: ContextMenuProvider<*>? = null
    /**
     * The library item loaded from the selected metadata's uri, passed to the provider and stored
     * as the target view's tag on selection.
     */
    private var item: Any? = null

    // use lazy delegate to avoid creating the provider on initialization if the context menu is never actually used
    protected open val trackMenuProvider: TrackContextMenuProvider? by lazy { trackMenuListener?.let { TrackContextMenuProvider(activity, 0, it) } }
    /**
     * Passes albumMenuListener through even when it is null.
     */
    private val albumMenuProvider: AlbumContextMenuProvider by lazy { AlbumContextMenuProvider(activity, albumMenuListener) }
    private val artistMenuProvider: ArtistContextMenuProvider by lazy { ArtistContextMenuProvider(activity, true) }
    private val playlistMenuProvider: PlaylistContextMenuProvider by lazy {
        // Remove-from-playlist is offered everywhere except a PlaylistDetailFragment, unless the
        // user is Nightwing-only, in which case it is always offered.
        val shouldShowRemoveFromPlaylist = UserSubscriptionUtil.isNightwingOnly() || (fragment !is PlaylistDetailFragment)
        PlaylistContextMenuProvider(activity as BaseActivity, 0, playlistMenuListener!!, shouldShowRemoveFromPlaylist)
    }

    /**
     * Resets all selection state, including the chosen provider and item.
     */
    private fun clearSelectedData() {
        selectedMetadata = null
        selectedView = null
        interactionType = null
        contextMenuProvider = null
        item = null
    }

    /**
     * Open the context menu for a particular view, item and interaction type
     * @param view the view to open the menu for
     * @param metadata the Metadata to open the menu for
     * @param interaction the interaction type for the menu open, used for metrics purposes
     */
    override fun openContextMenu(view: View, metadata: ContentMetadata, interaction: InteractionType) {
        selectedMetadata = metadata
        selectedView = view
        interactionType = interaction

        // The fragment receives this handler, which gets the later create and select callbacks.
        fragment.openContextMenuForView(this, view)
    }

    /**
     * Another method to hide the context menu from free tier users
     */
    override fun shouldBindContextMenuOnFreeTier(): Boolean = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled

    /**
     * Update a state provider required for the context menu
     */
    override fun updateStateProvider(metadata: ContentMetadata) {}

    /**
     * Used to filter out specific types of metadata that when long pressed should do something other than have a context menu
     * @param metadata any metadata
     * @return should this metadata support a context menu
     */
    override fun shouldDisplayContextMenu(metadata: ContentMetadata) =
        when (metadata) {
            is TrackMetadata,
            is AlbumMetadata,
            is ArtistMetadata,
            is PlaylistMetadata -> true
            else -> false
        }

    /**
     * Sent with the metrics arguments for non-playlist menus in onCreateContextMenu.
     */
    protected open val actionType: ActionType = ActionType.VIEW_CONTEXT_MENU

    /**
     * Returns null by default, so no entity id is sent with the menu metrics unless a subclass
     * overrides it.
     */
    protected open fun getMetadataId(contentMetadata: ContentMetadata): String? {
        return null
    }

    /**
     * Loads the item for the track's uri and copies the row's parentEligibilities onto it; returns
     * null if the factory yields nothing or a non-track.
     */
    protected open fun getMusicTrack(trackMetadata: TrackMetadata): MusicTrack? {
        val factory = CirrusSourceLibraryItemFactory(activity)
        return factory.getItem(trackMetadata.uri).also {
            (it as? MusicTrack)?.setParentEligibilities(trackMetadata.parentEligibilities)
        } as? MusicTrack
    }

    /**
     * Paired with getMetadataId; null by default.
     */
    protected open fun getMetadataIdType(contentMetadata: ContentMetadata): EntityIdType? {
        return null
    }

    /**
     * Prepare the menu based on what's selected.
     */
    override fun onCreateContextMenu(menu: ContextMenu, sourceId: String?) {
        // Does nothing when openContextMenu has not stored any metadata yet.
        selectedMetadata?.let {
            val id = getMetadataId(it)
            val idType = getMetadataIdType(it)

            // The when has no else branch, so other metadata types keep the provider and item left
            // from the previous menu.
            when (selectedMetadata) {
                is TrackMetadata -> {
                    selectedMetadata?.let { metadata ->
                        contextMenuProvider = trackMenuProvider
                        item = getMusicTrack(metadata as TrackMetadata)
                        // The row number becomes the track number, e.g. rowNumber 3 sets track
                        // number 3L; a null row number leaves it unchanged.
                        metadata.rowNumber?.toLong()?.let { track ->
                            (item as? MusicTrack)?.setTrackNum(track)
                        }
                        // Set to true only when isInLibrary is exactly false; a null value counts
                        // as not addable.
                        trackMenuProvider?.canAddToLibrary = metadata.isInLibrary == false
                        // Outside an AlbumDetailFragment canRemoveFromDevice is not touched, so
                        // the reused provider keeps whatever value it had from an earlier menu.
                        if (fragment is AlbumDetailFragment) {
                            trackMenuProvider?.canRemoveFromDevice = (fragment as AlbumDetailFragment).isSourceLocal()
                        }
                    }
                }
                is AlbumMetadata -> {
                    selectedMetadata?.let { metadata ->
                        contextMenuProvider = albumMenuProvider
                        item = CirrusSourceLibraryItemFactory(activity).getItem((metadata as AlbumMetadata).uri)
                    }
                }
                is ArtistMetadata -> {
                    selectedMetadata?.let { metadata ->
                        contextMenuProvider = artistMenuProvider
                        item = CirrusSourceLibraryItemFactory(activity).getItem((metadata as ArtistMetadata).uri)
                    }
                }
                is PlaylistMetadata -> {
                    selectedMetadata?.let { metadata ->
                        contextMenuProvider = if (playlistMenuListener != null) playlistMenuProvider else null
                        item = CirrusSourceLibraryItemFactory(activity).getItem((metadata as PlaylistMetadata).uri)
                    }
                }
            }

            // Playlists use the shorter overload with 1 and get the page type set afterwards. All
            // other types pass 0 plus the action, page, interaction and id metrics, and then get
            // the row's viewId as block ref.
            if (selectedMetadata is PlaylistMetadata) {
                contextMenuProvider?.onCreateContextMenu(activity, menu, item, 1, sourceId)
                contextMenuProvider?.setPageType(pageType)
            } else {
                contextMenuProvider?.onCreateContextMenu(activity, menu, item, 0, sourceId, actionType, pageType, interactionType, id, idType)
                contextMenuProvider?.setBlockRef(selectedMetadata?.viewId)
            }
        }
    }

    override fun onContextMenuItemSelected(menuItem: MenuItem, sourceId: String?): Boolean {
        // Guards against a selection that arrives before onCreateContextMenu chose a provider, or
        // after no provider could be chosen.
        if (contextMenuProvider == null) {
            Log.error(TAG, "Could not handle context menu selection; ContextMenuProvider is null")
            return false
        }

        // Stays 0 for tracks and for catalog playlists; albums, artists and library playlists get
        // the numeric id parsed from their uri.
        var resourceId: Long = 0
        // Pass the id for albums/playlists/artists through the menu info
        if (selectedMetadata is AlbumMetadata)
            resourceId = MediaProvider.Albums.getAlbumId((selectedMetadata as AlbumMetadata).uri)
        else if (selectedMetadata is PlaylistMetadata) {
            // Catalog playlists do not have an id
            if (item is CatalogPlaylist)
                resourceId = 0
            else
                resourceId = PlaylistUtil.getPlaylistId((selectedMetadata as PlaylistMetadata).uri)
        } else if (selectedMetadata is ArtistMetadata)
            resourceId = MediaProvider.Artists.getArtistId((selectedMetadata as ArtistMetadata).uri)

        // Packs the stored view, a fixed position of 0, and the resource id into the menu info
        // that the providers read.
        val menuInfo = AdapterView.AdapterContextMenuInfo(
            selectedView,
            0,
            resourceId
        )
        // Save the selected item on the target view
        menuInfo.targetView.tag = item

        // Without a provider the selection data is cleared
        return contextMenuProvider?.onContextMenuItemSelected(activity, menuItem, menuInfo, sourceId) ?: run {
            clearSelectedData()
            false
        }
    }

    companion object {
        /**
         * Log tag for the error logged when a selection has no provider.
         */
        private val TAG: String = LibraryContextMenuProvider::class.java.simpleName
    }
}
