package com.amazon.mp3.fragment.contextmenu.shoveler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads the first and last items of the shoveler by half of the space left beside them, so that
 * they too can be snapped to the center like the items between them.
 */
class DescriptiveShovelerFocusedOffsetDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view that is being removed has no adapter position and gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Before the first layout the width is 0, so the width from the layout params is used;
        // MATCH_PARENT and WRAP_CONTENT are negative and count as 0.
        val itemWidth = if (view.width > 0) view.width else view.layoutParams?.width?.coerceAtLeast(0) ?: 0
        // Example: a 1080 px list and a 600 px item give 240 px. A single item is padded on both
        // sides.
        val edgeOffset = ((parent.width - itemWidth) / 2).coerceAtLeast(0)
        if (position == 0) {
            outRect.left = edgeOffset
        }
        if (position == state.itemCount - 1) {
            outRect.right = edgeOffset
        }
    }
}
