package com.amazon.music.media.auto

import android.support.v4.media.MediaBrowserCompat
import com.amazon.music.media.auto.provider.AutoMediaItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Recursive datastructure which represents a MediaItem and it's children/descendants
 */
class MediaItemNode(
    val parent: MediaItemNode?,
    var mediaItem: MediaBrowserCompat.MediaItem,
    val autoMediaItem: AutoMediaItem? = null,
) {
    /**
     * Replaced wholesale by removeAllChildren rather than cleared, so a list already handed out
     * through children keeps its old contents.
     */
    private var _children: CopyOnWriteArrayList<MediaItemNode> = CopyOnWriteArrayList()
    val children: CopyOnWriteArrayList<MediaItemNode>
        get() { return _children }

    init {
        // Registering in init means constructing a node with a parent attaches it; if a sibling
        // already has the same media id, the new node is not added but still points at the parent.
        parent?.addChild(this)
    }

    /**
     * Adds this child to the tree. Returns true if this item was added, false if it was already present.
     */
    @Synchronized
    private fun addChild(mediaItemNode: MediaItemNode): Boolean {
        // Dedupe is by media id only, so two children with a null id count as duplicates.
        if (findChild(mediaItemNode.mediaId) == null) {
            return _children.add(mediaItemNode)
        }
        return false
    }

    /**
     * Find a child direct to this node (and NOT in the subdirectory)
     */
    @Synchronized
    fun findChild(id: String?): MediaItemNode? {
        return _children.firstOrNull { it.mediaItem.mediaId == id }
    }

    val mediaId: String?
        get() { return mediaItem.mediaId }

    fun removeAllChildren() {
        // Not synchronized, unlike addChild and findChild, and it drops only direct children.
        _children = CopyOnWriteArrayList()
    }
}
