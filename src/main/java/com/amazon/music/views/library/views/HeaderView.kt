package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

/**
 * Header view with a label, a headline, three lines of text and two button rows.
 */
class HeaderView(context: Context, val styleSheet: StyleSheet): ConstraintLayout(context) {

    /**
     * A [TextView] on the top of the headline.
     */
    private val labelTextView: TextView by lazy { findViewById(R.id.label_text) as TextView }

    /**
     * A [TextView] in the middle.
     */
    private val headerTextView: TextView by lazy { findViewById(R.id.header_text) as TextView }

    /**
     * A [TextView] below the headline.
     */
    private val primaryTextView: TextView by lazy { findViewById(R.id.primary_text) as TextView }

    /**
     * A [TextView] below the primary text.
     */
    private val secondaryTextView: TextView by lazy { findViewById(R.id.secondary_text) as TextView }

    /**
     * A [TextView] below the secondary text.
     */
    private val tertiaryTextView: TextView by lazy { findViewById(R.id.Subtitle) as TextView }

    /**
     * A [LinearLayout] below the tertiary text.
     */
    private val buttonRowLayout1: LinearLayout by lazy { findViewById(R.id.button_row_1) as LinearLayout }

    /**
     * A [LinearLayout] below the first button layout.
     */
    private val buttonRowLayout2: LinearLayout by lazy { findViewById(R.id.button_row_2) as LinearLayout }

    /**
     * Smallest size the headline may auto-shrink to; the largest comes from the key passed to
     * setHeadline.
     */
    private val minHeaderFontStyleKey = FontStyleKey.HEADLINE_3

    /**
     * Default headline style when setHeadline gets a null key.
     */
    private val maxHeaderFontStyleKey = FontStyleKey.HEADLINE_2

    init {
        // Inflation must come before initViewStyling, since the lazy text views are looked up in
        // the inflated children on first access.
        inflate(context, R.layout.dmmviewlibrary_header_layout, this)
        initViewStyling()
    }

    /**
     * Replace the views of the given [LinearLayout] with the buttons and show it.
     */
    private fun addButtons(buttons: List<BaseButton>, buttonRowLayout1: LinearLayout) {
        // Clearing first makes each call replace the row rather than append to it, so calling it
        // twice with the same buttons does not duplicate them.
        buttonRowLayout1.removeAllViews()
        // A missing spacer in the style sheet falls back to zero, so buttons still get added with
        // no gap.
        val verticalPadding = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)?.toInt() ?: 0
        val horizontalPadding = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.toInt() ?: 0
        buttons.forEach { button ->
            setMargins(button as View, 0, verticalPadding, horizontalPadding, 0)
            buttonRowLayout1.addView(button)
        }
        // The row is shown even for an empty list, leaving a visible but empty layout.
        buttonRowLayout1.visibility = View.VISIBLE
    }

    /**
     * Initialize the styling of the view.
     */
    private fun initViewStyling() {
        // Styles missing from the sheet are skipped, leaving the fonts from the layout in place.
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.let {
            FontUtil.applyFontStyle(labelTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(primaryTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(secondaryTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.TERTIARY)?.let {
            FontUtil.applyFontStyle(tertiaryTextView, it)
        }
    }

    /**
     * Set margins for the given view.
     */
    private fun setMargins(
        view: View,
        left: Int?,
        top: Int?,
        right: Int?,
        bottom: Int?
    ) {
        // Setting margins also resets the view to wrap its content in both directions.
        LayoutParamUtils.setLayoutMargins(
            view,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
    }

    /**
     * Set padding for the given view.
     */
    private fun setPadding(
        view: View,
        left: Int?,
        top: Int?,
        right: Int?,
        bottom: Int?
    ) {
        // A null side is written as 0, so it clears any padding already on that side rather than
        // keeping it.
        view.setPadding(left ?: 0, top ?: 0, right ?: 0, bottom ?: 0)
    }

    /**
     * Add buttons for the first row.
     */
    fun addButtonRow1(buttons: List<BaseButton>) {
        addButtons(buttons, buttonRowLayout1)
    }

    /**
     * Add buttons for the second row.
     */
    fun addButtonRow2(buttons: List<BaseButton>) {
        addButtons(buttons, buttonRowLayout2)
    }

    /**
     * Set the headline padding with Pixel Units.
     */
    fun setHeaderTextPadding(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        setPadding(headerTextView, left, top, right, bottom)
    }

    /**
     * Set the headline text with a given [FontStyleKey] in the style sheet, defaulting to [maxHeaderFontStyleKey].
     */
    fun setHeadline(headline: String, fontStyleKey: FontStyleKey?) {
        headerTextView.text = headline
        // Empty text hides the view with GONE so the views below close the gap.
        headerTextView.visibility = if (TextUtils.isEmpty(headline)) View.GONE else View.VISIBLE
        // Styling is skipped for empty text, so a hidden headline keeps whatever style it had
        // before.
        if (!TextUtils.isEmpty(headline)) {
            val styleKey = fontStyleKey ?: maxHeaderFontStyleKey
            val fontStyle = styleSheet.getFontStyle(styleKey)
            if (fontStyle != null) {
                FontUtil.applyFontStyle(headerTextView, fontStyle)
                // Auto-size steps run from HEADLINE_3 up to the chosen key, so long headlines
                // shrink but never below HEADLINE_3.
                FontUtil.applyAutoSize(
                    headerTextView,
                    styleSheet.getTextSizeListInRange(minHeaderFontStyleKey, styleKey)
                )
            }
        }
    }

    /**
     * Set the label on the top with a given [FontStyleKey] name in the style sheet.
     */
    fun setLabel(label: String, fontStyleKey: FontStyleKey?) {
        labelTextView.text = label
        labelTextView.visibility = if (TextUtils.isEmpty(label)) View.GONE else View.VISIBLE
        // Update the view font style if fontStyleKey is provided
        if (fontStyleKey != null) {
            // A null key, or a key missing from the sheet, keeps the current label style.
            styleSheet.getFontStyle(fontStyleKey)?.let { FontUtil.applyFontStyle(labelTextView, it) }
        }
    }

    /**
     * Set the [labelTextView] padding with pixel units.
     */
    fun setLabelPadding(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        setPadding(labelTextView, left, top, right, bottom)
    }

    /**
     * Set the primary text under the headline.
     */
    fun setPrimaryText(primary: String) {
        primaryTextView.text = primary
        primaryTextView.visibility = if (TextUtils.isEmpty(primary)) View.GONE else View.VISIBLE
    }

    /**
     * Set the [primaryTextView] padding with pixel units.
     */
    fun setPrimaryTextPadding(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        setPadding(primaryTextView, left, top, right, bottom)
    }

    /**
     * Set the secondary text under the primary text.
     */
    fun setSecondaryText(secondary: String) {
        secondaryTextView.text = secondary
        secondaryTextView.visibility = if (TextUtils.isEmpty(secondary)) View.GONE else View.VISIBLE
    }

    /**
     * Set the [secondaryTextView]'s padding with pixel units.
     */
    fun setSecondaryTextPadding(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        setPadding(secondaryTextView, left, top, right, bottom)
    }

    /**
     * Set the tertiary text under all text views.
     */
    fun setTertiaryText(tertiary: String) {
        tertiaryTextView.text = tertiary
        tertiaryTextView.visibility = if (TextUtils.isEmpty(tertiary)) View.GONE else View.VISIBLE
    }
}
