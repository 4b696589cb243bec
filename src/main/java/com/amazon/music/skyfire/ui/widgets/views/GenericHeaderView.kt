/*
 * A header layout with primary, secondary and tertiary text plus a LinearLayout for action
 * buttons. Init inflates generic_header_view and calls findViews. Each field is lateinit, so
 * reading one before it is assigned throws.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews

class GenericHeaderView(context: Context) : ConstraintLayout(context) {
    @ViewFinder.AView
    lateinit var layout: ConstraintLayout

    @ViewFinder.AView
    lateinit var primaryText: TextView

    @ViewFinder.AView
    lateinit var secondaryText: TextView

    @ViewFinder.AView
    lateinit var tertiaryText: TextView

    @ViewFinder.AView
    lateinit var actionButtons: LinearLayout

    init {
        inflateThis(R.layout.generic_header_view).findViews()
    }
}
