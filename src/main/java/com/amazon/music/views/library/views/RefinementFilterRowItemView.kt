package com.amazon.music.views.library.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

/**
 * Row view for a refinement filter entry with a radio-style selection button
 */
class RefinementFilterRowItemView(
    context: Context,
    styleSheet: StyleSheet
) : RefinementRowItemView(context, styleSheet) {
    override val titleTextView: TextView by lazy { findViewById(R.id.title) }
    override val subTitleTextView: TextView by lazy { findViewById(R.id.sub_title) }
    private val radioButton: BaseButton by lazy { findViewById(R.id.radio_button) }

    /**
     * Inflation happens inside initViewStyling, so the lazy views are first read there, after the
     * layout is added to this view.
     */
    init {
        initViewStyling()
        orientation = HORIZONTAL
    }

    // Selects the row; an already selected row stays selected
    fun flipSelection(): Boolean {
        val isSelected = radioButton.isActive
        if (!isSelected) {
            setIsSelected(true)
            return true
        }
        setIsSelected(isSelected)
        return isSelected
    }

    override fun initViewStyling() {
        // Inflate the filter row item layout into this view
        val view = LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_refinement_filter_row_item, this)

        // Reading titleTextView here is safe only because the layout was inflated just above.
        val primaryFontStyle: FontStyle? = styleSheet.getFontStyle(FontStyleKey.PRIMARY)
        primaryFontStyle?.let { FontUtil.applyFontStyle(titleTextView, it) }

        val subTitleFontStyle: FontStyle? = styleSheet.getFontStyle(FontStyleKey.SECONDARY)
        subTitleFontStyle?.let { FontUtil.applyFontStyle(subTitleTextView, it) }

        val spacer = styleSheet.getSpacerInPixels(SpacerKey.MINI)
        // inflate with a root returns that root, so these margins apply to this row itself. If it
        // has no LinearLayout.LayoutParams yet, new ones are created to carry the margins.
        spacer?.let { spacer ->
            val rowParams = view.layoutParams as? LinearLayout.LayoutParams
                ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams = rowParams
            view.layoutParams.apply {
                val params = (this as LinearLayout.LayoutParams)
                params.topMargin = spacer
                params.bottomMargin = spacer
                view.requestLayout()
            }
        }

        val unCheckedIcon = AppCompatResources.getDrawable(context, R.drawable.ic_action_radiouncheck)
        val checkedIcon = AppCompatResources.getDrawable(context, R.drawable.ic_action_radiocheck)

        val checkedIconStyle: ButtonStyle? = styleSheet.getIconStyle(IconStyleKey.ACCENT)
        // If no builder exists, the chained calls below do nothing and the radio button keeps its
        // default look.
        val builder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)

        // Only apply the icons and style that are available
        unCheckedIcon?.let { builder?.withIcon(it) }
        checkedIcon?.let { builder?.withActiveIcon(it) }
        // The active style is used only while isActive is true, giving the checked state the
        // accent colour.
        checkedIconStyle?.let { builder?.withActiveStyle(it) }
        builder?.applyStyle(radioButton)

        // The radio button is only an indicator, so it is not clickable on its own
        radioButton.button.isClickable = false
    }

    override fun setIsSelected(isSelected: Boolean) {
        // isActive switches between the unchecked icon and the active icon and style set up in
        // initViewStyling.
        radioButton.isActive = isSelected
    }

    /**
     * Lets callers give each row a distinct view id so it can be found or tracked.
     */
    fun setResourceId(resourceId: Int) {
        id = resourceId
    }
}
