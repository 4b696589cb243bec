package com.amazon.music.alps.util

import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.alps.liveevent.ktx.setImageUrl
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.ui.foundations.styles.GradientStyle
import kotlin.math.max

/**
 * This will set up the given view as a backdrop view, and set up a fadeout listener for the given delegate scrollable
 * view. It will blend a couple of gradients as the delegate view scrolls, and the backdrop will scale as needed
 *
 * @param backdropView the background image view
 * @param scrollView the NestedScrollView to observe
 * @param recyclerView the RecyclerView to observe
 * @param backdropOverlay an overlay view to provide gradients that will be modified on scroll
 * @param startGradient the gradient to use at the beginning of scroll
 * @param endGradient the gradient to blend to in the end
 * @param backdropTint the tint to apply to the backdrop, optional
 * */
class FadingBackdropHelper(
    private val backdropView: ImageView,
    private val scrollView: NestedScrollView?,
    private val recyclerView: RecyclerView?,
    private val backdropOverlay: View?,
    private val startGradient: GradientStyle?,
    private val endGradient: GradientStyle?,
    private val backdropTint: Int?
) {

    constructor(
        backdropView: ImageView,
        recyclerView: RecyclerView,
        styleSheet: StyleSheet
    ) : this(
        backdropView = backdropView,
        scrollView = null,
        recyclerView = recyclerView,
        backdropOverlay = null,
        startGradient = styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_1),
        endGradient = styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_2),
        backdropTint = styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_4)
    )

    init {
        setup()
    }

    /**
     * Priority is scrollView, then recyclerView, then backdropOverlay; the gradient and backdrop
     * size always follow the first one present.
     */
    private val contentView: View
        get() = scrollView
            ?: recyclerView
            ?: backdropOverlay
            ?: throw IllegalStateException("No content view provided")

    private fun resetBackdropMatrix() {
        val viewWidth = contentView.width.toFloat()
        val viewHeight = contentView.height.toFloat()

        val drawable = backdropView.drawable as? BitmapDrawable ?: return
        val originalWidth = drawable.bitmap?.width ?: return
        val originalHeight = drawable.bitmap?.height ?: return
        // A zero dimension would make the scale ratios infinite.
        if (originalWidth == 0 || originalHeight == 0) {
            return
        }
        val matrix = Matrix()

        // Cover-style scaling: the larger ratio fills both dimensions. For a 1000x500 bitmap in a
        // 400x800 view, scale is max(1.6, 0.4) = 1.6, giving 1600x800.
        val scale = max(viewHeight / originalHeight, viewWidth / originalWidth)
        matrix.setScale(scale, scale)

        // Centers horizontally; with the numbers above, (400 - 1600) / 2 = -600, cropping equally
        // from each side. Vertically the image stays top-aligned.
        val postTranslateX: Float = (viewWidth - (originalWidth * scale)) / 2

        matrix.postTranslate(postTranslateX, 0F)

        backdropView.imageMatrix = matrix
    }

    /**
     * Create Fading effect between startGradient and endGradient by scrollY value
     */
    internal fun resetContentGradient(scrollY: Int) {
        val start = startGradient ?: return
        val end = endGradient ?: return

        val fullDelta = contentView.height.toFloat()
        // Fading completes after scrolling one content-view height. At height 1000 and scrollY 250
        // the fraction is 0.25; beyond 1000 it stays at 1.
        val fraction = (scrollY.toFloat() / fullDelta).coerceIn(0F, 1F)

        // Only the first two colors of each gradient are blended, so both styles need at least two
        // colors.
        val newGradientColors = intArrayOf(
            ColorUtils.blendARGB(
                start.colors[0],
                end.colors[0],
                fraction
            ),
            ColorUtils.blendARGB(
                start.colors[1],
                end.colors[1],
                fraction
            )
        )

        val currentGradientColors: GradientDrawable? =
            contentView.background as? GradientDrawable

        // Reuses the existing drawable to avoid allocating a new one on every scroll event.
        if (currentGradientColors != null) {
            currentGradientColors.colors = newGradientColors
        } else {
            contentView.background =
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, newGradientColors)
        }
    }

    private fun setup() {
        // Posted so the view has been laid out and its height is nonzero before the first fraction
        // is computed.
        scrollView?.post {
            scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                resetContentGradient(scrollY)
            }
            resetContentGradient(scrollY = scrollView.scrollY)
        }

        recyclerView?.post {
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // RecyclerView reports only deltas, so the absolute offset is recomputed on
                    // each callback.
                    val scrollY = recyclerView.computeVerticalScrollOffset()
                    resetContentGradient(scrollY)
                }
            }
            recyclerView.addOnScrollListener(listener)
            val scrollY = recyclerView.computeVerticalScrollOffset()
            resetContentGradient(scrollY)
        }

        backdropOverlay?.post {
            // The overlay does not scroll, so it shows the start gradient only.
            val scrollY = 0
            resetContentGradient(scrollY)
        }

        // Posted so the backdrop's drawable and the content view's size are available when the
        // matrix is computed.
        backdropView.post {
            backdropTint?.let(backdropView::setColorFilter)
            resetBackdropMatrix()
        }
    }

    fun setBackdropURL(url: String) {
        // The matrix depends on the bitmap size, so it is recomputed once the new image has
        // loaded.
        backdropView.setImageUrl(url) {
            resetBackdropMatrix()
        }
    }
}
