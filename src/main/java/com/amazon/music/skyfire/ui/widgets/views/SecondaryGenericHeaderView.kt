/*
 * Inflates the secondary_generic_header_view layout into this ConstraintLayout and runs findViews
 * on the result in init. The annotated lateinit fields (label, three texts, a call-to-action
 * button and a row of action buttons) are left to that call, and reading one that stays unassigned
 * throws UninitializedPropertyAccessException.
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
import com.amazon.ui.foundations.views.BaseButton

class SecondaryGenericHeaderView(context: Context): ConstraintLayout(context) {
    @ViewFinder.AView
    lateinit var layout: ConstraintLayout

    @ViewFinder.AView
    lateinit var label: TextView

    @ViewFinder.AView
    lateinit var primaryText: TextView

    @ViewFinder.AView
    lateinit var secondaryText: TextView

    @ViewFinder.AView
    lateinit var tertiaryText: TextView

    @ViewFinder.AView
    lateinit var callToActionButton: BaseButton

    @ViewFinder.AView
    lateinit var actionButtons: LinearLayout

    init {
        // findViews runs on the value inflateThis returns, so the layout is already inflated when
        // it runs, and both steps finish during construction.
        inflateThis<SecondaryGenericHeaderView>(R.layout.secondary_generic_header_view).also {
            it.findViews()
        }
    }
}
