/*
 * Keeps a set of subscribers supplied with a blurred background image made from the current
 * track's album art, through a lazily created singleton. While at least one subscriber is
 * registered, it listens to play-state changes and to bitmap changes from a 128×128
 * MediaItemImageManager. On a new track it loads the art itself: library items from the album
 * cache, cloud-queue items from an artwork URL or the album cache, and other items by handing them
 * to the image manager, which is also the fallback when a load yields no bitmap. Each bitmap is
 * transformed once per subscriber with that subscriber's style sheet and condition, which are kept
 * in three index-aligned lists. Adding the first subscriber attaches the listeners, and removing
 * the last one detaches them and cancels pending work.
 */
package com.amazon.mp3.dynamicbackground

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem
import com.amazon.mp3.library.cache.image.CacheManager
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.library.provider.source.nowplaying.LibraryMediaItem
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.store.util.ImageCache
import com.amazon.mp4.R
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.media.playback.config.MediaItemImageManager
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.weblab.mobile.metrics.ApplicationContextHolder
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class DynamicBackgroundImagePublisher private constructor() : OnPlayStateChangedListener,
    MediaItemImageManager.OnBitmapChangedListener {

    companion object {
        /**
         * Gives the delegated property's getter its own JVM name so that it cannot clash with the
         * public getInstance() below.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy { DynamicBackgroundImagePublisher() }

        @JvmStatic
        fun getInstance() = instance
    }

    private val TAG = DynamicBackgroundImagePublisher::class.java.simpleName
    private val mPlaybackController = Playback.getInstance().getPlaybackController(null)
    private val mMediaItemImageManager =
        MediaItemImageManager(mPlaybackController.playback.playbackConfig, 128, 128)
    /**
     * Compared by identity in onPlayStateChanged to skip repeated callbacks for the same item
     * object. Subscribing resets it to null so the current item is processed again.
     */
    private var mPrevMediaItem: MediaItem? = null
    /**
     * Last bitmap generationId published from the image manager. Subscribing sets it to -1 so the
     * next bitmap always passes the check in onBitmapChanged.
     */
    private var prevBitmapGenerationId: Int = 0
    /**
     * Holds whichever fetch was started last, library or cloud queue. It stays null when a fetch
     * method returns null, for example album id 3 or an album asin that is null or empty.
     */
    private var mGetBitMapForLibraryContentSubscription: Subscription? = null
    /**
     * These three lists stay index-aligned: entry i of the style-sheet and condition lists belongs
     * to subscriber i. Every add and remove must touch all three at the same index.
     */
    private val dynamicBackgroundSubscriberList = mutableListOf<DynamicBackgroundSubscriber>()
    private val dynamicBackgroundStyleSheetList = mutableListOf<StyleSheet>()
    private val dynamicBackgroundImageConditionList = mutableListOf<DynamicBackgroundImageCondition>()
    private val defaultDynamicBackgroundImageCondition = DynamicBackgroundImageCondition()
    private var mTransformBlurredImageSubscriptions = CompositeSubscription()

    interface DynamicBackgroundSubscriber {
        fun onBackgroundImageUpdate(bitmap: Bitmap?)
        fun onPauseBackgroundImageUpdate()
        fun onResumeBackgroundImageUpdate()
    }

    private fun attachPlaybackListener() {
        mPlaybackController.addOnPlayStateChangedListener(this)
        mMediaItemImageManager.addOnBitmapChangedListener(this)
    }

    @Synchronized
    private fun cancelRetrievingImageForLibraryContent() {
        // Dropping the previous track's fetch keeps its late result from overwriting the art of a
        // newer track.
        mGetBitMapForLibraryContentSubscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }

    @Synchronized
    private fun cancelTransformBlurredImageSubscription() {
        // Clearing unsubscribes every pending transform but leaves the composite usable for later
        // adds.
        mTransformBlurredImageSubscriptions.clear()
    }

    private fun clear() {
        detachPlaybackListener()
        cancelRetrievingImageForLibraryContent()
        cancelTransformBlurredImageSubscription()
    }

    private fun detachPlaybackListener() {
        mPlaybackController.removeOnPlayStateChangedListener(this)
        mMediaItemImageManager.removeOnBitmapChangedListener(this)
    }

    @Synchronized
    private fun getBitmapForCloudQueueContent(mediaItem: StormTrackMediaItem) =
        MediaItemHelper.getAlbumAsin(mediaItem)
            ?.takeIf { it.isNotEmpty() }?.let { asin ->
                Observable.create<Bitmap?> {
                    // This block runs on the computation scheduler, so the cache and URL lookups
                    // below block only that thread. The result is delivered on the main thread.
                    val context = ApplicationContextHolder.getApplicationContext()
                    val imageUrl = CTAPrimeCache(context).getArtworkUrlForAsin(asin)
                    val drawable = when {
                        imageUrl.isNullOrEmpty() -> {
                            // No artwork URL for the asin, so it falls back to the local album
                            // cache by album id.
                            when (val albumId = MediaItemHelper.getAlbumId(mediaItem as MediaItem)) {
                                // album id 3 has no cached artwork to look up
                                3L ->
                                    null
                                else ->
                                    CacheManager.getInstance().getOnCurrentThread(
                                        ImageLoaderFactory.ItemType.ALBUM, null, 128,
                                        albumId.toString(), true, false
                                    )
                            }
                        }
                        else ->
                            ImageCache(
                                context,
                                128, 128, Bitmap.Config.RGB_565
                            ).cacheOnCurrentThread(imageUrl)
                    }
                    // A drawable that is null or not a BitmapDrawable yields null, which sends the
                    // subscriber below into the image-manager fallback. The mutable ARGB_8888 copy
                    // replaces the RGB_565 cached image.
                    val bitmap = (drawable as? BitmapDrawable)?.bitmap?.copy(
                        Bitmap.Config.ARGB_8888, true
                    )
                    it.onNext(bitmap)
                    it.onCompleted()
                }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bitmap ->
                        if (bitmap != null) {
                            onBackgroundImageUpdate(bitmap)
                        } else {
                            // Clearing first makes the following assignment a change from null
                            // even if the same item was set before. The manager's result then
                            // comes back through onBitmapChanged.
                            mMediaItemImageManager.mediaItem = null
                            mMediaItemImageManager.mediaItem = mediaItem as MediaItem
                        }
                    }, { error ->
                        Log.e(TAG, error.message, error)
                    })
            }

    @Synchronized
    private fun getBitmapForLibraryContent(libraryMediaItem: LibraryMediaItem) =
        when (val albumId = MediaItemHelper.getAlbumId(libraryMediaItem as MediaItem)) {
            // album id 3 has no cached artwork to look up
            3L -> null
            else ->
                Observable.create<Bitmap?> {
                    // The same album-cache lookup and 128 size as the cloud-queue fallback.
                    val drawable = CacheManager.getInstance().getOnCurrentThread(
                        ImageLoaderFactory.ItemType.ALBUM, null, 128,
                        albumId.toString(), true, false
                    )

                    if (drawable == null) {
                        it.onNext(null)
                    } else {
                        // The copy below gives the same mutable ARGB_8888 format that the
                        // cloud-queue path produces.
                        val bitmap = (drawable as BitmapDrawable).bitmap
                        it.onNext(bitmap.copy(Bitmap.Config.ARGB_8888, true))
                    }
                    it.onCompleted()
                }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Bitmap?> {
                        // A null bitmap means the cache had nothing, so loading is handed to the
                        // image manager in the same way as the cloud-queue path.
                        override fun onNext(bitmap: Bitmap?) {
                            if (bitmap != null) {
                                onBackgroundImageUpdate(bitmap)
                            } else {
                                mMediaItemImageManager.mediaItem = null
                                mMediaItemImageManager.mediaItem = libraryMediaItem as MediaItem
                            }
                        }

                        override fun onCompleted() {
                        }

                        override fun onError(throwable: Throwable?) {
                            // Errors are only logged, with no fallback to the image manager.
                            Log.d(TAG, throwable?.message, throwable)
                        }
                    })
        }

    private fun onBackgroundImageUpdate(bitmap: Bitmap?) {
        // Cancelling in-flight transforms keeps a slower result for an older image from arriving
        // after a newer one.
        cancelTransformBlurredImageSubscription()

        if (bitmap == null) {
            // Null is passed to every subscriber directly, with no transformation.
            dynamicBackgroundSubscriberList.forEach { listener ->
                listener.onBackgroundImageUpdate(null)
            }
        } else {
            // Iterates by index so each subscriber is paired with its own style sheet and
            // condition.
            for (i in dynamicBackgroundSubscriberList.indices) {
                val subscriber = dynamicBackgroundSubscriberList[i]
                val styleSheet = dynamicBackgroundStyleSheetList[i]
                val condition = dynamicBackgroundImageConditionList[i]
                // A subscriber that is itself a Context, such as an activity, is used for the
                // transform. Otherwise the application context is used.
                val context = subscriber as? Context ?: ApplicationContextHolder.getApplicationContext()
                val transformSub =
                    DynamicBackgroundEffectUtils.getTransformBlurredImageSubscription(
                        bitmap, context, styleSheet, condition
                    ).subscribe(object : Observer<Bitmap?> {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable) {
                            Log.e(
                                TAG, "error occurred when transforming " +
                                        "background image", e
                            )
                        }

                        override fun onNext(newBitmap: Bitmap?) {
                            subscriber.onBackgroundImageUpdate(newBitmap)
                        }

                    })

                // Kept so that the next update, or clear(), can cancel this transform.
                mTransformBlurredImageSubscriptions.add(transformSub)
            }
        }
    }

    override fun onBitmapChanged(mediaItemImageManager: MediaItemImageManager) {
        val bitmap = mediaItemImageManager.bitmap

        if (bitmap == null) {
            onBackgroundImageUpdate(null)
        } else {
            // The manager may report the same bitmap again. Example: after subscribing, prev is -1
            // and a bitmap with generation 42 is published and stored. A repeated callback with 42
            // is skipped.
            if (prevBitmapGenerationId != bitmap.generationId) {
                onBackgroundImageUpdate(bitmap)
                prevBitmapGenerationId = bitmap.generationId
            }
        }
    }

    override fun onPlayStateChanged() {
        val mediaItem = mPlaybackController.currentMediaItem
        // Items from a program-id collection are ignored, so the last published image stays.
        if (mediaItem != null && mediaItem.sourceMediaCollectionInfo != null &&
            mediaItem.sourceMediaCollectionInfo.primaryType == MediaCollectionId.Type.PROGRAM_ID) {
            return
        }
        // A null item following a null previous item also returns here.
        if (mPrevMediaItem === mediaItem) {
            return
        }

        mPrevMediaItem = mediaItem
        if (mediaItem is LibraryMediaItem) {
            // The old fetch is cancelled before the new subscription replaces the reference, so it
            // cannot be lost while still running.
            cancelRetrievingImageForLibraryContent()
            mGetBitMapForLibraryContentSubscription = getBitmapForLibraryContent(mediaItem)
        } else if (mediaItem is StormTrackMediaItem) {
            cancelRetrievingImageForLibraryContent()
            mGetBitMapForLibraryContentSubscription = getBitmapForCloudQueueContent(mediaItem)
        } else {
            // Every other item type, including null, is handed to the image manager, and its
            // bitmap arrives through onBitmapChanged.
            mMediaItemImageManager.mediaItem = null
            mMediaItemImageManager.mediaItem = mediaItem
        }
    }

    @Synchronized
    fun pauseDynamicBackgroundImagePublisher() {
        dynamicBackgroundSubscriberList.forEach {
            it.onPauseBackgroundImageUpdate()
        }
    }

    @Synchronized
    fun resumeDynamicBackgroundImagePublisher() {
        // With nothing playing, subscribers are not told to resume.
        if (mPlaybackController.currentMediaItem == null) {
            return
        }

        dynamicBackgroundSubscriberList.forEach {
            it.onResumeBackgroundImageUpdate()
        }
    }

    /**
     * Cross-fades from the view's current drawable, or from a gradient resource if it has none, to
     * the new bitmap.
     */
    fun setBackgroundWithTransition(
        resources: Resources, imageView: ImageView, bitmap: Bitmap
    ) {
        val drawableArray = arrayOfNulls<Drawable>(2)
        val hadNoDrawable = imageView.drawable == null
        if (hadNoDrawable) {
            val context = ApplicationContextHolder.getApplicationContext()
            drawableArray[0] = AppCompatResources.getDrawable(context, R.drawable.background_gradient)
        } else {
            drawableArray[0] = imageView.drawable
        }
        drawableArray[1] = BitmapDrawable(resources, bitmap)
        val transitionDrawable = TransitionDrawable(drawableArray)
        transitionDrawable.isCrossFadeEnabled = true
        imageView.setImageDrawable(transitionDrawable)
        // The first image on an empty view uses the longer duration resource. Later changes use
        // the shorter one.
        transitionDrawable.startTransition(resources.getInteger(
            when (hadNoDrawable) {
                true -> R.integer.duration_milliseconds_2500
                else -> R.integer.duration_milliseconds_1000
            }
        ))
    }

    @Synchronized
    fun subscribeBackgroundImageUpdate(
        subscriber: DynamicBackgroundSubscriber,
        styleSheet: StyleSheet
    ) {
        // Every subscriber registered through this overload shares the single default condition
        // instance.
        subscribeBackgroundImageUpdate(subscriber, styleSheet, defaultDynamicBackgroundImageCondition)
    }

    fun subscribeBackgroundImageUpdate(
        subscriber: DynamicBackgroundSubscriber,
        styleSheet: StyleSheet,
        dynamicBackgroundImageCondition: DynamicBackgroundImageCondition
    ) {
        dynamicBackgroundSubscriberList.add(subscriber)
        dynamicBackgroundStyleSheetList.add(styleSheet)
        dynamicBackgroundImageConditionList.add(dynamicBackgroundImageCondition)

        // Listeners are attached only when the first subscriber arrives and detached in clear()
        // when the last one leaves.
        if (dynamicBackgroundSubscriberList.size == 1) {
            attachPlaybackListener()
        }

        // These resets make the onPlayStateChanged call below reprocess the current item and
        // republish its art, including to the new subscriber.
        mPrevMediaItem = null
        prevBitmapGenerationId = -1

        // A failure here is logged so the subscriber stays registered even if the initial image
        // load throws.
        try {
            onPlayStateChanged()
        } catch (ignored: Exception) {
            Log.e(TAG, "Error while triggering onPlayStateChanged:\n ${ignored.stackTraceToString()}")
        }
    }

    @Synchronized
    fun unSubscribeBackgroundImageUpdate(subscriber: DynamicBackgroundSubscriber) {
        // indexOf finds the first equal entry. If a subscriber was added twice, only its first
        // registration is removed per call.
        val subscriberIndex = dynamicBackgroundSubscriberList.indexOf(subscriber)
        if (subscriberIndex < 0) {
            return
        }

        dynamicBackgroundStyleSheetList.removeAt(subscriberIndex)
        dynamicBackgroundImageConditionList.removeAt(subscriberIndex)
        // remove() drops the first occurrence, which is the same index just used for the other two
        // lists, so they stay aligned.
        dynamicBackgroundSubscriberList.remove(subscriber)

        if (dynamicBackgroundSubscriberList.size == 0) {
            // With no subscribers left, the listeners are detached and any fetch or transform in
            // flight is cancelled.
            clear()
        }
    }
}
