package com.amazon.music.views.library.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.GridStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.styles.GridStyle
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.utils.SpannableUtil
import com.amazon.ui.foundations.views.BaseButton

/**
 * Implementation of a button used to help navigating the screen.
 */
class LinkNavigator constructor(
    context: Context,
    val styleSheet: StyleSheet
) : ConstraintLayout(context) {

    /**
     * Resolved on first access, after init has inflated the layout that holds it.
     */
    private val newBadgeView: BaseButton by lazy { findViewById<BaseButton>(R.id.nav_new_badge) }
    private var textView: TextView? = null
    private var iconImageview: BaseButton? = null
    private var gridStyle: GridStyle? = null
    private var iconButtonBuilder: BaseButton.StyleBuilder? = null

    @SuppressLint("InflateParams")
    private fun initView(context: Context) {
        // Runs from init, so the class's property initializers have already run and styleSheet is
        // set.
        setId(R.id.nav_button)
        inflate(context, R.layout.dmmviewlibrary_nav_button_layout, this)
        textView = findViewById<View>(R.id.nav_button_text) as TextView
        iconImageview = findViewById<View>(R.id.nav_button_icon) as BaseButton
        gridStyle = styleSheet.getGridStyle(GridStyleKey.LIST_ITEM_GRID, context)
        iconButtonBuilder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)
        initViewLayout()
    }

    private fun getDefaultBackgroundDrawable(): Drawable {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources.getDrawable(R.drawable.navigation_button_background, null)
        } else {
            resources.getDrawable(R.drawable.navigation_button_background)
        }
    }

    private fun initViewLayout() {
        val buttonHeight = styleSheet.mediumListItemHeight
        // MATCH_PARENT width with the style sheet's medium list item height and all four margins
        // set to zero.
        LayoutParamUtils.setLayoutMargins(this, ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight, null, 0, 0, 0, 0)
        // A tap on the icon is sent on as a click on the whole navigator.
        iconImageview?.setOnClickListener { performClick() }
    }

    private fun setIconEnabled(enable: Boolean) {
        iconImageview?.isEnabled = enable
    }

    /**
     * Set the given bitmap as the background image of the Button, layered over the default background.
     * @param bitmap
     */
    fun setButtonBackground(bitmap: Bitmap) {
        val coverArtDrawable: Drawable = BitmapDrawable(resources, bitmap)
        val gradientDrawable = getDefaultBackgroundDrawable()
        // LayerDrawable draws in array order, so the cover art at index 1 is painted over the
        // default background at index 0.
        val drawables = arrayOfNulls<Drawable>(2)
        drawables[0] = gradientDrawable
        drawables[1] = coverArtDrawable
        background = LayerDrawable(drawables)
    }

    /**
     * Set Navigation Button into the enable or disable state
     *
     * @param isEnabled
     */
    override fun setEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            textView?.alpha = 1.0f
        } else {
            // If the style sheet has no GLASS_3 alpha, the text keeps its current alpha.
            val alphaValue = styleSheet.getAlpha(AlphaKey.GLASS_3)
            if (alphaValue != null) {
                textView?.alpha = alphaValue
            }
        }
        // Only clickability, text alpha and the icon's enabled state change here.
        isClickable = isEnabled
        setIconEnabled(isEnabled)
    }

    /**
     * Set the height
     *
     * @param height
     */
    fun setHeight(height: Int) {
        // The null margins are passed through to LayoutParamUtils while the height is replaced.
        LayoutParamUtils.setLayoutMargins(this, ViewGroup.LayoutParams.MATCH_PARENT, height, null, null, null, null, null)
    }

    /**
     * Set button state to be active or not active
     *
     * @param isActive boolean flag to specify whether the button should be active or not
     */
    fun setIconState(isActive: Boolean) {
        iconImageview?.setActive(isActive)
    }

    /**
     * Set the drawable for Navigation Button's icon
     *
     * @param iconDrawable
     * @param activeIconDrawable the optional drawable used for the active state
     */
    fun setIconType(iconDrawable: Drawable, activeIconDrawable: Drawable?) {
        val baseButton = iconImageview
        val builder = iconButtonBuilder
        // Returns with nothing changed if the icon view or its builder is missing.
        if (baseButton == null || builder == null) {
            return
        }

        // The builder is kept across calls, so an active icon and style set on an earlier call
        // stay on it unless replaced.
        builder.withIcon(iconDrawable)
        if (activeIconDrawable != null) {
            val activeStyle = styleSheet.getIconStyle(IconStyleKey.ACCENT)
            // The active icon is set only when an ACCENT icon style exists; otherwise the icon is
            // applied without an active state.
            if (activeStyle != null) {
                builder.withActiveIcon(activeIconDrawable)
                builder.withActiveStyle(activeStyle)
            }
        }
        builder.applyStyle(baseButton)
    }

    /**
     * Set the visibility to the icon for Navigation Button
     *
     * @param show  boolean flag to specify whether the icon should be visible or not
     */
    fun setIconVisibility(show: Boolean) {
        if (show) {
            iconImageview!!.visibility = View.VISIBLE
        } else {
            iconImageview!!.visibility = View.GONE
        }
    }

    fun setNewBadgeVisibility(shouldShowNewBadge: Boolean) {
        val newBadge = newBadgeView
        if (shouldShowNewBadge) {
            // Text and style are applied only when the style sheet has this tag builder; the badge
            // is shown either way.
            styleSheet.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.GLASS_SECONDARY)?.let {
                val badgeText = newBadge.context.resources.getString(R.string.podcast_new_badge)
                it.withText(badgeText)
                it.applyStyle(newBadge)
            }
        }
        newBadge.visibility = if (shouldShowNewBadge) View.VISIBLE else View.GONE
    }

    /**
     * Set the title text of this button.
     * @param text
     * @param deemphasizedText If this string is not blank, the text is shown with emphasis styling based on it.
     */
    fun setText(text: String, deemphasizedText: String?) {
        textView!!.text = text
        // Text that is only whitespace counts as blank, so the plain text stays.
        if (deemphasizedText != null && deemphasizedText.trim().isNotEmpty()) {
            textView!!.text = SpannableUtil.getSpannableWithEmphasis(text, deemphasizedText)
        }
        // The content description uses the plain text even when emphasis styling is shown.
        val phrase = text
        contentDescription = context.getString(R.string.content_description_button_suffix, phrase)
    }

    /**
     * Basic constructor
     * @param context
     */
    init {
        initView(context)
    }
}
