/*
 * Binds a live-stream barker element to a LivestreamBarkerView. bind sizes the view from the
 * screen width, the grid margins and an aspect-ratio fraction, then starts two asynchronous image
 * loads, fills the text fields and wires click and on-viewed dispatch. Both loads share one lazily
 * built PicassoImageLoader and post their results back onto the view, so images can arrive after
 * bind has returned. loadBackgroundImage reads the width that bind has just written into the
 * layout params, so bind must set that width first.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.LiveStreamBarkerElement

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.utils.ScreenUtils
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.LivestreamBarkerView
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.squareup.picasso.Picasso

class LiveStreamBarkerBinder :
    ElementBinder<LiveStreamBarkerElement, LivestreamBarkerView>() {

    /**
     * Built on first access, so context is read at that point rather than when the binder is
     * constructed; one loader serves both images of every bind.
     */
    private val imageLoader: PicassoImageLoader by lazy {
        PicassoImageLoader.builder(context, Picasso.get()).withTag(context).build()
    }

    private fun loadBackgroundImage(
        context: Context,
        styleSheet: StyleSheet,
        imageLoader: ImageLoader,
        view: LivestreamBarkerView,
        element: LiveStreamBarkerElement
    ) {
        // This is the imageWidth that bind stored just before calling here, not a size measured by
        // layout.
        val imageSizeValue = view.layoutParams.width
        val thumbnailImageUrl = element.thumbnailImage()
        // Evicts the URL from Picasso's memory cache, so each bind fetches the thumbnail again
        // instead of reusing a cached bitmap.
        Picasso.get().invalidate(thumbnailImageUrl)
        // for resizing
        val imageSize = styleSheet.getImageSize(imageSizeValue)
        imageSize?.let { view.getBackgroundImageView().setImageSize(it) }

        // Uses the same aspect-ratio fraction that bind uses to derive the image height.
        view.getBackgroundImageView().setScalingFactor(
            context.resources.getFraction(
                R.fraction.feature_barker_aspect_ratio,
                1,
                1
            )
        )

        imageLoader.loadImage(
            thumbnailImageUrl,
            object : ImageLoader.ImageLoaderCallback {
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }

                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // Posting defers the work until the view's queue runs, so the size check below
                    // sees the laid-out dimensions.
                    view.post {
                        // A view not yet laid out (zero width or height) or a failed load (null
                        // bitmap) leaves the background untouched.
                        if (view.width > 0 && view.height > 0 && bitmap != null) {
                            view.getBackgroundImageView().setImage(
                                BitmapDrawable(
                                    context.resources,
                                    bitmap
                                )
                            )
                            // Landscape alone gets the blurred backdrop, and only when the style
                            // sheet defines BLUR_2.
                            if (context.resources.configuration.orientation ==
                                Configuration.ORIENTATION_LANDSCAPE
                            ) {
                                styleSheet
                                    .getBlurStyle(BlurStyleKey.BLUR_2)?.toFloat()
                                    ?.let {
                                        view.getBackgroundImageView()
                                            .setBlurBitmapBackground(bitmap, it)
                                    }
                            }
                            // round corners for the image
                            styleSheet.getCornerSize(CornerSizeKey.MEDIUM)
                                ?.let { view.getBackgroundImageView().applyCornerRadius(it) }
                        }
                    }
                }
            })
    }

    private fun loadSourceLogoImage(
        styleSheet: StyleSheet,
        imageLoader: ImageLoader,
        sourceLogo: ImageView,
        url: String
    ) {
        // Logo height comes from the SMALL spacer; a missing spacer gives 0.
        val height = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.toFloat() ?: 0F
        imageLoader.loadImage(
            url,
            object : ImageLoader.ImageLoaderCallback {
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    sourceLogo.post {
                        bitmap?.let {
                            // get the desired image width for the height given while maintaining aspect ratio
                            val imageWidth = it.width.toFloat() / it.height * height
                            sourceLogo.setImageBitmap(
                                BitmapEffectUtils.getScaledBitmap(
                                    it,
                                    imageWidth,
                                    height
                                )
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Landscape uses the giant spacer on both sides, portrait the medium one; the top always uses
     * the large spacer. The cast only holds because bind has already stored MarginLayoutParams on
     * the view.
     */
    private fun setMargins(view: LivestreamBarkerView) =
        view.layoutParams.apply {
            this as ViewGroup.MarginLayoutParams
            val context = view.context
            leftMargin = when (ScreenUtils.isLandscape(context)) {
                true -> view.resources.getDimensionPixelSize(
                    R.dimen.spacer_giant
                )
                false -> view.resources.getDimensionPixelSize(
                    R.dimen.spacer_medium
                )
            }
            rightMargin = leftMargin
            topMargin = view.resources.getDimensionPixelSize(R.dimen.spacer_large)
            // Reassigning the params makes the view request a new layout with the changed margins.
            view.layoutParams = this
        }

    override fun bind(element: LiveStreamBarkerElement, view: LivestreamBarkerView) {
        // Reuses the existing params when present, otherwise starts from MATCH_PARENT by
        // WRAP_CONTENT.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams?
            ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // image will fill in the width of the screen with margins
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Screen width minus twice the margin space and twice the column space, e.g. 1080 - 48*2 -
        // 16*2 = 952; a missing grid size counts as 0.
        val imageWidth = displayMetrics.widthPixels - (
            styleSheet.getGridSize(
                context
            )?.marginSpace ?: 0
            ) * 2 - (styleSheet.getGridSize(context)?.columnSpace ?: 0) * 2

        // Dividing the Int width by the Float fraction gives a Float that is truncated, e.g. 952 /
        // 2.0 = 476.
        var imageHeight = (
            imageWidth / context.resources.getFraction(
                R.fraction.feature_barker_aspect_ratio,
                1,
                1
            )
            ).toInt()

        // The width overrides the MATCH_PARENT set above; only the background image view gets the
        // fixed height.
        layoutParams.width = imageWidth
        view.getBackgroundImageView().layoutParams.height = imageHeight
        view.layoutParams = layoutParams

        loadBackgroundImage(context, styleSheet, imageLoader, view, element)
        // The artist artwork is hidden and the source logo shown on every bind, whatever state the
        // view held before.
        view.getArtistArtworkImageView().visibility = View.GONE
        loadSourceLogoImage(
            styleSheet,
            imageLoader,
            view.getSourceLogoImageView().apply { visibility = View.VISIBLE },
            element.wordmark()
        )
        view.setSourceLogoMargins()
        view.setViewerCount(element.viewers())
        view.setPrimaryTitle(element.primaryText())
        view.setSecondaryTitle(element.secondaryText())
        // A null tertiary text is shown as empty.
        view.setTertiaryTitle(element.tertiaryText() ?: "")

        view.setLiveContentGradient(imageWidth)

        // Runs after the width has been set, so it only changes the margins.
        setMargins(view)

        /**
         * Add click listeners
         */
        view.setOnClickListener {
            // Each tap dispatches the element's onItemSelected methods under this binder's owner
            // id.
            methodsDispatcher.dispatchMethods(ownerId, element.onItemSelected())
        }
        // Emitted on every bind, not once per element.
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup): LivestreamBarkerView =
        LivestreamBarkerView(context, styleSheet)
}
