/*
 * Paints a gradient behind content that follows scrolling, and fits a backdrop image over that
 * content. At construction, setup posts work to each view it was given, so the work runs after
 * layout. Scroll and recycler views get listeners that recompute the gradient from the scroll
 * offset, and an overlay gets one gradient at offset zero. The backdrop gets its tint and a matrix
 * that scales the image to cover the content. Both the gradient and the matrix take their size
 * from getContentView, which picks the scroll view first, then the recycler view, then the
 * overlay.
 */
package com.amazon.music.skyfire.ui.utils

import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.ktx.setImageUrl
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.ui.foundations.styles.GradientStyle
import kotlin.math.max

/**
 * The three nullable views decide which one is the content view. If either gradient is null, the
 * gradient is never painted, and if the tint is null, no color filter is set.
 */
class FadingBackdropHelper(private val backdropView: ImageView,
                               private val scrollView: NestedScrollView?, private val recyclerView: RecyclerView?,  private val backdropOverlay: View?,
                               private val startGradient: GradientStyle?,
                               private val endGradient: GradientStyle?,
                               @ColorInt private val backdropTint: Int?) {

    /**
     * This form takes only an overlay, so the gradient is painted once at offset zero and never
     * follows scrolling.
     */
    constructor(backdropView: ImageView, backdropOverlay: View, styleSheet: StyleSheet)
            : this(
        backdropView,
        null,
        null,
        backdropOverlay,
        styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_1),
        styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_2),
        styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_4)
    )

    constructor(backdropView: ImageView, scrollView: NestedScrollView, styleSheet: StyleSheet)
            : this(
        backdropView,
        scrollView,
        null,
        null,
        styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_1),
        styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_2),
        styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_4)
    )
    constructor(backdropView: ImageView, recyclerView: RecyclerView, styleSheet: StyleSheet)
            : this(
        backdropView,
        null,
        recyclerView,
        null,
        styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_1),
        styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_2),
        styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_4)
    )

    init {
        setup()
    }

    /**
     * Throws only when all three views are null, and only the primary constructor can pass that
     * combination.
     */
    private fun getContentView(): View {
        if (scrollView != null) {
            return scrollView
        }
        if (recyclerView != null) {
            return recyclerView
        }
        if (backdropOverlay != null) {
            return backdropOverlay
        }
        throw IllegalStateException("No content view provided")
    }

    // Scales the backdrop to cover the content view, centered horizontally and aligned to the top
    private fun resetBackdropMatrix() {
        val cardWidth = getContentView().width.toFloat()
        val cardHeight = getContentView().height.toFloat()
        // Does nothing until the backdrop holds a bitmap drawable; setBackdropURL calls this again
        // once its load callback runs.
        val bitmap = (backdropView.drawable as? BitmapDrawable)?.bitmap ?: return
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return
        }
        val matrix = Matrix()
        // Taking the larger ratio makes the image fill both dimensions. For example, a 1000x500
        // bitmap on a 400x800 card gives max(1.6, 0.4) = 1.6, so the image becomes 1600x800 and is
        // shifted by (400 - 1600) / 2 = -600 to center it.
        val scale = max(cardHeight / bitmapHeight, cardWidth / bitmapWidth)
        matrix.setScale(scale, scale)
        matrix.postTranslate((cardWidth - bitmapWidth * scale) / 2, 0f)
        backdropView.imageMatrix = matrix
    }


    @VisibleForTesting
    internal fun resetContentGradient(scrollY: Int) {
        val startGradient = startGradient ?: return
        val endGradient = endGradient ?: return
        // The offset becomes a fraction of the content height, clamped to 0..1. With a height of
        // 1000, scrollY 250 blends a quarter of the way toward the end colors, and any offset of
        // 1000 or more gives the end colors exactly.
        val progress = (scrollY.toFloat()/getContentView().height).coerceIn(0f, 1f)
        // Only the first two colors of each gradient are read and cast to Int, so each gradient
        // must have at least two color entries.
        val colors = intArrayOf(
            ColorUtils.blendARGB(
                startGradient.colors[0] as Int,
                endGradient.colors[0] as Int,
                progress
            ),
            ColorUtils.blendARGB(
                startGradient.colors[1] as Int,
                endGradient.colors[1] as Int,
                progress
            )
        )
        val gradientDrawable = getContentView().background
        // A GradientDrawable background is recolored in place; any other background is replaced by
        // a new top-to-bottom gradient.
        if (gradientDrawable is GradientDrawable) {
            gradientDrawable.colors = colors
        } else {
            getContentView().background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors
            )
        }
    }

    private fun setup() {
        // The first gradient waits until the view is laid out and has a height; after that, the
        // listener recomputes it on every scroll.
        scrollView?.post {
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                resetContentGradient(scrollY)
            })
            resetContentGradient(scrollView.scrollY)
        }

        recyclerView?.post {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // onScrolled only reports deltas, so the absolute offset is read from the
                    // recycler view.
                    resetContentGradient(recyclerView.computeVerticalScrollOffset())
                }
            })
            resetContentGradient(recyclerView.computeVerticalScrollOffset())
        }

        backdropOverlay?.post {
            resetContentGradient(0)
        }

        backdropView.post {
            backdropTint?.let { backdropView.setColorFilter(it) }
            resetBackdropMatrix()
        }
    }

    /**
     * Passes resetBackdropMatrix as the load callback so the matrix is refit to the size of the
     * new bitmap.
     */
    fun setBackdropURL(url: String) {
        backdropView.setImageUrl(url) {
            resetBackdropMatrix()
        }
    }
}
