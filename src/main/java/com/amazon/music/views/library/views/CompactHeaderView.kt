/*
 * Builds a compact header from an inflated layout with an image, a label and a primary text, and
 * styles the two texts from the style sheet while it is constructed. Callers then set text and
 * backgrounds through the setters, and may call initViewMargins to apply spacing taken from the
 * style sheet's spacer sizes.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseImage

class CompactHeaderView(context: Context, val styleSheet: StyleSheet) : ConstraintLayout(context) {
    /**
     * Child views are looked up lazily on first use, which works only after the init block has
     * inflated the layout into this view.
     */
    private val baseImage: BaseImage by lazy { findViewById(R.id.image) }
    private val label: TextView by lazy { findViewById(R.id.label_text) }
    private val primaryText: TextView by lazy { findViewById(R.id.primary_text) }
    /**
     * Spacer sizes are read once at construction and reused by initViewMargins.
     */
    private val baseSpace = styleSheet.getSpacerInPixels(SpacerKey.BASE)
    private val mediumSpace = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)

    init {
        inflate(context, R.layout.dmmviewlibrary_compact_header, this)
        // setStyle must follow inflation, because it touches the lazy text views and their lookups
        // would find nothing earlier.
        setStyle()
    }

    private fun setStyle() {
        // A missing font style leaves the text with the font its layout defines.
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.let {
            FontUtil.applyFontStyle(primaryText, it)
        }
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.let {
            FontUtil.applyFontStyle(label, it)
        }
    }

    fun getImage(): BaseImage {
        return baseImage
    }

    /**
     * Not called from init, so margins stay as the layout defines them until a caller invokes
     * this.
     */
    fun initViewMargins() {
        // Width/height: 0 = match constraints, -2 = wrap content
        LayoutParamUtils.setLayoutMargins(primaryText, 0, -2, false, baseSpace, 0, mediumSpace, 0)
        LayoutParamUtils.setLayoutMargins(baseImage, -2, -2, false, mediumSpace, baseSpace, 0, baseSpace)
    }

    fun setHeaderBackground(background: Drawable) {
        setBackground(background)
    }

    fun setHeaderBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    fun setLabel(text: String?) {
        label.text = text
    }

    fun setPrimaryText(text: String?) {
        primaryText.text = text
    }
}
