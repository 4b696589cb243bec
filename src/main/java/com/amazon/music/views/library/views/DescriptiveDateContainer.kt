/*
 * Shows one detail in a row's date slot: either a formatted date with the stylesheet's secondary
 * font, or a popularity bar. The child views come from the layout inflated in init and are looked
 * up lazily on first use. showDate hides the bar before showing the date. showPopularityBar hides
 * the date before showing the bar, except when popularity is null, where nothing changes.
 * cleanViews hides both.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.utils.DurationStringUtil

class DescriptiveDateContainer(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private val dateTextView by lazy { findViewById<TextView>(R.id.date) }
    private val popularityBar by lazy { findViewById<TrackPopularityBar>(R.id.popularity_bar) }
    private var isSonicRushEnabled = false

    init {
        inflate(context, R.layout.dmmviewlibrary_descriptive_date_container, this)
    }

    fun cleanViews() {
        dateTextView.visibility = View.GONE
        popularityBar.visibility = View.GONE
    }

    /**
     * Overloads View.setEnabled so the stylesheet can supply the disabled alpha. If the sheet has
     * no GLASS_3 alpha, a disabled bar keeps whatever alpha it had before.
     */
    fun setEnabled(isEnabled: Boolean, styleSheet: StyleSheet) {
        super.setEnabled(isEnabled)
        dateTextView.isEnabled = isEnabled
        if (!isEnabled) {
            val alpha = styleSheet.getAlpha(AlphaKey.GLASS_3)
            if (alpha != null) {
                popularityBar.alpha = alpha.toFloat()
            }
        } else {
            popularityBar.alpha = 1f
        }
    }

    fun setSonicRushEnabled(isEnabled: Boolean) {
        isSonicRushEnabled = isEnabled;
        popularityBar.setSonicRushEnabled(isEnabled)
    }

    fun showDate(date: String, styleSheet: StyleSheet) {
        popularityBar.visibility = View.GONE
        dateTextView.visibility = View.VISIBLE
        dateTextView.setText(DurationStringUtil.getFormattedDate(date))
        TableRowItemView.applyFontStyle(styleSheet, dateTextView, FontStyleKey.SECONDARY)
    }

    /**
     * The bar becomes visible only when the bar's show() returns true. When it returns false, the
     * date is still hidden, and the bar stays as cleanViews or showDate left it.
     */
    fun showPopularityBar(popularity: Double?) {
        if (popularity == null) return
        dateTextView.visibility = View.GONE
        val popularityBarShown = popularityBar.setPopularity(popularity).show()
        if (popularityBarShown) {
            popularityBar.visibility = View.VISIBLE
        }
    }
}
