/*
 * Lays out a dismissable message ribbon from the bauhaus_ribbon layout: a text area, a dismiss
 * button and a navigation button, each found lazily by id after inflation. initViewStyling stores
 * the style sheet, sizes and styles both buttons from the current icon resources, paints a plain
 * rectangular background and makes the ribbon visible. The remaining setters swap icons, text,
 * alignment, listeners or font style on those child views. setRoundedBackground reads the stored
 * style sheet, so it must run after initViewStyling, and it moves the background from the ribbon
 * onto the text area's parent.
 */
package com.amazon.mp3.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

/**
 * A view that embeds two buttons.
 */
class BauhausRibbon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The text area's parent must be a ConstraintLayout in the inflated layout, otherwise this
     * cast throws on first use.
     */
    private val backgroundView by lazy { ribbonMessageView.parent as ConstraintLayout }
    private val ribbonMessageView by lazy { findViewById<TextView>(R.id.ribbon_text_area) }
    private val ribbonDismissButton by lazy { findViewById<BaseButton>(R.id.ribbon_dismiss) }
    val ribbonNavigationButton by lazy { findViewById<BaseButton>(R.id.ribbon_navigation_icon) }
    /**
     * Icon resources read by initViewStyling; the icon setters overwrite them, so a later
     * initViewStyling keeps the chosen icons, while passing null to a setter leaves the old value
     * here.
     */
    private var dismissIconResource = R.drawable.ic_action_cancel2
    private var navigationIconResource = R.drawable.ic_chevron_right

    /**
     * Set only by initViewStyling; setRoundedBackground reads it and throws
     * UninitializedPropertyAccessException if styling has not run yet.
     */
    private lateinit var styleSheet: StyleSheet

    /**
     * Inflation must finish before any lazy view property is read, since each one resolves through
     * findViewById on this inflated layout.
     */
    init {
        inflate(context, R.layout.bauhaus_ribbon, this)
    }

    /**
     * ConstraintLayout applies goneEndMargin only while the view the text's end is constrained to
     * is GONE, so a hidden end neighbour still leaves a small spacer gap.
     */
    private fun updateMarginEnd() {
        val params = ribbonMessageView.layoutParams as LayoutParams
        params.goneEndMargin =
            resources.getDimension(R.dimen.bauhaus_spacer_small).toInt()
        ribbonMessageView.layoutParams = params
    }

    /**
     * Initialize view from the style sheet to style the components in the ribbon
     *
     * @param styleSheet style sheet providing icons, fonts and colors
     */
    fun initViewStyling(styleSheet: StyleSheet) {
        this.styleSheet = styleSheet
        val smallIconSize = styleSheet.getIconSize(IconSizeKey.SMALL)
        val commonIconStyle = styleSheet.getIconStyle(IconStyleKey.PRIMARY)

        // When either the size or the style is missing, nothing is styled and the ribbon's
        // visibility stays as it was.
        if (smallIconSize != null && commonIconStyle != null) {
            // A null context or drawable skips styling this button without stopping the rest of
            // the styling.
            context?.resources?.getDrawable(dismissIconResource)?.let {
                BaseButton.StyleBuilder()
                    .withSize(smallIconSize)
                    .withStyle(commonIconStyle)
                    .withIcon(it)
                    .applyStyle(ribbonDismissButton)
            }

            context?.resources?.getDrawable(navigationIconResource)?.let {
                BaseButton.StyleBuilder()
                    .withSize(smallIconSize)
                    .withStyle(commonIconStyle)
                    .withIcon(it)
                    .applyStyle(ribbonNavigationButton)
            }

            val ribbonBackground = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Without a secondary color, no fill color is set on the rectangle.
                styleSheet.getColor(ColorKey.COLOR_SECONDARY)?.let { setColor(it) }
            }

            styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
                FontUtil.applyFontStyle(ribbonMessageView, it)
            }

            styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let {
                ribbonMessageView.setTextColor(it)
            }

            // Replaces the ribbon's own background; setRoundedBackground later clears it again.
            background = ribbonBackground
            visibility = View.VISIBLE
        }
    }

    fun setDismissButtonClickListener(onClickListener: OnClickListener?) {
        ribbonDismissButton.setOnClickListener(onClickListener)
    }

    fun setNavigationButtonClickListener(onClickListener: OnClickListener?) {
        ribbonNavigationButton.setOnClickListener(onClickListener)
    }

    fun setRibbonClickListener(onClickListener: OnClickListener?) {
        ribbonMessageView.setOnClickListener(onClickListener)
    }

    fun setRibbonDismissIcon(@DrawableRes iconResource: Int?) {
        // Hiding clears the icon but keeps dismissIconResource unchanged.
        if (iconResource == null) {
            ribbonDismissButton.setVisibility(GONE)
            ribbonDismissButton.setIcon(null)
        } else {
            dismissIconResource = iconResource
            ribbonDismissButton.apply {
                setIcon(ContextCompat.getDrawable(context, dismissIconResource))
                visibility = VISIBLE
            }
        }
    }

    fun setRibbonNavigationIcon(@DrawableRes iconResource: Int?) {
        if (iconResource == null) {
            ribbonNavigationButton.setVisibility(GONE)
            ribbonNavigationButton.setIcon(null)

            // Only the navigation side adjusts the text margin; hiding the dismiss button does
            // not.
            updateMarginEnd()
        } else {
            navigationIconResource = iconResource
            ribbonNavigationButton.apply {
                setIcon(ContextCompat.getDrawable(context, navigationIconResource))
                visibility = VISIBLE
            }
        }
    }

    fun setRibbonText(resourceID: Int) {
        ribbonMessageView.text = context.getString(resourceID)
    }

    fun setRibbonText(text: String) {
        ribbonMessageView.text = text
    }

    fun setRibbonTextAlignment(textAlignment: Int) {
        ribbonMessageView.textAlignment = textAlignment
    }

    /**
     * Uses the passed sheet, not the stored one, and does not replace the stored sheet.
     */
    fun setRibbonTextStyle(styleSheet: StyleSheet, fontStyleKey: FontStyleKey) {

        styleSheet.getFontStyle(fontStyleKey)?.let {
            FontUtil.applyFontStyle(ribbonMessageView, it)
        }

        styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let {
            ribbonMessageView.setTextColor(it)
        }
    }

    fun setRoundedBackground() {
        val innerBackground = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.now_playing_prime_upsell_banner_border_radius)
            styleSheet.getColor(ColorKey.COLOR_SECONDARY)?.let { setColor(it) }
        }

        // Layers draw in array order, so the ribbon_background drawable sits over the colored
        // rounded fill; if that drawable cannot be loaded, no background changes at all.
        ContextCompat.getDrawable(context, R.drawable.ribbon_background)?.let {
            val newBackground = LayerDrawable(arrayOf(innerBackground, it))
            // Clearing the ribbon's own background keeps the square rectangle set by
            // initViewStyling from showing alongside the rounded layers placed on the parent.
            background = null
            backgroundView.background = newBackground
        }
    }
}
