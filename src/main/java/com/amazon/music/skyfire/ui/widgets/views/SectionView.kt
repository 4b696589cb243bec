/*
 * Inflates section_view into this ConstraintLayout and runs findViews on it in init, leaving the
 * two header texts and the item container to that call.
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

class SectionView(context: Context): ConstraintLayout(context) {
    @ViewFinder.AView
    lateinit var primaryHeader: TextView

    @ViewFinder.AView
    lateinit var secondaryHeader: TextView

    @ViewFinder.AView
    lateinit var itemContainer: LinearLayout

    init {
        // This runs once per instance, during construction, so the fields can be read once the
        // constructor returns.
        inflateThis<SectionView>(R.layout.section_view).also {
            it.findViews()
        }
    }
}
