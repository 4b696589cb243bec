package com.amazon.music.views.library.views

import android.content.Context
import android.widget.TextView
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * Row view for a refinement filter list entry, with a blue circle selection indicator and a right chevron
 */
class RefinementFilterListRowItemView(
    context: Context,
    styleSheet: StyleSheet
) : RefinementRowItemView(context, styleSheet) {
    /**
     * Resolved on first access, which must come after the layout is inflated in init.
     */
    override val titleTextView: TextView by lazy { findViewById(R.id.title) }
    override val subTitleTextView: TextView by lazy { findViewById(R.id.sub_title) }
    private val blueCircleButton: BaseButton by lazy { findViewById(R.id.blue_circle) }
    private val rightChevronButton: BaseButton by lazy { findViewById(R.id.right_chevron) }

    /**
     * Inflation must run before initViewStyling, since the lazy button lookups resolve on first
     * access and need the inflated children.
     */
    init {
        // Inflate the filter list row item layout into this view
        LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_refinement_filter_list_row_item, this)
        initViewStyling()
    }

    override fun initViewStyling() {
        // A missing drawable or icon builder leaves the circle unstyled rather than failing.
        AppCompatResources.getDrawable(context, R.drawable.ic_other_circle)?.let {
            styleSheet.getIconBuilder(IconSizeKey.TINY, IconStyleKey.ACCENT)
                ?.withIcon(it)
                ?.applyStyle(blueCircleButton)
        }

        // The blue circle is only an indicator, so it is not clickable on its own
        blueCircleButton.button.isClickable = false

        AppCompatResources.getDrawable(context, R.drawable.ic_chevron_caretright)?.let {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)
                ?.withIcon(it)
                ?.applyStyle(rightChevronButton)
        }

        // The chevron is only an indicator, so it is not clickable on its own
        rightChevronButton.button.isClickable = false
    }

    override fun setIsSelected(isSelected: Boolean) {
        blueCircleButton.visibility = if (isSelected) {
            View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the circle's space, so the title does not shift
            // when selection changes.
            View.INVISIBLE
        }
    }
}
