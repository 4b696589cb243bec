/*
 * Inflates a title-and-underline layout into itself and exposes both views, resolved lazily on
 * first access, for callers to fill in and style; styleSheet is only stored.
 */
package com.amazon.music.alps.liveevent.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.amazon.music.alps.R
import com.amazon.music.views.library.styles.StyleSheet

class SelectItemView(context: Context, val styleSheet: StyleSheet) : LinearLayout(context) {

    init {
        inflate(context, R.layout.select_item_view_layout, this)
    }

    val titleTextView: TextView by lazy {
        findViewById<TextView>(R.id.select_item_title)
    }

    val underlineView: View by lazy {
        findViewById<View>(R.id.select_item_underline)
    }
}
