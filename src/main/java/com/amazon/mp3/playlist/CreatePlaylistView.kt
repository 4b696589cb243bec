/*
 * Builds the create-playlist dialog body by inflating a layout into a vertical LinearLayout and
 * styling its title, label, name field and save button from the given StyleSheet. When the
 * public-playlist capability is on, it also styles a toggle with two text lines. Child views are
 * looked up lazily by id, so they are usable only after the constructor has inflated the layout.
 * Callers fill in text and click handling through setter pairs that take either a string resource
 * id or a string, and read the entered name and toggle state through editText and
 * publicToggleSwitch.
 */
package com.amazon.mp3.playlist

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.annotation.StringRes

import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.ColorUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.utils.applyFontStyle
import com.amazon.ui.foundations.views.BaseButton

class CreatePlaylistView(context: Context, styleSheet: StyleSheet) : LinearLayout(context) {
    /**
     * Each lazy lookup runs findViewById once, on first access, and caches the result; reading one
     * before inflation in init would fail because the id is not yet in the hierarchy.
     */
    private val labelView: TextView by lazy<TextView> { findViewById(R.id.label) }
    private val titleView: TextView by lazy<TextView> { findViewById(androidx.media.R.id.title) }
    private val positiveButton: BaseButton by lazy { findViewById(R.id.positive_button) }
    val editText: EditText by lazy { findViewById(R.id.edit_text) }
    private val publicTogglePrimaryText: TextView by lazy { findViewById(R.id.public_toggle_primary) }
    private val publicToggleSecondaryText: TextView by lazy { findViewById(R.id.public_toggle_secondary) }
    val publicToggleSwitch: ToggleButton by lazy { findViewById(R.id.public_toggle) }

    /**
     * Save button width in dp, applied only when the public toggle is shown.
     */
    private val saveButtonWidth = 135

    init {
        orientation = LinearLayout.VERTICAL
        // Inflation must come before initStyleSheet, because styling reads the lazy views and they
        // must already be children of this layout.
        LayoutInflater.from(context).inflate(R.layout.create_playlist_dialog_layout, this)
        initStyleSheet(styleSheet);
    }

    private fun initEditText(styleSheet: StyleSheet) {
        // Any style value may be missing from the sheet; a null result leaves the inflated default
        // on the view.
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            editText.applyFontStyle(it)
        }
        styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)?.let {
            editText.setHintTextColor(it)
        }
        setEditTextUnderlineColors(styleSheet)
        editText.requestFocus()
    }

    private fun initStyleSheet(styleSheet: StyleSheet) {
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.let {
            titleView.applyFontStyle(it)
        }
        styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)?.let {
            it.applyStyle(positiveButton)
        }
        // The label keeps the LABEL font style but takes the primary colour, or white if the sheet
        // has none.
        val color: Int = styleSheet.getColor(ColorKey.COLOR_PRIMARY) ?: Color.WHITE
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.let {
            labelView.applyFontStyle(it.copy(color = color))
        }
        styleSheet.getSpacerInPixels(SpacerKey.BASE)?.let { spacerInPixels ->
            LayoutParamUtils.setLayoutMargins(
                titleView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false,
                top = spacerInPixels,
                bottom = spacerInPixels
            )
        }
        styleSheet.getSpacerInPixels(SpacerKey.HUGE)?.let { spacerInPixels ->
            LayoutParamUtils.setLayoutMargins(
                positiveButton,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false,
                top = spacerInPixels
            )
        }

        // With the toggle enabled, its texts get fonts and spacing and the save button gets a
        // fixed width. Otherwise all three toggle views are set to GONE, so they take no space.
        if (AmazonApplication.getCapabilities().isPlaylistCreationPublicToggleEnabled) {
            styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
                publicTogglePrimaryText.applyFontStyle(it)
                publicTogglePrimaryText.setTypeface(null, Typeface.BOLD)
            }
            styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
                publicToggleSecondaryText.applyFontStyle(it)
            }
            styleSheet.getSpacerInPixels(SpacerKey.MINI)?.let { spacerInPixels ->
                LayoutParamUtils.setLayoutMargins(
                    publicToggleSecondaryText,
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    false,
                    top = spacerInPixels
                )
            }
            styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.let { spacerInPixels ->
                LayoutParamUtils.setLayoutMargins(
                    publicTogglePrimaryText,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    false,
                    top = spacerInPixels
                )
            }
            // Convert the save button width from dp to pixels
            val scale = context.resources.displayMetrics.density
            // dp-to-pixel rounding: at density 2.0 this is 135 × 2 + 0.5 = 270.5, truncated to 270
            // px; at density 1.5 it is 202.5 + 0.5 = 203 px.
            val buttonWidthInPixels = (saveButtonWidth * scale + 0.5f).toInt()
            // Passes the fixed pixel width in place of the MATCH_PARENT width given to the button
            // above.
            LayoutParamUtils.setLayoutMargins(positiveButton, buttonWidthInPixels, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        } else {
            publicTogglePrimaryText.visibility = View.GONE
            publicToggleSecondaryText.visibility = View.GONE
            publicToggleSwitch.visibility = View.GONE
        }

        // The edit field is styled last and asks for focus, so the name field is focused once the
        // body is built.
        initEditText(styleSheet)
    }

    private fun setEditTextUnderlineColors(styleSheet: StyleSheet) {
        // The inactive tint is the primary colour at GLASS_2 alpha and the active tint is the full
        // primary colour; if either is missing, no tint list is set and the default underline
        // stays.
        val inactiveColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2)
        val activeColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY)

        if (inactiveColor != null && activeColor != null) {
            editText.backgroundTintList = ColorUtil.getColorStateList(inactiveColor, activeColor, activeColor)
        }
    }

    fun setLabel(@StringRes textResId: Int) {
        setLabel(resources.getString(textResId))
    }

    fun setLabel(labelText: String?) {
        labelView.text = labelText
        // A null or empty label is hidden with GONE, so the layout closes up instead of keeping a
        // blank line.
        labelView.visibility = if (TextUtils.isEmpty(labelText)) View.GONE else View.VISIBLE
    }

    fun setPositiveButton(@StringRes textResId: Int, onClickListener: OnClickListener?) {
        setPositiveButton(resources.getString(textResId), onClickListener)
    }

    fun setPositiveButton(text: String?, onClickListener: OnClickListener?) {
        // A null or empty text hides the button and leaves any earlier listener attached;
        // otherwise the text and listener are set and the button is shown again.
        if (text == null || TextUtils.isEmpty(text)) {
            positiveButton.visibility = View.GONE
        } else {
            positiveButton.setText(text)
            positiveButton.setOnClickListener(onClickListener)
            positiveButton.visibility = View.VISIBLE
        }
    }

    fun setPositiveButtonEnabled(isEnabled: Boolean) {
        positiveButton.setEnabled(isEnabled)
    }

    fun setPublicToggleDescription(@StringRes textResId: Int) {
        // Unlike setLabel, the toggle setters never change visibility, so text set while the
        // toggle is hidden stays hidden.
        publicToggleSecondaryText.setText(textResId)
    }

    fun setPublicToggleDescription(text: String?) {
        publicToggleSecondaryText.text = text
    }

    fun setPublicToggleTitle(@StringRes textResId: Int) {
        publicTogglePrimaryText.setText(textResId)
    }

    fun setPublicToggleTitle(text: String?) {
        publicTogglePrimaryText.text = text
    }

    fun setTitle(@StringRes textResId: Int) {
        titleView.setText(textResId)
    }

    fun setTitle(text: String?) {
        titleView.text = text
    }
}
