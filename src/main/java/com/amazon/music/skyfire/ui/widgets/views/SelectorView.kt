/*
 * Inflates selector_view and runs findViews on it in init, leaving the text and icon lateinit
 * fields to that call; the class adds no other behaviour.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews

class SelectorView(context: Context): ConstraintLayout(context) {
    @ViewFinder.AView
    lateinit var text: TextView

    @ViewFinder.AView
    lateinit var icon: ImageView

    init {
        inflateThis<SelectorView>(R.layout.selector_view).also { it.findViews() }
    }
}
