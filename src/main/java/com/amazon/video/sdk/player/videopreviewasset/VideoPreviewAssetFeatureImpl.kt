/*
 * Hands the trickplay images of the current presentation to registered listeners as
 * VideoPreviewChange events. onPrepared records the presentation, and onTerminate forgets it. The
 * trickplay images for that presentation are prepared at most once, either at prepare time when
 * preloading is configured or on the first request. The presentation and the prepared flag are
 * shared between callers and guarded by the instance lock. Images arrive through onImageAvailable
 * and go to every listener added with on().
 */
package com.amazon.video.sdk.player.videopreviewasset

import android.graphics.drawable.Drawable
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoRenderingSettings
import com.amazon.avod.util.SDKPlayerLogger
import com.amazon.video.sdk.avod.playbackclient.activity.feature.PlaybackTrickplayFeature
import com.amazon.video.sdk.avod.playbackclient.trickplay.TrickplayImageLoader
import com.amazon.video.sdk.player.PlayerConfig
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetEvent.VideoPreviewChange
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Player feature that supplies the trickplay images of the prepared content as video previews.
 * The images are loaded when the content is prepared if the configuration asks to preload them,
 * otherwise on the first request.
 */
open class VideoPreviewAssetFeatureImpl(
    private val config: PlayerConfig,
    private val trickplayFeature: PlaybackTrickplayFeature = PlaybackTrickplayFeature(config.context),
) : VideoPreviewAssetFeature, TrickplayImageLoader.ImageLoaderListener {

    /**
     * A copy-on-write set lets listeners be added or removed while onImageAvailable is iterating.
     * The set also ignores a listener that is added twice.
     */
    private val videoPreviewChangeListenerSet: MutableSet<VideoPreviewAssetEventListener<VideoPreviewChange>> = CopyOnWriteArraySet()
    /**
     * This is null before the first prepare and after each terminate. While it is null,
     * prepareTrickplay does nothing.
     */
    private var preparedPresentation: VideoPresentation? = null
    /**
     * This is true once prepareForPlayback has been called for the current presentation. It is
     * cleared whenever the presentation changes.
     */
    private var isTrickplayPrepared = false

    init {
        // Passes this object, as the ImageLoaderListener, to the trickplay feature during
        // construction.
        trickplayFeature.initialize(this)
    }

    /**
     * A new presentation clears the flag so its images are prepared again. A missing features
     * config counts as preloading off, so preparation then waits for the first request.
     */
    open fun onPrepared(videoPresentation: VideoPresentation, videoRenderingSettings: VideoRenderingSettings) {
        synchronized(this) {
            preparedPresentation = videoPresentation
            isTrickplayPrepared = false
        }
        if (config.features?.videoPreviewAsset?.preloadAssets == true) {
            prepareTrickplay()
        }
    }

    open fun onTerminate(isDestroyed: Boolean) {
        synchronized(this) {
            preparedPresentation = null
            isTrickplayPrepared = false
        }
        // Reset runs on every terminate, but destroy and clearing the listeners happen only when
        // destroyed, so listeners survive unloading one content and loading the next.
        trickplayFeature.reset()
        if (isDestroyed) {
            trickplayFeature.destroy()
            videoPreviewChangeListenerSet.clear()
        }
    }

    override fun requestVideoPreviewAsset(currentVideoPosition: Long) {
        SDKPlayerLogger.log("VideoPreviewAssetFeature.requestVideoPreviewAsset(%s)", currentVideoPosition)
        // When nothing is prepared yet, prepareTrickplay returns without work, but the request
        // below is still passed on.
        prepareTrickplay()
        trickplayFeature.requestTrickplay(currentVideoPosition)
    }

    /**
     * The check and the set happen together under the lock, so two concurrent callers cannot both
     * prepare. The slower prepareForPlayback call runs outside the lock.
     */
    private fun prepareTrickplay() {
        val presentation = synchronized(this) {
            if (isTrickplayPrepared) return
            val presentation = preparedPresentation ?: return
            isTrickplayPrepared = true
            presentation
        }
        trickplayFeature.prepareForPlayback(presentation)
    }

    override fun onImageAvailable(drawable: Drawable?) {
        // A null drawable is still wrapped, so listeners get a non-null asset whose image is null.
        val event = VideoPreviewChange(VideoPreviewAsset(drawable))
        videoPreviewChangeListenerSet.forEach { it.on(event) }
    }

    /**
     * Only the VideoPreviewChange class registers a listener. Any other event class is ignored
     * without an error, and the cast matches the class check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <E : VideoPreviewAssetEvent> on(event: Class<E>, callback: VideoPreviewAssetEventListener<E>) {
        when (event) {
            VideoPreviewChange::class.java -> videoPreviewChangeListenerSet.add(callback as VideoPreviewAssetEventListener<VideoPreviewChange>)
        }
    }

    /**
     * Removing works like adding: other event classes are ignored, and removing a listener that
     * was never added changes nothing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <E : VideoPreviewAssetEvent> off(event: Class<E>, callback: VideoPreviewAssetEventListener<E>) {
        when (event) {
            VideoPreviewChange::class.java -> videoPreviewChangeListenerSet.remove(callback as VideoPreviewAssetEventListener<VideoPreviewChange>)
        }
    }
}
