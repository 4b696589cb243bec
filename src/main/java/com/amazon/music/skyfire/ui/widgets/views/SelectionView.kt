/*
 * Inflates selection_view, passes it to findViews for the icon, two texts and divider, and exposes
 * isDividerVisible as a property computed from the divider's visibility.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.ui.foundations.ktx.collapseIf

class SelectionView(context: Context): ConstraintLayout(context) {
    @ViewFinder.AView
    lateinit var icon: ImageView

    @ViewFinder.AView
    lateinit var primaryText: TextView

    @ViewFinder.AView
    lateinit var secondaryText: TextView

    @ViewFinder.AView
    lateinit var divider: View

    init {
        inflateThis<SelectionView>(R.layout.selection_view).also {
            it.findViews()
        }
    }

    /**
     * There is no backing field. The setter collapses the divider when given false, and the getter
     * returns true only for VISIBLE, so a divider made INVISIBLE elsewhere reads as false.
     */
    var isDividerVisible: Boolean
        set(value) {
            divider.collapseIf(!value)
        }
        get() {
            return divider.visibility == View.VISIBLE
        }
}
