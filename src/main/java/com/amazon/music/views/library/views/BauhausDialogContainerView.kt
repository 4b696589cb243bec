/*
 * A dialog frame that inflates its layout and exposes setters for title, icon, message, custom
 * content, a close action and two buttons. Construction inflates the layout, gives both buttons a
 * minimum width, sizes the dialog from the style sheet's screen size keys, applies fonts, margins
 * and button and icon styles, and then sets a translucent background. After that, the setters show
 * or hide each part depending on whether its input is null or empty. The two button setters read
 * each other's visibility, so the secondary button ends with a small right margin whenever both
 * buttons are shown, in either call order.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class BauhausDialogContainerView(context: Context, private val styleSheet: StyleSheet) : FrameLayout(context) {

    /**
     * Each child view is found lazily by id, so it resolves only after the layout has been
     * inflated in init; reading one earlier would not find the view.
     */
    private val dialogContainer: LinearLayout by lazy { findViewById(R.id.dialog_container) }
    private val closeButton: BaseButton by lazy { findViewById(R.id.close_button) }

    private val titleContainer: LinearLayout by lazy { findViewById(R.id.title_container) }
    private val titleView: TextView by lazy { findViewById(R.id.title) }
    private val iconView: BaseButton by lazy { findViewById(R.id.icon) }

    private val messageView: TextView by lazy { findViewById(R.id.message) }

    private val contentContainer: FrameLayout by lazy { findViewById(R.id.content_container) }

    private val bottomButtonContainer: LinearLayout by lazy { findViewById(R.id.bottom_button_container) }
    private val primaryButton: BaseButton by lazy { findViewById(R.id.button1) }
    private val secondaryButton: BaseButton by lazy { findViewById(R.id.secondary_button) }

    /**
     * These pixel sizes are declared above init, so they are already initialized when init reads
     * them.
     */
    private val smallWidth = resources.getDimensionPixelSize(R.dimen.dialog_small_width)
    private val mediumWidth = resources.getDimensionPixelSize(R.dimen.dialog_medium_width)
    private val largeWidth = resources.getDimensionPixelSize(R.dimen.dialog_large_width)
    private val minButtonWidth = resources.getDimensionPixelSize(R.dimen.spacer_96)

    init {
        LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_dialog_container_layout, this)

        // Both buttons get the same minimum width regardless of how short their labels are.
        primaryButton.button.minWidth = minButtonWidth
        secondaryButton.button.minWidth = minButtonWidth

        setDialogWidth()
        initStyleSheet()

        initBackground()
    }

    // Picks the smaller of the height and width screen size keys
    private fun getScreenSizeKey(styleSheet: StyleSheet): ScreenSizeKey {
        // When the two keys compare equal, the width key is returned.
        val heightScreenSizeKey = styleSheet.heightScreenSizeKey
        val widthScreenSizeKey = styleSheet.getWidthScreenSizeKey()

        return if (heightScreenSizeKey >= widthScreenSizeKey)
            widthScreenSizeKey
        else
            heightScreenSizeKey
    }

    private fun initBackground() {
        var color = styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_6)
        // A missing color falls back to 0, which is a fully transparent ARGB value.
        setBackgroundColor(color ?: 0)

        // Keeps the content area transparent so that views added through setContent draw without a
        // fill behind them.
        contentContainer.setBackgroundColor(0)
    }

    private fun initStyleSheet() {
        // Initialize styles for title views inside title container
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.apply {
            FontUtil.applyFontStyle(titleView, this)
        }
        setMargins(titleContainer, styleSheet, topMarginSpacerKey = SpacerKey.BASE)

        // styles for the message view
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.apply {
            FontUtil.applyFontStyle(messageView, this)
        }
        setMargins(messageView, styleSheet, topMarginSpacerKey = SpacerKey.BASE)

        // other paddings belong to layout param of the views
        setMargins(contentContainer, styleSheet, topMarginSpacerKey = SpacerKey.BASE)
        setMargins(bottomButtonContainer, styleSheet, topMarginSpacerKey = SpacerKey.LARGE)

        // style for buttons
        styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)?.apply { this.applyStyle(primaryButton) }
        styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.OUTLINE)?.apply { this.applyStyle(secondaryButton) }

        // overwrite default close view from stylesheet
        AppCompatResources.getDrawable(context, R.drawable.ic_action_cancel)?.apply {
            // The close button is restyled only when both the drawable and the icon builder are
            // available; otherwise it keeps the look defined in the layout.
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)?.withIcon(this)?.applyStyle(closeButton)
        }
    }

    private fun setDialogWidth() {
        var dialogMinWidth: Int
        val screenSizeKey = getScreenSizeKey(styleSheet)
        // XSMALL maps to the small width, SMALL to the medium width, and every other key to the
        // large width. For example, if both the height and width keys are SMALL, the dialog gets
        // the medium width.
        dialogMinWidth = when (screenSizeKey) {
            ScreenSizeKey.XSMALL -> smallWidth
            ScreenSizeKey.SMALL -> mediumWidth
            else -> largeWidth
        }
        LayoutParamUtils.setLayoutMargins(dialogContainer, dialogMinWidth, LayoutParams.WRAP_CONTENT, false)
    }

    /**
     * Replaces all four margins at once. Top and right come from the spacer keys, falling back to
     * 0 when a key or its pixel value is null, while left and bottom are always 0. Calling this
     * with only a right key therefore clears any top margin. The view's layout params must be
     * MarginLayoutParams or the cast throws.
     */
    private fun setMargins(view: View, styleSheet: StyleSheet, rightMarginSpacerKey: SpacerKey? = null, topMarginSpacerKey: SpacerKey? = null) {
        val topMargin = topMarginSpacerKey?.let {
            styleSheet.getSpacerInPixels(it)
        } ?: 0

        val rightMargin = rightMarginSpacerKey?.let {
            styleSheet.getSpacerInPixels(it)
        } ?: 0

        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, topMargin, rightMargin, 0)
            // Start and end are set as well, so that the relative margins agree with the left and
            // right values just written.
            marginStart = 0
            marginEnd = rightMargin
        }
        view.requestLayout()
    }

    fun setContent(content: View?) {
        // A null content view leaves the current content in place, while a non-null one replaces
        // whatever was there.
        if (content != null) {
            contentContainer.removeAllViews()
            contentContainer.addView(content)
        }
    }

    fun setIcon(icon: Drawable?) {
        icon?.let {
            iconView.setIcon(it)
            // The icon reuses a button view, so clicks are disabled to keep it purely decorative.
            iconView.button.isClickable = false
            iconView.visibility = View.VISIBLE
        } ?: run {
            iconView.visibility = View.GONE
        }
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
        // Both null and empty messages hide the view.
        messageView.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
    }

    fun setOnCloseButtonClickListener(listener: View.OnClickListener?) {
        closeButton.setOnClickListener(listener)
        // A null listener makes the button INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        closeButton.visibility = if (listener != null) View.VISIBLE else View.INVISIBLE
    }

    fun setPrimaryButton(text: CharSequence?, onClickListener: View.OnClickListener) {
        primaryButton.setText(text?.toString() ?: "")
        primaryButton.setOnClickListener(onClickListener)
        primaryButton.visibility = View.VISIBLE
        // If the secondary button was shown first, it now needs the spacing between the two
        // buttons.
        if (secondaryButton.visibility == View.VISIBLE) {
            setMargins(secondaryButton, styleSheet, rightMarginSpacerKey = SpacerKey.SMALL)
        }
    }

    fun setSecondaryButton(text: CharSequence?, onClickListener: View.OnClickListener) {
        secondaryButton.setText(text?.toString() ?: "")
        secondaryButton.setOnClickListener(onClickListener)
        secondaryButton.visibility = View.VISIBLE
        if (primaryButton.visibility == View.VISIBLE) {
            setMargins(secondaryButton, styleSheet, rightMarginSpacerKey = SpacerKey.SMALL)
        } else {
            // With no primary button shown, the secondary button's margins are reset to zero.
            setMargins(secondaryButton, styleSheet)
        }
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
        titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
    }
}
