/*
 * Holds the leading indicator of a row: an equalizer, a row number, an instant-play button or a
 * call-to-action button. setRowNumber, showEqualizer, showInstantPlaybackIcon and setRowCta first
 * call cleanViews, so only their own view ends up visible. showRowCta and showRowNumber hide only
 * the equalizer and instant-play button, so the number and the call-to-action can show together.
 * initViewStyling applies the stylesheet to the fixed views, while setRowCta styles its icon on
 * each call.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.styles.keys.IndicatorStyleKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class DescriptiveHeaderContainer(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private val equalizer by lazy { findViewById<PlayNotificationIcon>(R.id.equalizer) }
    private val rowNumberTextView by lazy { findViewById<TextView>(R.id.row_number) }
    private val instantPlayIcon by lazy { findViewById<BaseButton>(R.id.instant_play_icon) }

    private val rowCta by lazy { findViewById<BaseButton>(R.id.row_cta) }

    init {
        inflate(context, R.layout.dmmviewlibrary_descriptive_header_container, this)
    }

    fun cleanViews() {
        equalizer.visibility = View.GONE
        rowNumberTextView.visibility = View.GONE
        instantPlayIcon.visibility = View.GONE
        rowCta.visibility = View.GONE
    }

    /**
     * Children receive this.isEnabled read back after super, so they match the container's own
     * state. The equalizer is not enabled or disabled here.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        rowNumberTextView.isEnabled = this.isEnabled
        instantPlayIcon.isEnabled = this.isEnabled
        rowCta.isEnabled = this.isEnabled
    }

    /**
     * Each styling step is skipped when the stylesheet returns null for its key, leaving the
     * layout's defaults. The row number font is applied in every case.
     */
    fun initViewStyling(styleSheet: StyleSheet) {
        // apply instant playback indicator button styling
        val instantPlayIconBuilder = styleSheet.getIndicatorBuilder(IndicatorSizeKey.SMALL, IndicatorStyleKey.PLAYBACK)
        if (instantPlayIconBuilder != null) {
            val drawable = context.resources.getDrawable(R.drawable.ic_play_bauhaus)
            instantPlayIconBuilder.withIcon(drawable)?.applyStyle(instantPlayIcon)
        }

        // apply row number style
        TableRowItemView.applyFontStyle(styleSheet, rowNumberTextView, FontStyleKey.INDEX)

        // update dimensions for graphic elements
        val size = styleSheet.getIconSize(IconSizeKey.SMALL)
        val iconSize = size?.iconSize
        // The equalizer's margins come from the SMALL icon size, applied only when the sheet
        // defines both the size and its value.
        if (size != null && iconSize != null) {
            LayoutParamUtils.setLayoutMargins(equalizer, iconSize, iconSize, false)
        }
    }

    fun setRowNumber(number: String?) {
        cleanViews()
        // Null or empty text keeps the number hidden after cleanViews; the text is assigned either
        // way.
        rowNumberTextView.visibility = if (TextUtils.isEmpty(number)) View.GONE else View.VISIBLE
        rowNumberTextView.text = number
    }

    fun showEqualizer(isEqualizerPlaying: Boolean) {
        cleanViews()
        equalizer.visibility = View.VISIBLE
        equalizer.setIsPlaying(isEqualizerPlaying)
    }

    fun showInstantPlaybackIcon() {
        cleanViews()
        instantPlayIcon.visibility = View.VISIBLE
    }

    /**
     * Leaves the row number's visibility untouched, so a number shown earlier stays next to the
     * button.
     */
    fun showRowCta() {
        rowCta.visibility = View.VISIBLE
        equalizer.visibility = View.GONE
        instantPlayIcon.visibility = View.GONE
    }

    /**
     * Leaves the call-to-action's visibility untouched, so the two can be visible at once.
     */
    fun showRowNumber() {
        equalizer.visibility = View.GONE
        instantPlayIcon.visibility = View.GONE
        rowNumberTextView.visibility = View.VISIBLE
    }

    fun setRowCta(styleSheet: StyleSheet, iconId: Int) {
        cleanViews()
        // The button is shown before styling. If iconId resolves to no drawable, or the sheet has
        // no MICRO SONIC_RUSH builder, it stays visible with no new icon style.
        rowCta.visibility = View.VISIBLE
        // apply row call-to-action icon styling.
        val rowCtaIconBuilder = styleSheet.getIconBuilder(IconSizeKey.MICRO, IconStyleKey.SONIC_RUSH)
        context?.getDrawable(iconId)?.let {
            rowCtaIconBuilder?.withIcon(it)?.applyStyle(rowCta)
        }
    }
}
