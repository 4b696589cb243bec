package com.amazon.music.views.library.binders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.imageloader.transformation.Transformation
import com.amazon.music.msautils.MsaUrl
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet

/**
 * It responds for loading/binding image data to image views and/or drawable targets
 * @param context The application context
 * @param styleSheet The application styleSheet
 * @param imageLoader The imageLoader used to load images
 */
class ImageBinder(private val context: Context,
                  private val styleSheet: StyleSheet?,
                  val imageLoader: ImageLoader
) {

    /**
     * Only URLs that MsaUrl recognises are rewritten to request an image scaled to the view's
     * current width; null and other URLs pass through unchanged, so this must run after layout or
     * the width is zero.
     */
    private fun getImageUrl(imageUrl: String?, parentView: View): String? {
        return if (imageUrl != null && MsaUrl.isMsaUrl(imageUrl)) MsaUrl.with(imageUrl).scaleToWidth(parentView.width).toUrl() else imageUrl
    }

    /**
     * Content type 4 gets a circle and every other value, including null, gets rounded corners;
     * keep this in step with the artist case in getPlaceholderIdByContentType.
     */
    private fun getTransformationType(contentType: Int?): ImageLoader.TransformationType {
        return when (contentType) {
            // artist images are shown as circles
            4 -> ImageLoader.TransformationType.Circle
            else -> ImageLoader.TransformationType.RoundCorner
        }
    }

    private fun loadImageWithUrl(parentView: View,
                                 imageUrl: String?,
                                 placeholderResId: Int,
                                 transformationType: ImageLoader.TransformationType) {
        imageLoader.loadImage(getImageUrl(imageUrl, parentView), parentView, placeholderResId, transformationType)
    }

    internal fun loadImageWithUrl(parentView: View,
                                  imageUrl: String?,
                                  placeholderResId: Int,
                                  transformationType: ImageLoader.TransformationType,
                                  imageRotation: Int,
                                  isCropped: Boolean) {
        imageLoader.loadImage(getImageUrl(imageUrl, parentView), parentView, placeholderResId, transformationType, imageRotation, isCropped)
    }

    private fun loadImageWithUrl(imageUrl: String?,
                                 callback: ImageLoader.ImageLoaderCallback,
                                 parentView: View,
                                 transformation: Transformation) {
        imageLoader.loadImage(
                getImageUrl(imageUrl, parentView),
                callback,
                transformation)
    }

    /**
     * Shows the placeholder in the view, then loads the image into it. If there is no valid view width (like in a Recycler View),
     * the load waits until the view has a valid width.
     * If there is a valid view width (like in normal linear layout), the image is loaded right away.
     * @param view parent view that the image will be loaded into to determine the appropriate URL to load
     * @param imageUrl image url
     * @param contentType accepts one of the types defined in AbstractMusicEntity
     * @param placeholderResId an optional placeholder image to show until the image finishes loading.
     * Defaults to the placeholder for the content type if not provided
     * WARNING see imageLoader.loadImage for details on why this might not work
     */
    fun bind(view: View, imageUrl: String?, contentType: Int?, placeholderResId: Int = getPlaceholderIdByContentType(contentType)) {
        // Worked out before any view work so the posted load below sees the same value.
        val transformationType = getTransformationType(contentType)

        // The placeholder is set synchronously before the load is posted, so a recycled view shows
        // the placeholder at once rather than the previous image.
        if (view is ImageView) {
            // video stories fill the whole view
            if (contentType == 14) {
                view.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            view.setImageResource(placeholderResId)
        }
        else {
            view.setBackgroundResource(placeholderResId)
        }

        // An empty or null URL leaves just the placeholder showing and starts no load.
        if(TextUtils.isEmpty(imageUrl)) {
            return
        }

        // Posting defers the width check until the view has had a chance to be attached and
        // measured.
        view.post {
            // A zero width would make getImageUrl request an image scaled to zero, so the load
            // waits for the next layout pass.
            if(view.width == 0) {
                // if the view doesn't measure (width == 0), post the load to the view tree observer
                // this means that imageview.loadImage(...) should always work
                val observer = view.viewTreeObserver
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val vto = view.viewTreeObserver
                        // The listener removes itself first so it fires once; without this every
                        // later layout would start another load.
                        vto.removeOnGlobalLayoutListener(this)
                        loadImageWithUrl(view, imageUrl, placeholderResId, transformationType)
                    }
                })
            }
            else {
                // if the view has measured, we can just load the image (used for fixed width layouts)
                loadImageWithUrl(view, imageUrl, placeholderResId, transformationType)
            }
        }
    }

    /**
     * Shows the placeholder in the view, then loads the image into it. If there is no valid view width (like in a Recycler View),
     * the load waits until the view has a valid width.
     * If there is a valid view width (like in normal linear layout), the image is loaded right away.
     * @param imageUrl image url
     * @param view parent view that the image will be loaded into to determine the appropriate URL to load
     * @param placeholderResId a placeholder image to show until the image finishes loading.
     * WARNING see imageLoader.loadImage for details on why this might not work
     * @param transformationType the transformation applied to the loaded image
     * @param imageRotationDegree the rotation applied to the loaded image
     */
    fun bind(imageUrl: String?, view: View, placeholderResId: Int, transformationType: ImageLoader.TransformationType, imageRotationDegree: Int) {
        // Same as the six-argument bind with cropping turned off.
        bind(imageUrl, view, placeholderResId, transformationType, imageRotationDegree, false)
    }

    /**
     * Shows the placeholder in the view, then loads the image into it. If there is no valid view width (like in a Recycler View),
     * the load waits until the view has a valid width.
     * If there is a valid view width (like in normal linear layout), the image is loaded right away.
     * @param imageUrl image url
     * @param view parent view that the image will be loaded into to determine the appropriate URL to load
     * @param placeholderResId a placeholder image to show until the image finishes loading.
     * WARNING see imageLoader.loadImage for details on why this might not work
     * @param transformationType the transformation applied to the loaded image
     * @param imageRotationDegree the rotation applied to the loaded image
     * @param isCropped Whether the shape will be cropped, for blurred video stories and enclosed polygon shaped circular tiles
     */
    fun bind(imageUrl: String?, view: View, placeholderResId: Int, transformationType: ImageLoader.TransformationType, imageRotationDegree: Int, isCropped: Boolean) {
        // Unlike the content-type bind, this overload skips the empty URL check and always posts a
        // load, even for a null URL.
        if (view is ImageView) {
            view.setImageResource(placeholderResId)
        }
        else {
            view.setBackgroundResource(placeholderResId)
        }

        view.post {
            // Same wait-for-width logic as the content-type bind, so the scaled URL uses a real
            // width.
            if (view.width == 0) {
                // if the view doesn't measure (width == 0), post the load to the view tree observer
                // this means that imageview.loadImage(...) should always work
                val observer = view.viewTreeObserver
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val vto = view.viewTreeObserver
                        // Removed before loading so the image is loaded only once per bind.
                        vto.removeOnGlobalLayoutListener(this)
                        loadImageWithUrl(view, imageUrl, placeholderResId, transformationType, imageRotationDegree, isCropped)
                    }
                })
            }
            else {
                // if the view has measured, we can just load the image (used for fixed width layouts)
                loadImageWithUrl(view, imageUrl, placeholderResId, transformationType, imageRotationDegree, isCropped)
            }
        }
    }

    val defaultPlaceHolderId: Int
        get() = R.drawable.placeholder

    /**
     * Types 7 and 8 share the video fallback; null and any unlisted type use the default
     * placeholder.
     */
    fun getPlaceholderIdByContentType(contentType: Int?): Int {
        return when (contentType) {
            0 -> R.drawable.album_placeholder
            4 -> R.drawable.artist_placeholder
            1 -> R.drawable.playlist_placeholder
            3 -> R.drawable.station_placeholder
            2 -> R.drawable.song_placeholder
            5 -> R.drawable.genre_placeholder
            7,
            8 -> R.drawable.videofallback
            13 -> R.drawable.merch_placeholder
            10 -> R.drawable.ic_navigation_search_filled
            14 -> R.drawable.video_stories_placeholder
            else -> R.drawable.placeholder
        }
    }

    /**
     * Loads given image {URL}.
     * @param imageUrl The URL to be loaded
     * @param callback Receives the result of the load.
     * @param parentView parent view that the image will be loaded into to determine the appropriate URL to load
     * @param transformation The transformation applied to the loaded image.
     */
    fun loadImage(imageUrl: String?, callback: ImageLoader.ImageLoaderCallback, parentView: View, transformation: Transformation) {
        // No placeholder is set here; the callback alone receives the result once the view has a
        // width.
        parentView.post {
            if(parentView.width == 0) {
                // if the view doesn't measure (width == 0), post the load to the view tree observer
                // this means that imageview.loadImage(...) should always work
                val observer = parentView.viewTreeObserver
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val vto = parentView.viewTreeObserver
                        // One-shot listener; leaving it registered would fire the callback on
                        // every layout.
                        vto.removeOnGlobalLayoutListener(this)
                        loadImageWithUrl(imageUrl, callback, parentView, transformation)
                    }
                })
            }
            else {
                // if the view has measured, we can just load the image (used for fixed width layouts)
                loadImageWithUrl(imageUrl, callback, parentView, transformation)
            }
        }
    }
}
