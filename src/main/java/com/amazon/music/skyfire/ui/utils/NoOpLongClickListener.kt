/*
 * A long-click listener that consumes every long press and does nothing else.
 */
package com.amazon.music.skyfire.ui.utils

import android.view.View

class NoOpLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
