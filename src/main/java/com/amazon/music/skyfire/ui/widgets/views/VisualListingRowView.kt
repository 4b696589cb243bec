/*
 * Lays its children out in one horizontal row, centred horizontally, and adds no other behaviour.
 */
package com.amazon.music.skyfire.ui.widgets.views

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

class VisualListingRowView(context: Context): LinearLayout(context) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
