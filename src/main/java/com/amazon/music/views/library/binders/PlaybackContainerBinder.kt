/*
 * Styles a SectionWidget as a playback container and undoes that styling.
 * bindPlaybackContainerStyle sets the header text and then applies spacing, fonts, colors and a
 * visible see-more chevron. getGradientImageCallback returns an image loader callback that paints
 * a loaded bitmap into the artwork frame with a color overlay and a left-side transparent
 * gradient. reset brings the widget back to its base styling, and styleTopResultsPlaybackContainer
 * applies a lighter variant. The class holds no state: every style value comes from the view's own
 * style sheet, and a missing key leaves the matching property unchanged or falls back to 0.
 */
package com.amazon.music.views.library.binders

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.SectionWidget
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.utils.FontUtil

class PlaybackContainerBinder {

    /**
     * set playback container styling
     */
    private fun setPlaybackContainerHeaderStyling(view: SectionWidget) {
        // A missing MEDIUM spacer gives 0, so the body and header margins collapse instead of
        // failing.
        val mediumSpacing = view.styleSheet.getSpacerInPixels(SpacerKey.MEDIUM) ?: 0
        view.setPlaybackContainerBodyMargins(
                mediumSpacing, null, mediumSpacing, null
        )
        view.setPlaybackContainerHeaderMargins(
                mediumSpacing, null, mediumSpacing, null
        )
        view.showImage(true)
        view.showBackground(true)
        // Header padding is zeroed so that the spacing comes only from the margins above and the
        // title's top padding below.
        view.headerContainer.setPadding(0, 0, 0, 0)
        view.titleTextView.setPadding(0, view.styleSheet.getSpacerInPixels(SpacerKey.MEDIUM) ?: 0, 0, 0)
        // The subtitle gets the headline font and primary color, while the title gets the
        // secondary font and accent color. This makes the subtitle read as the main line.
        view.styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.let {
            FontUtil.applyFontStyle(view.subtitleTextView, it)
        }
        view.styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(view.titleTextView, it)
        }
        view.styleSheet.getColor(ColorKey.COLOR_ACCENT)?.let {
            view.titleTextView.setTextColor(it)
        }
        view.styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let {
            view.subtitleTextView.setTextColor(it)
        }
        view.seeMoreButton.setIcon(view.context.resources.getDrawable(R.drawable.ic_chevron_right))
        view.setMargins(
                null,
                null,
                0,
                null,
                view.seeMoreButton
        )
        view.seeMoreButton.visibility = View.VISIBLE
    }

    /**
     * set playback container headers
     */
    fun bindPlaybackContainerStyle(view: SectionWidget, model: ShovelerModel) {
        // Title and subtitle are crossed: the model's title becomes the view's subtitle and the
        // model's subtitle becomes its title, matching the fonts above. A null value leaves the
        // previous text in place.
        model.title?.let { view.setSubtitle(it) }
        model.subtitle?.let { view.setTitle(it) }
        setPlaybackContainerHeaderStyling(view)
    }

    /**
     * the image loader callback to load images and apply a gradient layer
     *
     */
    fun getGradientImageCallback(view: SectionWidget): ImageLoader.ImageLoaderCallback {
        val artworkFrameLayout = view.artworkFrameLayout
        return object : ImageLoader.ImageLoaderCallback {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                // Posting runs the work on the view's UI queue, and the artwork frame's width and
                // height are read when that work runs rather than when the bitmap arrives. A null
                // bitmap does nothing.
                view.post {
                    val height = artworkFrameLayout.height
                    val width = artworkFrameLayout.width
                    bitmap?.let { bitmap ->
                        val gradientStyle = view.styleSheet.getGradientStyle(GradientStyleKey.PLAYBACK_CONTAINER_GRADIENT)
                        val positions = gradientStyle?.positions?.toFloatArray()
                        val colors = gradientStyle?.colors?.toIntArray()
                        // Without both gradient positions and colors, no gradient is drawn, though
                        // the corner radius below is still applied. If no COLOR_SECONDARY color
                        // with GLASS_2 alpha exists, the raw bitmap is used without an overlay.
                        if (positions != null && colors != null) {
                            val artWorkBitmap: Bitmap? = view.styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)?.let {
                                BitmapEffectUtils.getColorOverlayBitmap(bitmap, it)
                            }
                            view.artworkFrameLayout.applyTransparentGradientToLeft(artWorkBitmap ?: bitmap, positions, colors, width.toFloat(), height.toFloat())
                            view.artworkFrameLayout.invalidate()
                        }
                        view.styleSheet.getCornerSize(CornerSizeKey.MEDIUM)?.let {
                            view.artworkFrameLayout.cornerRadius = it
                        }
                    }
                }
            }

            /**
             * The placeholder is ignored, so the artwork frame shows nothing new until a bitmap is
             * loaded.
             */
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                // Do nothing 
            }
        }
    }

    /**
     * Undoes the playback styling: base styling is restored, the title's top padding is cleared,
     * the artwork margins are reset and the image and background are hidden. Run it before a view
     * styled here is bound with another style.
     */
    fun reset(view: SectionWidget) {
        view.initViewStyling()
        view.titleTextView.setPadding(0, 0, 0, 0)
        view.setMargins(null, null, null, null, view.artworkFrameLayout)
        view.showImage(false)
        view.showBackground(false)
    }

    /**
     * styles the top results playback containers
     */
    fun styleTopResultsPlaybackContainer(view: SectionWidget, color: Int?) {
        // Only the second margin slot of the artwork frame gets the MINI spacer, or 0 if it is
        // absent. A null color keeps the subtitle's current color.
        view.setMargins(null, view.styleSheet.getSpacerInPixels(SpacerKey.MINI) ?: 0, null, null, view.artworkFrameLayout)
        color?.let { view.subtitleTextView.setTextColor(it) }
        view.showImage(true)
        view.showBackground(true)
    }
}
