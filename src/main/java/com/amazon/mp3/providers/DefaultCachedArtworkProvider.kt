/*
 * Loads cached artwork for library content into image views or bitmap callbacks, choosing a cache
 * lookup by the kind of content metadata. Each request builds an Observable that reads from
 * CacheManager on an IO thread, crops the drawable by content kind and delivers it on the main
 * thread. If the view has not been laid out yet (width 0), delivery waits for the next global
 * layout pass. Every subscription is passed with one shared CompositeDisposable, which a
 * LifecycleCallback registered at construction disposes, along with clearing the recents binder,
 * when the owning activity is destroyed.
 */
package com.amazon.mp3.providers

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.amazon.mp3.library.cache.image.CacheManager
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItemBinder
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager
import com.amazon.mp3.util.BitmapUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.subscribe
import com.amazon.mp4.R
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.RecentsMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.providers.CachedArtworkProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The activity may be null. In that case no lifecycle callback is registered, cropping returns
 * drawables unchanged, and the header artwork size is null, so the callback-based load does
 * nothing.
 */
class DefaultCachedArtworkProvider(
        private val activity: Activity?,
        private val styleSheet: StyleSheet? = null)
    : CachedArtworkProvider {
    companion object {
        internal val TAG = DefaultCachedArtworkProvider::class.java.simpleName
    }

    /**
     * Shared with the LifecycleCallback, which clears its binding when the activity is destroyed.
     */
    internal val recentsBinder = RecentlyPlayedItemBinder(activity)
    private val recentlyPlayedManager = RecentlyPlayedManager.getInstance(activity)
    /**
     * Passed to every subscribe call here and disposed once by the LifecycleCallback. After that,
     * pending loads no longer reach their views.
     */
    private val compositeDisposable = CompositeDisposable()

    init {
        // The activity's hashCode lets the callback react only to this activity's destruction, not
        // to other activities of the same application.
        activity?.application?.registerActivityLifecycleCallbacks(
                LifecycleCallback(compositeDisposable, recentsBinder, activity.hashCode()))
    }

    /**
     * Tracks, playlists and albums get rounded-corner rectangles and artists get circles. Any
     * other metadata, any non-bitmap drawable, or a missing activity returns the input unchanged.
     */
    private fun cropDrawable(drawable: Drawable, metadata: ContentMetadata): Drawable {
        val context = activity?.applicationContext ?: return drawable
        return if (drawable is BitmapDrawable) {
            if (metadata is TrackMetadata ||
                    metadata is PlaylistMetadata ||
                    metadata is AlbumMetadata) {
                BitmapUtil.cropDrawableAsRoundedCornerRect(context, drawable)
            } else if (metadata is ArtistMetadata) {
                BitmapUtil.cropDrawableAsCircle(context, drawable)
            } else drawable
        } else drawable
    }

    /**
     * Album artwork is keyed by the cached image id written as a decimal string, e.g. 42L becomes
     * "42".
     */
    private fun getAlbumArtworkForCachedImageId(size: Int, cachedImageId: Long): Drawable? =
            CacheManager.getInstance().getOnCurrentThread(ItemType.ALBUM, size, cachedImageId.toString(), true)

    private fun getArtistArtworkForCachedImageId(size: Int, cachedImageId: String): Drawable? =
            CacheManager.getInstance().getOnCurrentThread(ItemType.ARTIST, size, cachedImageId, true)

    /**
     * Picks the header size from the screen width key. XSMALL to MEDIUM use the small dimension,
     * LARGE and XLARGE the medium one, and anything else, including a null styleSheet, the large
     * one. The result is null when there is no activity.
     */
    private fun getCollectionDetailHeaderArtworkSize() =
            when (styleSheet?.getWidthScreenSizeKey()) {
                ScreenSizeKey.XSMALL, ScreenSizeKey.SMALL, ScreenSizeKey.MEDIUM ->
                    activity?.resources?.getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_small_square)
                ScreenSizeKey.LARGE, ScreenSizeKey.XLARGE ->
                    activity?.resources?.getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_medium_square)
                else ->
                    activity?.resources?.getDimensionPixelSize(R.dimen.collection_detail_header_artwork_size_large_square)
            }

    /**
     * Lookups run only when subscribed, on the subscriber's thread. The Observable emits one
     * cropped drawable, or an error when no drawable is found. That happens for an unsupported
     * metadata type, a null album id or artist id, or a cache miss.
     */
    internal fun getContentMetadataArtwork(size: Int, metadata: ContentMetadata):
            Observable<Drawable> = Observable.create { emitter ->
        val drawable = when (metadata) {
            is PlaylistMetadata -> getPlaylistArtworkForMetadata(size, metadata)
            is AlbumMetadata -> metadata.cachedImageId?.let {
                getAlbumArtworkForCachedImageId(size, it)
            }
            is ArtistMetadata -> metadata.artistId?.let {
                getArtistArtworkForCachedImageId(size, it)
            }
            is TrackMetadata -> {
                val cachedImageId = metadata.cachedImageId
                if (cachedImageId != null && cachedImageId != 0L) {
                    getAlbumArtworkForCachedImageId(size, cachedImageId)
                } else {
                    getPrimePlaylistTrackArtworkForMetadata(size, metadata)
                }
            }
            else -> null
        }

        // let returns Unit, which is non-null, so the elvis lambda runs only when drawable is
        // null. The trailing () invokes it immediately.
        drawable?.let {
            emitter.onNext(cropDrawable(it, metadata))
        } ?: {
            emitter.onError(NullPointerException("Artwork drawable is null, metadata type is " +
                    "${metadata::class.java.simpleName} and its uri is ${metadata.uri}"))
        }()

        emitter.onComplete()
    }

    /**
     * Non-UDO playlists are read as smart-playlist artwork under the uri's source. UDO playlists
     * first try the thumbnail entry under a fixed source string, then fall back to the
     * PLAYLIST_UDO entry under the uri's source.
     */
    private fun getLibraryPlaylistArtwork(size: Int, metadata: PlaylistMetadata):
            Drawable? {
        val uri = metadata.uri
        if (!MediaProvider.UdoPlaylists.isUdoPlaylist(uri)) {
            return CacheManager.getInstance().getOnCurrentThread(
                    ItemType.PLAYLIST_SMART, MediaProvider.getSource(metadata.uri), size,
                    MediaProvider.Playlists.getPlaylistId(uri).toString(),
                    true)
        }
        return CacheManager.getInstance().getOnCurrentThread(
                ItemType.PLAYLIST_UDO_THUMBNAIL, "cirrus", size,
                MediaProvider.Playlists.getPlaylistId(uri).toString(),
                true)
                ?: CacheManager.getInstance().getOnCurrentThread(
                        ItemType.PLAYLIST_UDO, MediaProvider.getSource(metadata.uri), size,
                        MediaProvider.Playlists.getPlaylistId(uri).toString(),
                        true)
    }

    /**
     * Prime playlists are keyed by their asin under the thumbnail item type. All other playlists
     * go through the library playlist lookup.
     */
    private fun getPlaylistArtworkForMetadata(size: Int, metadata: PlaylistMetadata): Drawable? {
        return if (MediaProvider.PrimePlaylists.isPrimePlaylist(metadata.uri)) {
            CacheManager.getInstance().getOnCurrentThread(ItemType.PRIME_PLAYLIST_THUMBNAIL,
                    "cirrus", size, metadata.asin, true)
        } else {
            getLibraryPlaylistArtwork(size, metadata)
        }
    }

    /**
     * The cache key is the asin's hashCode as a string, or "0" when asin is null.
     */
    private fun getPrimePlaylistTrackArtworkForMetadata(
            size: Int,
            metadata: TrackMetadata): Drawable? =
            CacheManager.getInstance().getOnCurrentThread(
                    ItemType.PRIME_PLAYLIST_TRACK,
                    metadata.source,
                    size,
                    (metadata.asin?.hashCode()?:0).toString(),
                    true)

    /**
     * Errors are only logged, so the view keeps whatever it showed before. A null imageView makes
     * the width check false, and the else branch then does nothing.
     */
    private fun loadCachedArtwork(imageObservable: Observable<Drawable>,
                                  imageView: ImageView?) {
        imageObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(compositeDisposable,
                        { drawable ->
                            if (imageView?.width == 0) {
                                // The listener removes itself on the first layout pass, so the
                                // drawable is set exactly once.
                                imageView.viewTreeObserver?.addOnGlobalLayoutListener(
                                        object : ViewTreeObserver.OnGlobalLayoutListener {
                                            override fun onGlobalLayout() {
                                                imageView.viewTreeObserver
                                                        .removeOnGlobalLayoutListener(this)
                                                imageView.setImageDrawable(drawable)
                                            }
                                        })
                            } else {
                                imageView?.setImageDrawable(drawable)
                            }
                        },
                        { error ->
                            Log.error(TAG, error.message)
                        })
    }

    /**
     * Same flow as the view-only overload, except the result is turned into a Bitmap and handed to
     * the callback instead of being left in the view.
     */
    private fun loadCachedArtwork(imageObservable: Observable<Drawable>,
                                  imageView: ImageView?,
                                  imageLoaderCallback: ImageLoader.ImageLoaderCallback) {
        imageObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(compositeDisposable,
                        { drawable ->
                            if (imageView?.width == 0) {
                                imageView.viewTreeObserver?.addOnGlobalLayoutListener(
                                        object : ViewTreeObserver.OnGlobalLayoutListener {
                                            override fun onGlobalLayout() {
                                                imageView.viewTreeObserver
                                                        .removeOnGlobalLayoutListener(this)
                                                val bitmap = convertDrawableToBitmap(imageView, drawable)
                                                imageLoaderCallback.onBitmapLoaded(bitmap)
                                            }
                                        })
                            } else {
                                val bitmap = convertDrawableToBitmap(imageView, drawable)
                                imageLoaderCallback.onBitmapLoaded(bitmap)
                            }
                        },
                        { error ->
                            Log.error(TAG, error.message)
                        })
    }

    /**
     * Routes the drawable through the view so the bitmap is read back from what the view holds.
     * The view is then cleared so it does not keep displaying it. The cast needs a non-null view
     * whose drawable is a BitmapDrawable, otherwise it throws.
     */
    internal fun convertDrawableToBitmap(imageView: ImageView?, drawable: Drawable?): Bitmap {
        imageView?.setImageDrawable(drawable)
        val bitmapDrawable = imageView?.drawable as BitmapDrawable
        val bitmap = bitmapDrawable.bitmap
        imageView?.setImageDrawable(null)
        return bitmap
    }

    /**
     * The view width is used as the requested artwork size. The Observable is built only after
     * layout when the width is still 0. Example: bound at width 0, laid out at 300 px, so 300 px
     * artwork is requested.
     */
    private fun loadCachedArtworkForUnknownSize(imageView: ImageView, metadata: ContentMetadata) {
        if (imageView.width == 0) {
            imageView.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            loadCachedArtwork(
                                    getContentMetadataArtwork(imageView.width, metadata),
                                    imageView)
                        }
                    })
        } else {
            loadCachedArtwork(getContentMetadataArtwork(imageView.width, metadata), imageView)
        }
    }

    /**
     * Smart playlist artwork is keyed by the smart playlist id under the uri's source. The size is
     * the view width read when the lookup runs on the IO thread.
     */
    private fun loadSmartPlaylistCachedArtwork(imageView: ImageView, uri: Uri) {
        Observable.create<Drawable> { emitter ->
            emitter.onNext(CacheManager.getInstance().getOnCurrentThread(ItemType.PLAYLIST_SMART,
                    MediaProvider.getSource(uri),
                    imageView.width,
                    MediaProvider.SmartPlaylists.getPlaylistId(uri).toString(),
                    true))
            // Completes after the single emitted drawable. Errors from the lookup reach the
            // logging handler below.
            emitter.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(compositeDisposable, { drawable ->
                    if (imageView.width == 0) {
                        imageView.viewTreeObserver.addOnGlobalLayoutListener(
                                object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        imageView.viewTreeObserver
                                                .removeOnGlobalLayoutListener(this)
                                        imageView.setImageDrawable(drawable)
                                    }
                                })
                    } else {
                        imageView.setImageDrawable(drawable)
                    }
                }, { error ->
                    Log.error(TAG, "Error retrieving/generating playlist image: $error")
                })
    }

    /**
     * Track, artist, album and non-smart playlist metadata use the width-based path, smart
     * playlists use their own lookup, and recents are converted to a RecentlyPlayedItem off the
     * main thread. Other metadata types, and a null view outside recents, do nothing.
     */
    override fun loadCachedArtwork(imageView: ImageView?, metadata: ContentMetadata) {
        when (metadata) {
            is TrackMetadata, is ArtistMetadata, is AlbumMetadata ->
                imageView?.let {
                    loadCachedArtworkForUnknownSize(it, metadata)
                }
            is PlaylistMetadata ->
                if (MediaProvider.SmartPlaylists.isSmartPlaylist(metadata.uri)) {
                    imageView?.let {
                        loadSmartPlaylistCachedArtwork(it, metadata.uri)
                    }
                } else {
                    imageView?.let {
                        loadCachedArtworkForUnknownSize(it, metadata)
                    }
                }
            is RecentsMetadata -> Observable.create<RecentlyPlayedItem> { emitter ->
                emitter.onNext(recentlyPlayedManager.toRecentItem(metadata, false))
                emitter.onComplete()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(compositeDisposable, { item ->
                        if (imageView?.width == 0) {
                            imageView.viewTreeObserver.addOnGlobalLayoutListener(
                                    object : ViewTreeObserver.OnGlobalLayoutListener {
                                        override fun onGlobalLayout() {
                                            imageView.viewTreeObserver
                                                    .removeOnGlobalLayoutListener(this)
                                            recentsBinder.setArtworkDrawable(
                                                    imageView, imageView.width, item)
                                        }
                                    })
                        } else {
                            recentsBinder.setArtworkDrawable(
                                    imageView, imageView?.width ?: 0, item)
                        }
                    },
                    { error ->
                        Log.error(TAG, "Error retrieving recent item: $error")
                    })
        }
    }

    /**
     * Only albums, playlists and artists are handled, at the header artwork size rather than the
     * view width. Nothing is loaded when that size is null.
     */
    override fun loadCachedArtwork(imageLoaderCallback: ImageLoader.ImageLoaderCallback,
                                   imageView: ImageView?, metadata: ContentMetadata) {
        when (metadata) {
            is AlbumMetadata, is PlaylistMetadata, is ArtistMetadata -> {
                getCollectionDetailHeaderArtworkSize()?.let {
                    loadCachedArtwork(getContentMetadataArtwork(it, metadata),
                            imageView, imageLoaderCallback)
                }
            }
        }
    }

    /**
     * Holds the provider's disposable and binder so they can be released when the matching
     * activity is destroyed. hashCode identifies that activity.
     */
    class LifecycleCallback(
            private val compositeDisposable: CompositeDisposable?,
            private val recentsBinder: RecentlyPlayedItemBinder?,
            val hashCode: Int
    ) : Application.ActivityLifecycleCallbacks {

        /**
         * Only destruction matters, so the other lifecycle events are ignored.
         */
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        /**
         * Disposing cancels pending loads. Unregistering afterwards means this cleanup runs at
         * most once.
         */
        override fun onActivityDestroyed(activity: Activity) {
            if (activity.hashCode() == hashCode) {
                compositeDisposable?.dispose()
                recentsBinder?.clearBinding()
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }
}
