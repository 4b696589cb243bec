package com.amazon.music.views.library.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item decorators for each grid item in recycler view.
 *
 * @property leftSpacing - spacing left
 * @property topSpacing - spacing top
 * @property rightSpacing - spacing right
 * @property bottomSpacing - not applied to the item offsets.
 */
class CustomGridLayoutItemDecorator(private val leftSpacing: Int,
                                    private val topSpacing: Int,
                                    private val rightSpacing: Int,
                                    private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {


    /**
     * Applies the configured left, top and right spacing to every grid item.
     *
     *  @param outRect - offset decorators.
     *  @param view - bound view over which this is applied.
     *  @param recyclerView - parent recycler view.
     *  @param state - state of the recycler view.
     */
    override fun getItemOffsets(outRect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        // The same offsets go to every item regardless of position or column, so outer edges get
        // the same spacing as inner gaps.
        outRect.left = leftSpacing
        outRect.right = rightSpacing
        // outRect.bottom is left untouched, so bottomSpacing has no effect here.
        outRect.top = topSpacing
    }
}
