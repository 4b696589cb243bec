/*
 * Builds the default fast-scroll views from the provider's context: a handle inset on its left
 * side, and a bar with a flat color. Each method returns null when no context is set.
 */
package com.amazon.music.views.library.recyclerview.indexer

import android.graphics.drawable.InsetDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.amazon.music.views.library.R

open class DefaultScrollerViewProvider : ScrollerViewProvider() {

    override fun provideHandleView(): View? {
        val context = this.context ?: return null
        // InsetDrawable takes left, top, right and bottom insets; only the left gets spacer_8,
        // falling back to 0 when resources are null.
        val handleDrawable = InsetDrawable(
            context.getDrawable(R.drawable.fastscroll_handle),
            context.resources?.getDimensionPixelSize(R.dimen.spacer_8) ?: 0,
            0,
            0,
            0
        )
        with (View(context)) {
            background = handleDrawable
            return this
        }
    }

    override fun provideScrollBar(): View? {
        val context = this.context
        return with(context) {
            if (this == null) {
                null
            } else {
                View(this).apply {
                    // Inside apply, this is the new View, so this@with passes the context to
                    // getColor.
                    setBackgroundColor(
                        ContextCompat.getColor(this@with, R.color.glass_2)
                    )
                }
            }
        }
    }
}
