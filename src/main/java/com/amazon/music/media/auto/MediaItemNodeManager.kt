/*
 * Builds and walks the tree of MediaItemNode objects that a media browser shows, starting from a
 * fixed root with id "BROWSER_ROOT". A single cursor, currentNode, records where browsing is.
 * getChildNodes and getChildren move the cursor through navigateTo. getNode and
 * getFlatMapOfContent only read the tree. The Home and Library tabs are created under the root the
 * first time they are asked for, and later calls return the existing nodes. The public read and
 * navigate methods are synchronized on the manager, so the cursor is only moved while that lock is
 * held.
 */
package com.amazon.music.media.auto

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.amazon.music.media.auto.feature.AutomotiveFeature
import com.amazon.music.media.auto.provider.AutoMediaItem
import com.amazon.music.media.auto.provider.DefaultImageUriProvider
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.platform.providers.FeatureGateProvider

class MediaItemNodeManager(
    private val context: Context,
    private val featureGateProvider: FeatureGateProvider?
) {
    // Router

    /**
     * Helper Methods
     */
    /**
     * Breadth-first search below the start node for a node with the given media id
     */
    private fun searchHierarchyForNode(
        startNode: MediaItemNode,
        id: String?): MediaItemNode? {
        // The start node is checked before the loop, so asking for the root's own id returns the
        // root without visiting any children.
        if (startNode.mediaItem.mediaId == id
        ) {
            return startNode
        }
        // Although it is named a stack, it is used as a FIFO queue (addLast with removeFirst),
        // which gives breadth-first order. If an id occurs more than once, the shallowest match
        // wins, and among siblings the first in list order wins.
        val toVisitStack = ArrayDeque<MediaItemNode>()
        toVisitStack.addLast(startNode)
        while (toVisitStack.isNotEmpty()) {
            val subhierarchyRoot = toVisitStack.removeFirst()
            subhierarchyRoot.children.forEach { childNode ->
                AutoLog.debug(TAG, "Searching through child ${childNode.mediaItem.mediaId}")
                // Ids are compared with ==, so a null id matches the first node whose mediaId is
                // also null.
                if (childNode.mediaItem.mediaId == id
                )
                {
                    AutoLog.debug(TAG, "Searched and found mediaItem with mediaId $id")
                    return childNode
                }
                toVisitStack.addLast(childNode)
            }
        }
        AutoLog.debug(TAG, "Could not find mediaItem with mediaId $id")
        return null
    }

    /**
     * Tries the cheapest moves first: up to the parent, then down to a direct child, then a full
     * search from the root. For example, with the cursor on HOME and destId "BROWSER_ROOT", the
     * parent check matches and the cursor moves up. Returns true only when the cursor was moved.
     */
    private fun navigateTo(destId: String?): Boolean {
        val currentNode = currentNode
        if (currentNode == null || currentNode.mediaItem == null) {
            AutoLog.error(TAG, "Unable to navigate to destination due to null current media item node")
            return false
        }
        AutoLog.debug(TAG, "navigating to  ${destId} from ${currentNode.mediaItem.mediaId}")
        val parentMediaId = currentNode.parent?.mediaItem?.mediaId

        // Navigate up hierarchy
        if (parentMediaId == destId) {
            this.currentNode = currentNode.parent
            return true
        }

        // Navigate down hierarchy
        val destNode = currentNode.children.firstOrNull { it.mediaItem.mediaId == destId }
        // Because the parent is checked first, an id shared by the parent and a child always
        // resolves to the parent.
        if (destNode != null) {
            this.currentNode = destNode
            return true
        }

        // Search hierarchy
        AutoLog.debug(TAG, "node wasn't found immediately. searching hierarchy")
        // On a miss the cursor stays where it was.
        val foundNode = searchHierarchyForNode(rootNode, destId) ?: return false
        this.currentNode = foundNode
        return true
    }

    /**
     *  Node creation
     */
    fun createMediaItemNode(
        parent: MediaItemNode,
        mediaId: String?,
        title: String?,
        subtitle: String? = null,
        browsable: Boolean,
        autoMediaItem: AutoMediaItem? = null,
        artUri: Uri? = null,
        extras: Bundle? = null
    ): MediaItemNode {
        // The MediaItemNode constructor attaches the node to its parent. If the parent already has
        // a child with this mediaId, the new node is returned but is not added to the tree.
        return MediaItemNode(
            parent = parent,
            mediaItem = MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId(mediaId)
                    .setTitle(title)
                    .setIconUri(artUri)
                    .setSubtitle(subtitle)
                    .setExtras(extras)
                    .build(),
                browsable.let { isBrowsable ->
                    if (isBrowsable) MediaBrowserCompat.MediaItem.FLAG_BROWSABLE else MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                }
            ),
            autoMediaItem
        )
    }

    /**
     * A "see more" entry is always browsable, uses the localized see-more title and has no
     * subtitle.
     */
    fun createSeeMoreNode(
        parent: MediaItemNode,
        mediaId: String,
        artUri: Uri,
        extras: Bundle
    ): MediaItemNode {
        val title = context.getString(R.string.dmusic_automotive_see_more)
        return MediaItemNode(
            parent = parent,
            mediaItem = MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId(mediaId)
                    .setTitle(title)
                    .setIconUri(artUri)
                    .setExtras(extras)
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
            )
        )
    }

    /**
     * Navigation
     */
    @Synchronized
    fun getChildNodes(
        rootId: String?
    ): List<MediaItemNode>? {
        // On success this returns the live child list of the new cursor. On failure it returns an
        // empty list, and the cursor stays where it was.
        return if (navigateTo(rootId)) {
            currentNode?.children
        } else {
            ArrayList()
        }
    }

    @Synchronized
    fun getChildren(
        rootId: String?
    ): List<MediaBrowserCompat.MediaItem> {
        AutoLog.debug(TAG, "getChildren called from id ${rootId}")
        // Unwraps each node to its MediaItem. A null result becomes an empty list.
        return (getChildNodes(rootId))?.map { it.mediaItem } ?: ArrayList()
    }

    /**
     * Lookup
     */
    @Synchronized
    fun getFlatMapOfContent(): List<MediaBrowserCompat.MediaItem> {
        // Playable children of the root come first. Then, only if there are fewer than 12, up to 2
        // playables are taken from each browsable root child. The total is capped at 12. For
        // example, 3 root playables plus 5 rows of 4 playables gives 3 + 10 = 13, which is cut to
        // 12.
        val flatMap: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
        // Add Playable items to the root directly
        val playables = rootNode
            .children
            .filter { it.mediaItem.isPlayable }
            .map { it.mediaItem }
        flatMap.addAll(playables)

        if (flatMap.size < 12) {
            // Pull a few more items from all the rows
            flatMap.addAll(rootNode.children
                .filter { it.mediaItem.isBrowsable }
                .flatMap{  mediaItem ->
                    mediaItem.children
                        .filter { it.mediaItem.isPlayable }
                        .take(2)
                }
                .map{  mediaItemNode ->
                    mediaItemNode.mediaItem
                }
            )
        }

        return flatMap.take(12)
    }

    /**
     * Retrieval methods
     */
    @Synchronized
    fun getNode(drawerId: FirstLayerDrawerId): MediaItemNode? {
        // Looks only at the root's direct children, matching the enum constant name as the
        // mediaId.
        return rootNode.findChild(drawerId.name)
    }

    /**
     * Looks in the cursor's parent first, then the cursor's children, then the whole tree from the
     * root. Unlike navigateTo, it never moves the cursor.
     */
    @Synchronized
    fun getNode(mediaId: String?): MediaItemNode? {
        var item: MediaItemNode?

        val currentNode = currentNode

        // If asking for current parent, return
        val parentNode = currentNode?.parent
        if (parentNode != null && parentNode.mediaItem.mediaId == mediaId) {
            AutoLog.debug(TAG, "Returning currentParent ${parentNode.mediaItem.mediaId}")
            return parentNode
        }

        // Check the current parent/subdir
        item = currentNode?.findChild(mediaId)

        // Otherwise search up and down hierarchy
        AutoLog.debug(TAG, "Searching hierarchy for node with mediaId $mediaId")
        return item ?: searchHierarchyForNode(rootNode, mediaId)
    }

    /**
     * Kotlin initializes properties in declaration order, so rootNode exists before currentNode is
     * set to it. This means the cursor starts on the root.
     */
    val rootNode: MediaItemNode = MediaItemNode(
        null,
        MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId("BROWSER_ROOT")
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        ),
        null
    )

    // Where in the tree browsing currently is
    private var currentNode: MediaItemNode? = rootNode

    /**
     * Only the root's children are dropped. currentNode is left as is. Home and Library are
     * rebuilt the next time their getters are called.
     */
    fun resetRootNode() {
        rootNode.removeAllChildren()
    }

    /**
     * Initialized when the manager is constructed, after rootNode and currentNode.
     */
    private val defaultUriProvider = DefaultImageUriProvider(context)
    /**
     * Returns the existing HOME child if there is one. Otherwise it creates one, and creating it
     * attaches it to the root.
     */
    fun getHomeNode(): MediaItemNode {
        getNode(FirstLayerDrawerId.HOME)?.let {
            return it
        }

        // With no feature gate provider, the default root title is used.
        val homeTabTitle: String
        // Home tab title when MEDIA_BROWSER_LIBRARY_TAB feature is enabled.
        if (featureGateProvider != null && AutomotiveFeature.MEDIA_BROWSER_LIBRARY_TAB.isEnabled(featureGateProvider))
            homeTabTitle = context.getString(R.string.dmusic_automotive_home_tab)
        else         // default title for the Home Tab (MEDIA_BROWSER_LIBRARY_TAB feature is disabled).
            homeTabTitle = context.getString(R.string.dmusic_media_browser_service_root)

        return createMediaItemNode(
            rootNode,
            FirstLayerDrawerId.HOME.name,
            homeTabTitle,
            null,
            true,
            null,
            defaultUriProvider.homeTabIconUri,
            null
        )
    }

    fun getLibraryNode(): MediaItemNode {
        return getNode(FirstLayerDrawerId.LIBRARY)
            ?: run {
                // Content style hint for browsable items, only set for the automotive package.
                val extras: Bundle = Bundle()

                // The content style hint is set only for this package name. In every other package
                // the extras Bundle stays empty.
                if (context.packageName == "com.amazon.mp3.automotiveOS") {
                    extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 1)
                }

                createMediaItemNode(
                    rootNode,
                    FirstLayerDrawerId.LIBRARY.name,
                    context.getString(R.string.dmusic_media_browser_service_library_tab),
                    null,
                    true,
                    null,
                    defaultUriProvider.libraryTabIconUri,
                    extras
                )
            }
    }

    /**
     * The node's MediaItem is rebuilt with the new icon. Id, title, subtitle, extras and flags are
     * copied, and other description fields are not carried over. A null uri leaves the node
     * unchanged.
     */
    fun updateNodeWithImageUri(node: MediaItemNode, uri: Uri?) {
        if (uri == null) {
            AutoLog.error(TAG, "Cannot update node since uri ${uri} is null.")
            return;
        }

        val newMediaItem = MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(node.mediaItem.mediaId)
                .setTitle(node.mediaItem.description.title)
                .setSubtitle(node.mediaItem.description.subtitle)
                .setExtras(node.mediaItem.description.extras)
                .setIconUri(uri)
                .build(),
            node.mediaItem.flags
        )

        node.mediaItem = newMediaItem
    }

    /**
     * The constant names serve as the mediaIds of the root's first-layer nodes.
     */
    enum class FirstLayerDrawerId{
        HOME,
        LIBRARY
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = MediaItemNodeManager::class.java.simpleName
    }
}
