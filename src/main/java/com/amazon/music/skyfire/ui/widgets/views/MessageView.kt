/*
 * A message layout with main and secondary text, a logo image and a button row. Init inflates
 * message_view and calls findViews. Every field is lateinit and throws if read before it is
 * assigned.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews

class MessageView(context: Context) : ConstraintLayout(context) {
    @ViewFinder.AView
    lateinit var message: TextView

    @ViewFinder.AView
    lateinit var subMessage: TextView

    @ViewFinder.AView
    lateinit var logo: ImageView

    @ViewFinder.AView
    lateinit var buttons: LinearLayout

    init {
        inflateThis(R.layout.message_view).findViews()
    }
}
