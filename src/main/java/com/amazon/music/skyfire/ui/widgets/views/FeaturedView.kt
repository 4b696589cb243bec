/*
 * A base view for featured content, where each subclass supplies the barker image. setImage shows
 * a bitmap in barker and then restyles it for the current width screen size key. The styling sets
 * the width to span that key's column count, plus the matching aspect ratio, an outline, center
 * cropping and a medium corner radius. Subclasses must assign barker in their init before setImage
 * is called.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.columnWidth
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.ui.foundations.styles.ImageSize
import com.amazon.ui.foundations.styles.ImageStyle
import com.amazon.ui.foundations.styles.OutlineStyle
import com.amazon.ui.foundations.views.BaseImage

abstract class FeaturedView(context: Context, val styleSheet: StyleSheet) : ConstraintLayout(context) {
    abstract val barker: BaseImage

    private fun getBannerWidth(screenSize: ScreenSizeKey): Int {
        val cntx = context ?: return 0

        // With no context or grid size, the width is 0.
        val gs = styleSheet.getGridSize(cntx) ?: return 0

        val columnCount = screenSize.toColumnCount()

        val columnWidth = styleSheet.columnWidth(cntx)

        // Column widths plus the gaps between columns. For example, 12 columns of 20 with a column
        // space of 8 give 12*20 + 8*11 = 328.
        return (columnWidth * columnCount) + (gs.columnSpace * (columnCount - 1))
    }

    protected open fun ScreenSizeKey.toColumnCount(): Int {
        return when {
            // The largest keys are checked first. XLARGE3 and above use 8 columns, XLARGE2 uses
            // 10, and every smaller key uses 12.
            this >= ScreenSizeKey.XLARGE3 -> 8
            this >= ScreenSizeKey.XLARGE2 -> 10
            else -> 12
        }
    }

    protected open fun screenSizeToAspectRatio(screenSize: ScreenSizeKey): Float {
        // LARGE and above use a 4:1 ratio, and smaller keys use 16:9.
        return if (screenSize >= ScreenSizeKey.LARGE)
            4.0f
        else
            16f / 9f
    }

    private fun resetBarkerProperties() {
        val screenSizeKey = styleSheet.getWidthScreenSizeKey(context)
        val imageWidth = getBannerWidth(screenSizeKey)

        val ratio = screenSizeToAspectRatio(screenSizeKey)
        val color2 = ContextCompat.getColor(context, R.color.primary_glass_2)

        barker.scalingFactor = ratio
        barker.imageStyle = ImageStyle(-1, OutlineStyle(color2, 1))
        barker.imageSize = ImageSize(imageWidth)
        barker.image.scaleType = ImageView.ScaleType.CENTER_CROP

        styleSheet.getCornerSize(CornerSizeKey.MEDIUM)?.let {
            barker.applyCornerRadius(it.toInt())
        }
    }

    fun setImage(bitmap: Bitmap) {
        barker.setImage(BitmapDrawable(barker.context.resources, bitmap))
        barker.visibility = View.VISIBLE
        barker.image.visibility = View.VISIBLE
        // Styling is recomputed on every call, so it follows the screen size key current at that
        // moment.
        resetBarkerProperties()
    }
}
