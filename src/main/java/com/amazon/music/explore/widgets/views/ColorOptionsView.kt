package com.amazon.music.explore.widgets.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.explore.R
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.utils.ViewFinder.AView
import com.amazon.music.skyfire.ui.utils.findViews

/**
 * This view helps indicate to users that when clicked, a set of color options appear that they can
 * select from when choosing the color of the genre they want to create.
 *
 * Color depicts the current selected color if any
 */
class ColorOptionsView(context: Context) : ConstraintLayout(context) {

    @AView
    lateinit var colorContainer: LinearLayout

    @AView
    lateinit var text: TextView

    init {
        inflateThis(R.layout.color_options_view)
            .findViews()
    }
}
