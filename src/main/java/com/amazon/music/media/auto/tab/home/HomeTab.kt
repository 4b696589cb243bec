package com.amazon.music.media.auto.tab.home

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import com.amazon.music.media.auto.AutoMediaBrowser
import com.amazon.music.media.auto.MediaItemNode
import com.amazon.music.media.auto.MediaItemNodeManager
import com.amazon.music.media.auto.provider.AutoMediaItem
import com.amazon.music.media.auto.provider.MediaBrowserNodeProvider
import com.amazon.music.media.auto.provider.MuseBrushPageProvider
import com.amazon.music.media.auto.provider.OnMusicLoadedListener
import com.amazon.music.media.auto.provider.SubDeviceTypeProvider
import com.amazon.music.media.auto.tab.home.brush.BrushPageConverter
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.CredentialStorage

/**
 * Handles logic for Parsing xBrush home page
 *
 * @param widgetsMap map of widget Id to its list of media items
 *
 * @property parent root node for all xbrush widgets
 * @property mediaBrowser reference of mediaBrowser
 * @property browserService reference of mediaBrowser service compat
 * @property converter BrushPage to MediaItem Converter
 * @property credentials credentials
 * @property nodeProvider provider of nodes
 * @property nodeManager manager for storing tree in memory
 */
class HomeTab(
    private val widgetsMap: Map<String, List<AutoMediaItem>>,
    private val nodeProvider: MediaBrowserNodeProvider,
    private val nodeManager: MediaItemNodeManager,
    private val mediaBrowser: AutoMediaBrowser,
    private val browserService: MediaBrowserServiceCompat,
    private val converter: BrushPageConverter,
    private val credentials: CredentialStorage.Credentials
) {

    /**
     * parent node for the widgets
     */
    private lateinit var parent: MediaItemNode

    /**
     * Builds the node tree for the widgets and returns
     * the children of its parent node
     *
     * @return children of the parent node
     */
    fun getMediaNodes(): List<MediaBrowserCompat.MediaItem> {
        // In a multi-level hierarchy the widgets go under a home tab node; otherwise the widget
        // node is the parent.
        parent = if (SubDeviceTypeProvider.isMultiLevelMediaBrowserHierarchy()) {
            nodeProvider.createHomeTabNode(widgetsMap)
        } else {
            nodeProvider.createWidgetNode(widgetsMap)
        }
        // Children are looked up by the parent's media id, so the node provider must have
        // registered the tree with nodeManager before this call.
        val childrenList = nodeManager.getChildren(parent.mediaItem.mediaId)
        // The home page is marked ready before the children are returned, even when the list is
        // empty.
        mediaBrowser.isHomePageReady = true
        AutoLog.debug(TAG, "getMediaNodes: Sending childrenList of size ${childrenList.size}")
        return childrenList
    }

    /**
     * request "See More" content for every widget with a see more uri
     */
    private fun getSeeMoreContent() {
        // map is used only to loop over the entries; its result is discarded. Each entry starts
        // its own see-more request.
        converter.widgetUriMap.map { entry ->
            MuseBrushPageProvider.getSeeMoreContent(
                browserService as Context,
                entry.key,
                entry.value,
                credentials,
                converter,
                mediaBrowser as OnMusicLoadedListener
            )
        }
    }

    /**
     * See-more requests are started before the notifications, so they are in flight when the root
     * and home nodes refresh.
     */
    fun notifyMediaBrowserUpdate() {
        getSeeMoreContent()
        // Notify Media Browser that root and home tab
        // node is updated.
        browserService.notifyChildrenChanged("BROWSER_ROOT")
        // The home node is notified by the enum name, so it must match the media id the home
        // drawer node was created with.
        browserService.notifyChildrenChanged(MediaItemNodeManager.FirstLayerDrawerId.HOME.name)
        // Page loading complete, play any pending playback.
        mediaBrowser.playPendingPlayback()
        AutoLog.debug(TAG, "notifyMediaBrowserUpdate: Triggered see more, Called notify children for root and home node & playing any pending playback")
    }

    companion object {
        private val TAG = HomeTab::class.java.simpleName
    }
}
