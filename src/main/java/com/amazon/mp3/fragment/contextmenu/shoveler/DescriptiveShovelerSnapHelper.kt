package com.amazon.mp3.fragment.contextmenu.shoveler

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the descriptive shoveler so one item rests in the center; that item is the focused one.
 */
class DescriptiveShovelerSnapHelper : LinearSnapHelper() {

    /**
     * Told when another item comes to rest in the center.
     */
    interface OnSnapPositionChangeListener {
        fun onSnapPositionChange(oldPosition: Int, newPosition: Int)
    }

    /**
     * Scrolls smoothly until the item at the position rests in the center. An item that is not
     * laid out yet is first scrolled into view, then centered on the next layout pass.
     */
    fun scrollToPositionWithSnap(position: Int, recyclerView: RecyclerView) {
        // Without a layout manager nothing is scrolled.
        val layoutManager = recyclerView.layoutManager ?: return
        val view = layoutManager.findViewByPosition(position)
        if (view == null) {
            recyclerView.scrollToPosition(position)
            // The post waits for the layout pass that scrollToPosition triggers. If the item is
            // still not laid out then, nothing more is done.
            recyclerView.post {
                layoutManager.findViewByPosition(position)?.let { laidOut ->
                    calculateDistanceToFinalSnap(layoutManager, laidOut)?.let { recyclerView.smoothScrollBy(it[0], it[1]) }
                }
            }
            return
        }
        // The distance is [x, y]; the axis the list does not scroll on gets 0.
        calculateDistanceToFinalSnap(layoutManager, view)?.let { recyclerView.smoothScrollBy(it[0], it[1]) }
    }
}
