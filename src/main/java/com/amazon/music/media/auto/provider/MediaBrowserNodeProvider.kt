/*
 * Builds the browse tree that the media browser service exposes: home, library and widget nodes
 * made from lists of AutoMediaItem grouped by widget title or widget context. Most entries pass
 * through createEntityNode, which attaches a leaf under a parent through MediaItemNodeManager and
 * decides how its artwork is supplied. On the automotive OS package, artwork is looked up in
 * ImageUriStorageUtil on an io thread. If it is not stored, Picasso fetches it into a
 * PicassoBitmapTarget, which writes a JPEG to the cache directory, stores its content Uri and
 * calls notifyChildrenChanged on the parent. The per-widget counters and the see-more map persist
 * across calls, so createHomeTabNode must run before expandSeeMoreNode for the same widget title.
 */
package com.amazon.music.media.auto.provider

import Touch.SyncInterface.v1_0.WidgetContext

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle

import com.amazon.music.media.auto.AutoBrowserConstants
import com.amazon.music.media.auto.AutoMusicMediaBrowserService
import com.amazon.music.media.auto.MediaItemNode
import com.amazon.music.media.auto.MediaItemNodeManager
import com.amazon.music.media.auto.R
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.ImageUriStorageUtil
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.GenreMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The context supplies the package name, resources, strings and cache directory;
 * mediaBrowserService is used only to tell a parent that downloaded artwork has been saved.
 */
