/*
 * Tracks the library item whose context menu is being opened and sends menu building and item
 * selection to a provider chosen for that item. openContextMenu stores the metadata, view and
 * interaction type, then asks the fragment to open a menu for the view. onCreateContextMenu picks
 * the followed-artist provider for artist metadata and builds the menu. onContextMenuItemSelected
 * hands the chosen item to that same provider, wrapped with the stored view, so the three calls
 * share state and must run in that order. Only artist metadata is reported as showing a menu.
 */
package com.amazon.mp3.providers

import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.LibraryFollowedArtistContextMenuProvider
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata

class LibraryContextMenuProviderV2(
    private val activity: FragmentActivity,
    private val fragment: ContextMenuSupportingFragment,
    private val pageType: PageType,
    private val artistContextMenuListener: LibraryFollowedArtistContextMenuProvider.LibraryFollowedArtistContextMenuListener?
) : MetadataContextMenuHandler {

    private var selectedMetadata: ContentMetadata? = null
    private var selectedView: View? = null
    private var interactionType: InteractionType? = null
    private var contextMenuProvider: ContextMenuProvider<*>? = null
    private var item: Any? = null
    private val actionType = ActionType.VIEW_CONTEXT_MENU
    /**
     * Created on the first artist menu and reused for every later one.
     */
    private val artistMenuProvider by lazy { LibraryFollowedArtistContextMenuProvider(activity, artistContextMenuListener) }

    companion object {
        private val TAG = LibraryContextMenuProviderV2::class.java.simpleName
    }

    @Suppress("kotlin:S6508")
    private fun clearSelectedData() {
        // Clear out the stored metadata, view and menu state
        selectedMetadata = null
        selectedView = null
        interactionType = null
        contextMenuProvider = null
        item = null
    }

    override fun onContextMenuItemSelected(menuItem: MenuItem, sourceId: String): Boolean {
        contextMenuProvider?.let {
            val contentMetadata = selectedMetadata
            // The artist id comes from the artist URI, or 0 when the stored metadata is not an
            // artist or has no URI.
            val id = (contentMetadata as? ArtistMetadata)?.uri?.let { uri -> MediaProvider.Artists.getArtistId(uri) } ?: 0L
            val adaptedInfo = AdapterView.AdapterContextMenuInfo(selectedView, 0, id)
            // The stored item is put on the view's tag so the provider can read it back. This
            // needs selectedView to have been set by openContextMenu, since a null view fails
            // here.
            adaptedInfo.targetView.tag = item
            if (contextMenuProvider == null) {
                clearSelectedData()
                return false
            }
            // The provider's own result tells the menu framework whether the selection was
            // handled.
            return contextMenuProvider!!.onContextMenuItemSelected(activity, menuItem, adaptedInfo, sourceId)
        } ?: run {
            // Reached when no artist menu has been built since this handler was created.
            Log.error(TAG, "Could not handle context menu selection; ContextMenuProvider is null")
            return false
        }
    }


    override fun onCreateContextMenu(menu: ContextMenu, sourceId: String) {
        // Non-artist metadata leaves contextMenuProvider and item as they were.
        selectedMetadata?.let { selectedMetadata ->
            if (selectedMetadata is ArtistMetadata) {
                contextMenuProvider = artistMenuProvider
                item = selectedMetadata
            }
        }
        // The block reference is set from the metadata's view id before the menu is built.
        contextMenuProvider?.setBlockRef(selectedMetadata?.viewId)
        contextMenuProvider?.onCreateContextMenu(
            activity,
            menu,
            item,
            0,
            sourceId,
            actionType,
            pageType,
            interactionType,
            null,
            null
        )
    }

    override fun openContextMenu(view: View, metadata: ContentMetadata, interaction: InteractionType) {
        selectedMetadata = metadata
        selectedView = view
        this.interactionType = interaction
        // The fields must be set before this call, because the later menu callbacks read them.
        fragment.openContextMenuForView(this, view)
    }

    override fun shouldBindContextMenuOnFreeTier(): Boolean {
        return AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled
    }

    override fun updateStateProvider(metadata: ContentMetadata) {
        // Do nothing, no-op here.
    }

    /**
     * This matches the menu creation above, which only picks a provider for artists.
     */
    override fun shouldDisplayContextMenu(metadata: ContentMetadata): Boolean {
        return metadata is ArtistMetadata
    }
}
