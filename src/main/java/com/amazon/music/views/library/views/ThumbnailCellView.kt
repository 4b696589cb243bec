package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class ThumbnailCellView(
    context: Context,
    val styleSheet: StyleSheet?
): BaseButton(context) {

    private lateinit var cellView: BaseButton

    private val backgroundColor = styleSheet?.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_4)

    init {
        // Apply Style and background
        initStyle()

        // Style Button
        id = R.id.thumbnail_button
        // Fixed cell height from resources; combined with maxLines of two and end ellipsis, long
        // titles get truncated rather than growing the cell.
        button.height = resources.getDimension(R.dimen.thumbnail_cell_height).toInt()
        button.maxLines = 2
        button.ellipsize = TextUtils.TruncateAt.END
        button.visibility = View.VISIBLE
        // Requires a non-null styleSheet: a null one throws here even though initStyle tolerated
        // it. Auto-size picks text sizes between LABEL and HEADLINE_4.
        FontUtil.applyAutoSize(button,
            styleSheet!!.getTextSizeListInRange(FontStyleKey.LABEL, FontStyleKey.HEADLINE_4)
        )
        // cellView is only ever this view; it is assigned last so the posted block in
        // setBackgroundImage finds it set.
        cellView = this
    }

    private fun initMargins(){
        LayoutParamUtils.setLayoutMargins(
            this,
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    private fun initStyle() {
        // Full width alloted for text
        initMargins()

        // Render as Large button, and full width for the text
        styleSheet
            ?.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.GLASS)
            ?.withWidth(LayoutParams.MATCH_PARENT)
            ?.applyStyle(this)


        // Apply Corner radius
        styleSheet?.getCornerSize(CornerSizeKey.MEDIUM)?.let { cornerSize ->
            setCornerRadius(cornerSize)
            // The outline rounds to the styleSheet corner size so clipToOutline in
            // setBackgroundImage clips the bitmap to the same corners.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    view?.let { view ->
                        outline?.setRoundRect(0, 0, view.width, view.height, cornerSize.toFloat())
                    }
                }
            }
        }

        // Show translucent background color
        backgroundColor?.let {
            button.setBackgroundColor(it)
        }

        styleSheet?.getFontStyle(FontStyleKey.HEADLINE_4)?.let { fontStyle ->
            FontUtil.applyFontStyle(button, fontStyle)
        }


    }

    fun setBackgroundImage(bitmap: Bitmap) {

            // Posted so it runs after layout; before that width and height are zero and the crop
            // would be sized wrong.
            this.post {
            // Without a known size, the scaling would be off by some magnitude
            if(cellView.width > 0 && cellView.height>0){
                // Crop and and scale the bitmap to the button's dimension
                val bitmapCroppedScaled = BitmapEffectUtils.getWidthScaledBitmapWithHorizontalCrop(
                    bitmap,
                    cellView.width,
                    cellView.height
                )

                // Show translucent background color over the image
                backgroundColor?.let {
                    // Apply color overlay for the opacity
                    val coloredBitmap = BitmapEffectUtils.getColorOverlayBitmap(
                        bitmapCroppedScaled, it)
                    // When backgroundColor is null the bitmap is never applied, so the image only
                    // shows with a translucent overlay.
                    cellView.background = null
                    cellView.background = BitmapDrawable(resources, coloredBitmap)

                    // Clip the background to the rounded outline
                    cellView.clipToOutline = true

                }
            }
        }
    }


    fun setTitle(title: String) {
        text = title

        // If the title only has one word, and it's really long,
        // it wraps to 2 lines reducing fontsize.
        // If a one-word title fits in one line, this fixes it.
        button.maxLines = if(title.contains(' ')||title.contains('-')) 2 else 1
    }
    
    /**
     * Width replaces the MATCH_PARENT set in initMargins; height stays WRAP_CONTENT.
     */
    fun updateWidth(width: Int) {
       LayoutParamUtils.setLayoutMargins(
           this,
           width,
           LayoutParams.WRAP_CONTENT
       )

    }
}