@SuppressWarnings("TooManyFunctions", "TooGenericExceptionCaught")
class MediaBrowserNodeProvider(
    private val context: Context,
    private val mediaBrowserService: AutoMusicMediaBrowserService,
    private val nodeManager: MediaItemNodeManager,
) {
    companion object {
        private val TAG: String = MediaBrowserNodeProvider::class.java.simpleName
    }

    /**
     * Holds each PicassoBitmapTarget from the start of its load until the bitmap is saved or the
     * load fails; Picasso keeps only a weak reference to a Target, so an unheld target could be
     * collected before its callbacks run.
     */
    private val strongReferenceTargets = mutableSetOf<Target>()
    private val defaultUriProvider = DefaultImageUriProvider(context)

    /**
     * Per home widget title, how many items createHomeTabNode has walked so far; it is never
     * reset, so a repeated call for the same title continues counting.
     */
    private val widgetEntitiesCount = mutableMapOf<String, Int>()
    /**
     * Per library sub-page title, how many items have also been placed directly on the library
     * node; it is compared against the integer resource limit.
     */
    private val widgetEntitiesCountLibraryTab = mutableMapOf<String, Int>()
    /**
     * Widget title to the see-more node created for it, read back by expandSeeMoreNode.
     */
    private val seeMoreNodeMap = mutableMapOf<String, MediaItemNode>()

    /**
     * Adds a non-browsable leaf for autoMediaItem under the parent. On the automotive OS path the
     * leaf starts with the placeholder icon and its artwork is resolved asynchronously. Elsewhere
     * an existing child with the same mediaId is left untouched, and a new leaf gets the remote
     * artwork Uri, or null when the metadata type has no image.
     */
    private fun createEntityNode(
        mediaItemNodeParent: MediaItemNode,
        autoMediaItem: AutoMediaItem,
        mediaId: String,
        bundle: Bundle?,
    ) {
        AutoLog.debug(TAG, "Creating entity node with mediaId $mediaId")

        // On the automotive OS package the artwork is downloaded and cached locally,
        // elsewhere the remote artwork Uri is used directly.
        val artworkUrl = getArtworkUrl(autoMediaItem.metadata)
        if (context.packageName == "com.amazon.mp3.automotiveOS") {
            val node = nodeManager.createMediaItemNode(
                parent = mediaItemNodeParent,
                mediaId = mediaId,
                title = autoMediaItem.title,
                subtitle = autoMediaItem.subTitle,
                browsable = false,
                autoMediaItem = autoMediaItem,
                artUri = defaultUriProvider.mediaItemIconUri,
                extras = bundle,
            )
            if (artworkUrl != null) {
                // The download needs the parent's mediaId to notify it later; a parent without one
                // gets no download, and the leaf keeps the placeholder.
                mediaItemNodeParent.mediaId?.let {
                    downloadMediaArtwork(artworkUrl, autoMediaItem.title, node, mediaId, it)
                }
            }
        } else {
            val artworkUri = artworkUrl?.let { Uri.parse(artworkUrl) }
            // Skipping an existing child keeps repeated calls from adding the same mediaId twice
            // under one parent.
            if (mediaItemNodeParent.findChild(mediaId) == null) {
                nodeManager.createMediaItemNode(
                    parent = mediaItemNodeParent,
                    mediaId = mediaId,
                    title = autoMediaItem.title,
                    subtitle = autoMediaItem.subTitle,
                    browsable = false,
                    autoMediaItem = autoMediaItem,
                    artUri = artworkUri,
                    extras = bundle,
                )
            }
        }
    }

    /**
     * Finds or creates the browsable sub-page named widgetSubPageTitle under the library node,
     * then puts every item on that sub-page; unless isWidgetSubPageOnly is set, items are also
     * placed directly on the library node until the resource limit is reached.
     */
    private fun createLibraryTabSection(
        libraryWidgetItems: List<AutoMediaItem>,
        widgetSubPageTitle: String,
        isWidgetSubPageOnly: Boolean,
        isWidgetSubPageGrid: Boolean
    ) {
        val libraryNode = nodeManager.getLibraryNode()
        val libraryContent = libraryNode.findChild(widgetSubPageTitle) ?: run {
            // These hints are set only when the sub-page is first created; an existing sub-page
            // keeps the extras it was made with.
            val bundle = Bundle()
            bundle.putInt(
                "android.media.browse.CONTENT_STYLE_SINGLE_ITEM_HINT",
                1
            )

            // In the media browse content-style convention, playable hint 2 is the grid style and
            // 1 is the list style.
            if (isWidgetSubPageGrid) {
                bundle.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 2)
            } else {
                bundle.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
            }

            nodeManager.createMediaItemNode(
                parent = libraryNode,
                mediaId = widgetSubPageTitle,
                title = widgetSubPageTitle,
                browsable = true,
                extras = bundle
            )
        }

        for (libraryWidgetItem in libraryWidgetItems) {
            // For an item titled "Daylight" on the "Songs" sub-page the id is "Daylight@Songs",
            // and the same id is used for both the top-level and the sub-page leaf.
            val mediaId = "${libraryWidgetItem.title}@$widgetSubPageTitle"
            val entitiesCountOnLibraryTabWidget = widgetEntitiesCountLibraryTab.getOrPut(
                widgetSubPageTitle
            ) { 0 }
            // The counter is read for each item. With a limit of 5, items one to five go to both
            // places and the sixth onward only to the sub-page. A later call for the same sub-page
            // adds nothing more to the top level.
            if (entitiesCountOnLibraryTabWidget < context.resources.getInteger(R.integer.dmusic_media_browser_service_library_number_of_entities_per_widget)
                && !isWidgetSubPageOnly) {
                // add the item to the top level library tab
                AutoLog.debug(TAG, "adding top level item $mediaId")
                createEntityNode(libraryNode, libraryWidgetItem, mediaId, null)
                widgetEntitiesCountLibraryTab[widgetSubPageTitle] = entitiesCountOnLibraryTabWidget + 1
            }
            // always add the item to the sub-page
            AutoLog.debug(TAG, "adding sub-page item $mediaId")
            createEntityNode(libraryContent, libraryWidgetItem, mediaId, null)
        }
    }

    /**
     * imageKey is the item title, so items that share a title share one stored artwork Uri. A
     * stored hit updates the node at once without notifying the parent; otherwise a Picasso
     * download starts.
     */
    private fun downloadMediaArtwork(
        imageUrl: String,
        imageKey: String,
        mediaItemNodeChild: MediaItemNode,
        mediaId: String,
        parentMediaId: String,
    ) {
        AutoLog.debug(TAG, "downloadMediaArtwork imageUrl $imageUrl imageKey $imageKey mediaId $mediaId parentMediaId $parentMediaId")
        // The query runs on an io thread and emits exactly one value, which is handled on the main
        // thread.
        Observable.create<String?> { subscriber -> subscriber.onNext(ImageUriStorageUtil.queryUri(context, imageKey)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { imageUri: String? ->
                if (imageUri != null) {
                    nodeManager.updateNodeWithImageUri(mediaItemNodeChild, Uri.parse(imageUri))
                } else {
                    AutoLog.debug(TAG, "Start downloading image for media item $mediaId")
                    val target: Target = PicassoBitmapTarget(mediaItemNodeChild, imageKey, mediaId, parentMediaId)
                    // Added before into() so the target is strongly held before Picasso can call
                    // it back.
                    strongReferenceTargets.add(target)
                    Picasso.get().load(imageUrl).into(target)
                }
            }
    }

    /**
     * Adds each widget's items directly to the home node, tagged with the group-title hint. With
     * NUMBER_OF_ENTITIES_PER_WIDGET of 5, items one to four become entity leaves, the fifth is
     * replaced by a see-more node, and items from the sixth on pass through createEntityNode
     * again.
     */
    fun createHomeTabNode(widgetsMap: Map<String, List<AutoMediaItem>>): MediaItemNode {
        val homeNode = nodeManager.getHomeNode()
        for ((widgetTitle, widgetItems) in widgetsMap) {
            // One bundle is shared by every node of this widget, so leaves created after the
            // see-more step are passed the same bundle with the playable hint in it.
            val bundle = Bundle()
            bundle.putString(
                "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT", widgetTitle
            )
            for (widgetItem in widgetItems) {
                val entitiesCountInWidget = widgetEntitiesCount.getOrPut(widgetTitle) { 0 }
                widgetEntitiesCount[widgetTitle] = entitiesCountInWidget + 1
                val mediaId = "${widgetItem.title}@$widgetTitle"
                if (widgetEntitiesCount[widgetTitle] == AutoBrowserConstants.NUMBER_OF_ENTITIES_PER_WIDGET) {
                    // The see-more id is the localized see-more label, then "@" and the widget
                    // title.
                    val seeMoreMediaId = "${context.getString(R.string.dmusic_automotive_see_more)}@$widgetTitle"
                    bundle.putInt(
                        "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1,
                    )
                    val node = nodeManager.createSeeMoreNode(
                        parent = homeNode,
                        mediaId = seeMoreMediaId,
                        artUri = defaultUriProvider.seeMoreIconUri,
                        extras = bundle,
                    )
                    // expandSeeMoreNode adds the widget's entities under this node
                    seeMoreNodeMap[widgetTitle] = node
                } else {
                    createEntityNode(homeNode, widgetItem, mediaId, bundle)
                }
            }
        }
        return homeNode
    }

    /**
     * Maps each supported widget context to a localized sub-page title, logs and skips any other
     * context, and builds a section only for non-empty item lists; returns the library node.
     */
    fun createLibraryTabNode(widgetsMap: Map<WidgetContext, List<AutoMediaItem>>): MediaItemNode {
        // The artists, albums and songs widgets are shown on their sub-page only
        val libraryTopTabWidgetContext = listOf(
            WidgetContext.SHOVELER_ARTISTS,
            WidgetContext.SHOVELER_ALBUMS,
            WidgetContext.SHOVELER_LIBRARY_TRACKS,
        )
        // The albums, playlists, artists, made for you and recently played sub-pages
        // use a grid layout, the rest a list
        val libraryGridWidgetContext = listOf(
            WidgetContext.SHOVELER_ALBUMS,
            WidgetContext.SHOVELER_PLAYLISTS,
            WidgetContext.SHOVELER_ARTISTS,
            WidgetContext.SHOVELER_MADE_FOR_YOU,
            WidgetContext.SHOVELER_RECENTLY_PLAYED,
        )

        for ((widgetContext, libraryWidgetMetadata) in widgetsMap) {
            val widgetSubPageTitle = when (widgetContext) {
                WidgetContext.SHOVELER_LIBRARY_TRACKS -> {
                    context.getString(R.string.dmusic_media_browser_service_library_songs)
                }

                WidgetContext.SHOVELER_ALBUMS -> {
                    context.getString(R.string.dmusic_media_browser_service_library_albums)
                }

                WidgetContext.SHOVELER_ARTISTS -> {
                    context.getString(R.string.dmusic_media_browser_service_library_artists)
                }

                WidgetContext.SHOVELER_MADE_FOR_YOU -> {
                    context.getString(R.string.dmusic_media_browser_service_library_made_for_you)
                }

                WidgetContext.SHOVELER_PLAYLISTS -> {
                    context.getString(R.string.dmusic_media_browser_service_library_playlists)
                }

                WidgetContext.SHOVELER_RECENTLY_PLAYED -> {
                    context.getString(R.string.dmusic_media_browser_service_library_recently_played)
                }

                else -> {
                    AutoLog.error(TAG, "Do not support the node type, will not display the media item.")
                    continue
                }
            }

            if (libraryWidgetMetadata != null && libraryWidgetMetadata.isNotEmpty()) {
                // Artists, albums and songs stay off the top level of the library tab; albums,
                // playlists, artists, made for you and recently played use the grid hint.
                val isWidgetSubPageOnly: Boolean = widgetContext in libraryTopTabWidgetContext
                val isWidgetSubPageGrid: Boolean = widgetContext in libraryGridWidgetContext
                createLibraryTabSection(
                    libraryWidgetMetadata,
                    widgetSubPageTitle,
                    isWidgetSubPageOnly,
                    isWidgetSubPageGrid)
            }
        }
        return nodeManager.getLibraryNode()
    }

    /**
     * Each widget title becomes a browsable child of the root with an empty art Uri, and each item
     * becomes a leaf under it with its remote artwork Uri. Unlike createEntityNode, there is no
     * duplicate check and no download. One bundle with the list-style playable hint is shared by
     * every leaf of every widget.
     */
    fun createWidgetNode(widgetsMap: Map<String, List<AutoMediaItem>>): MediaItemNode {
        val rootNode = nodeManager.rootNode
        val bundle = Bundle()
        bundle.putInt(
            "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1
        )
        for ((widgetTitle, widgetItems) in widgetsMap) {
            val node = nodeManager.createMediaItemNode(
                parent = rootNode,
                mediaId = widgetTitle,
                title = widgetTitle,
                browsable = true,
                artUri = Uri.EMPTY,
            )

            for (widgetItem in widgetItems) {
                val artworkUrl = getArtworkUrl(widgetItem.metadata)
                val artworkUri =  artworkUrl?.let { Uri.parse(artworkUrl) }
                val mediaId = "${widgetItem.title}@$widgetTitle"
                nodeManager.createMediaItemNode(
                    parent = node,
                    mediaId = mediaId,
                    title = widgetItem.title,
                    subtitle = widgetItem.subTitle,
                    browsable = false,
                    autoMediaItem = widgetItem,
                    artUri = artworkUri,
                    extras = bundle,
                )
            }
        }

        return rootNode
    }

    /**
     * Does nothing when no see-more node has been registered for the title or the map has no items
     * for it; otherwise it adds every item of that widget under the see-more node, using the same
     * title@widget ids as the home tab.
     */
    fun expandSeeMoreNode(widgetMap: Map<String, List<AutoMediaItem>>, widgetTitle: String) {
        val node = seeMoreNodeMap[widgetTitle]
        node ?: return

        val items = widgetMap[widgetTitle]
        items ?: return

        for (widgetItem in items) {
            createEntityNode(node, widgetItem, "${widgetItem.title}@$widgetTitle", null)
        }
    }

    /**
     * Any other ContentMetadata subtype yields null, which leaves the node with the placeholder or
     * no artwork.
     */
    fun getArtworkUrl(contentMetadata: ContentMetadata): String? {
        return when (contentMetadata) {
            is AlbumMetadata       -> contentMetadata.imageUrl
            is PlaylistMetadata    -> contentMetadata.imageUrl
            is StationMetadata     -> contentMetadata.imageUrl
            is TrackMetadata       -> contentMetadata.imageUrl
            is UserPlaylistMetadata-> contentMetadata.imageUrl
            is GenreMetadata       -> contentMetadata.imageUrl
            is ArtistMetadata      -> contentMetadata.imageUrl
            else -> null
        }
    }

    /**
     * Customized PicassoBitmapTarget that Picasso Library used to download and load image from server.
     * The helper could download the image in a background thread, save it to disk. Once image is properly
     * saved, caller will be notified with updated image file Uri loaded on disk.
     */
    inner class PicassoBitmapTarget(
        val node: MediaItemNode,
        val imageKey: String,
        val mediaId: String,
        val parentId: String
    ) : Target {
        /**
         * Picasso delivers the bitmap here. The cache file name is the mediaId with spaces and
         * slashes replaced by underscores, so "Daylight@Top Hits" becomes "Daylight@Top_Hits". The
         * file is written on an io thread, and the emitted 25 is used as the JPEG quality.
         */
        override fun onBitmapLoaded(
            bitmap: Bitmap?, from: Picasso.LoadedFrom
        ) {
            val target: Target = this
            val fileName = mediaId.replace(' ', '_').replace('/', '_')
            val cacheDir = context.cacheDir.path
            val imageFile = File(cacheDir, fileName)

            // observeOn(immediate) keeps onNext and onCompleted on the io thread, so the file
            // write, the Uri insert, the node update and the notify all run there, in that order.
            Observable.just(25).subscribeOn(Schedulers.io()).observeOn(Schedulers.immediate())
                .subscribe(object : Observer<Int> {
                    override fun onCompleted() {
                        // Missing an observable to indicate if the image was saved successfully
                        // Assume will be a success after try catch
                        val artworkUri = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.amazon.mp3.media.automotive.provider")
                            .appendPath(imageFile.path).build()
                        AutoLog.debug(TAG, "bitmap loaded for mediaId $mediaId imageKey $imageKey")
                        // Storing the Uri under imageKey lets a later downloadMediaArtwork for the
                        // same title reuse the saved file without downloading again.
                        ImageUriStorageUtil.insertUri(context, imageKey, artworkUri.toString())
                        nodeManager.updateNodeWithImageUri(node, artworkUri)
                        // Notifying the parent makes the browsing client reload that parent's
                        // children and pick up the new artwork.
                        mediaBrowserService.notifyChildrenChanged(parentId)
                        // Releases the strong reference once the artwork is recorded.
                        strongReferenceTargets.remove(target)
                    }

                    // Only logs the failure; the node keeps whatever artwork Uri it already had.
                    override fun onError(throwable: Throwable) {
                        AutoLog.error(TAG, "Failed to download image in imageFile: $imageFile", throwable)
                    }

                    override fun onNext(integer: Int) {
                        var out: FileOutputStream? = null
                        try {
                            out = FileOutputStream(imageFile)
                            // A null bitmap writes no image data to the file.
                            bitmap?.compress(
                                Bitmap.CompressFormat.JPEG, integer, out
                            )
                        } catch (e: IOException) {
                            AutoLog.error(TAG, "Failed to compress and save image file ${imageFile.name}", e)
                        } finally {
                            // Closing in finally releases the file handle even when compress
                            // throws.
                            out?.close()
                        }
                    }
                })
        }

        /**
         * No placeholder is shown here because the node already carries the placeholder Uri.
         */
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

        override fun onBitmapFailed(
            e: Exception?, errorDrawable: Drawable?
        ) {
            // On a failed download the target is released, and the node keeps the placeholder
            // without notifying the parent.
            strongReferenceTargets.remove(this)
        }
    }
}
