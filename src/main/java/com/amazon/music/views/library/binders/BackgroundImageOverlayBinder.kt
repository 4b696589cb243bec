/*
 * Loads an artwork image into a full-screen background and builds two gradient overlay bitmaps
 * above it. bindBackgroundViewWithImageOverlay hands this object to the image binder as the load
 * callback, with a transformation that scales the image to the screen and can tint it;
 * onBitmapLoaded then shows the result in the artwork view. setupGradientBackgroundOverlay waits
 * for one layout pass, renders both gradients off the main thread and shows them in the layout's
 * first two children. clearBitmaps detaches every bitmap from its view and recycles the gradients,
 * so it belongs after the views stop showing them.
 */
package com.amazon.music.views.library.binders

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.imageloader.transformation.Transformation
import com.amazon.ui.foundations.styles.GradientStyle
import com.amazon.ui.foundations.utils.BitmapEffectUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BackgroundImageOverlayBinder(private val imageBinder: ImageBinder,
                                   private val colorOverlayColor: Int?) : ImageLoader.ImageLoaderCallback {

    private var TAG = BackgroundImageOverlayBinder::class.simpleName
    private var artworkImageView: ImageView? = null
    private var gradientBackgroundImageView: ImageView? = null
    private var lockableGradientBackgroundImageView: ImageView? = null
    private var gradientBackgroundBitmap: Bitmap? = null
    private var lockableGradientBackgroundBitmap: Bitmap? = null

    /**
     * Gives null when either size is zero or negative, or when the gradient utility throws
     * IllegalArgumentException, which is logged; callers then get a null entry rather than an
     * exception.
     */
    private fun getGradientBitmap(width: Int,
                                  height: Int,
                                  gradientStyle: GradientStyle): Bitmap? {
        try {
            if (width > 0 && height > 0) {
                return BitmapEffectUtils.createGradientOverlayBitmap(
                        width,
                        height,
                        false,
                        gradientStyle.positions.toFloatArray(),
                        gradientStyle.colors.toIntArray())
            }
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, e.message.toString())
        }
        return null
    }

    fun bindBackgroundViewWithImageOverlay(artistArtworkLayout: View, artistArtwork: View, imageUrl: String?) {
        artworkImageView = artistArtwork as ImageView
        // Sizes come from the system display metrics, not from the view, and feed both the cache
        // key and the scaling below.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        this.imageBinder.loadImage(imageUrl, this, artistArtworkLayout, object : Transformation {
            override fun key(): String {
                // The key changes with screen size and URL, so a transformed image made for
                // 1080x1920 is not reused for 1920x1080.
                return "$TAG:${screenWidth}x$screenHeight-$imageUrl"
            }

            override fun transform(sourceBitmap: Bitmap?): Bitmap? {
                if (sourceBitmap == null) {
                    Log.d(TAG, "error occurred: sourceBitmap is null while transforming it")
                    return sourceBitmap
                }
                // Landscape, for example 1920x1080, only scales to the screen width; portrait
                // scales to the width and crops to fit the screen height.
                val bitmapToDraw = if (screenHeight < screenWidth) {
                    BitmapEffectUtils.getWidthScaledBitmap(sourceBitmap, screenWidth)
                } else {
                    BitmapEffectUtils.getWidthScaledBitmapWithHorizontalCrop(
                        sourceBitmap, screenWidth, screenHeight
                    )
                }
                colorOverlayColor?.let {
                    val finalBitmap = BitmapEffectUtils.getColorOverlayBitmap(
                        bitmapToDraw, colorOverlayColor
                    )
                    // Intermediate bitmaps are recycled only when the utility returned a different
                    // object, so a bitmap passed through unchanged is never recycled while it is
                    // still returned.
                    if (bitmapToDraw !== sourceBitmap) {
                        sourceBitmap.recycle()
                    }
                    if (finalBitmap !== bitmapToDraw) {
                        bitmapToDraw.recycle()
                    }
                    return finalBitmap
                }
                return sourceBitmap
            }
        })
    }

    /**
     * Views are cleared before recycling so none of them draws a recycled bitmap; the isRecycled
     * checks let this run twice. The artwork bitmap is only detached, not recycled.
     */
    fun clearBitmaps() {
        artworkImageView?.setImageBitmap(null)
        gradientBackgroundImageView?.setImageBitmap(null)
        lockableGradientBackgroundImageView?.setImageBitmap(null)

        gradientBackgroundBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }

        lockableGradientBackgroundBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
    }

    /**
     * A null bitmap leaves the artwork view as it was and only logs.
     */
    override fun onBitmapLoaded(artworkBitmap: Bitmap?) {
        if (artworkBitmap == null) {
            Log.e(TAG, "Can't load artworkBitmap with overlay: artworkBitmap == null.")
            return
        }
        artworkImageView?.setImageBitmap(artworkBitmap)
    }

    override fun onPrepareLoad(drawable: Drawable?) {}

    fun setupGradientBackgroundOverlay(
            height: Int,
            width: Int,
            gradientStyle: GradientStyle,
            lockableGradientBackgroundStyle: GradientStyle,
            artistArtworkLayout: View) {

        val artworkContainer = artistArtworkLayout as ViewGroup
        // Children 0 and 1 must be ImageViews: a missing child gives null through the nullable
        // cast, while a child of another type throws ClassCastException.
        gradientBackgroundImageView = artworkContainer.getChildAt(0) as ImageView?
        lockableGradientBackgroundImageView = artworkContainer.getChildAt(1) as ImageView?

        gradientBackgroundImageView?.viewTreeObserver?.addOnGlobalLayoutListener(object
            : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the gradients are built once per call
                // rather than on every layout.
                gradientBackgroundImageView?.viewTreeObserver?.removeGlobalOnLayoutListener(this)

                // Both gradients render on the computation scheduler and are shown on the main
                // thread; the fields are written on the background thread.
                Observable.create<List<Bitmap?>> {
                    try {
                        gradientBackgroundBitmap = getGradientBitmap(width, height, gradientStyle)
                        lockableGradientBackgroundBitmap = getGradientBitmap(width, height, lockableGradientBackgroundStyle)
                        it.onNext(listOf(gradientBackgroundBitmap, lockableGradientBackgroundBitmap))
                        it.onCompleted()
                    } catch (e: Exception) {
                        it.onError(e)
                    }
                }.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ gradientBitmaps ->
                            gradientBitmaps?.let {
                                // onNext always sends two entries, but either may be null, which
                                // clears that view.
                                if (it.size > 1) {
                                    gradientBackgroundImageView?.setImageBitmap(it[0])
                                    lockableGradientBackgroundImageView?.setImageBitmap(it[1])
                                }
                            }
                        }, { t -> Log.e(TAG, "${t.message}") })
            }
        })

        // Asks for a layout pass so the listener above fires even when the view is already laid
        // out.
        gradientBackgroundImageView?.requestLayout()
    }
}
