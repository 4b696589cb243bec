package com.amazon.music.media.auto.tab.library

import Touch.SyncInterface.v1_0.WidgetContext
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import com.amazon.music.media.auto.AutoMediaBrowser
import com.amazon.music.media.auto.MediaItemNode
import com.amazon.music.media.auto.MediaItemNodeManager
import com.amazon.music.media.auto.provider.AutoMediaItem
import com.amazon.music.media.auto.provider.MediaBrowserNodeProvider

/**
 * Processor for Media Nodes in the "Library" Tab of the app.
 *
 * This will return a List of the top-level MediaNodes in the library tab.
 */
class LibraryTab(
    private val widgetsMap: Map<WidgetContext, List<AutoMediaItem>>,
    private val nodeProvider: MediaBrowserNodeProvider,
    private val nodeManager: MediaItemNodeManager,
    private val browserService: MediaBrowserServiceCompat,
    private val mediaBrowser: AutoMediaBrowser,
) {

    private lateinit var parent: MediaItemNode

    /**
     * Rebuilds the library tab node on every call and marks the library page ready before its
     * children are returned.
     */
    fun getMediaNodes(): List<MediaBrowserCompat.MediaItem> {
        // Must be assigned before parent is read below; parent is lateinit and is set only here.
        parent = nodeProvider.createLibraryTabNode(widgetsMap)
        mediaBrowser.setLibraryPageReady(true)
        return nodeManager.getChildren(parent.mediaItem.mediaId)
    }

    /**
     * Notifies the browser root and the Library drawer that their children changed.
     */
    fun notifyMediaBrowserUpdate() {
        // Both the browser root and the Library drawer are notified, so a client sees the change
        // from either level.
        browserService.notifyChildrenChanged("BROWSER_ROOT")
        browserService.notifyChildrenChanged(MediaItemNodeManager.FirstLayerDrawerId.LIBRARY.name)
    }
}
