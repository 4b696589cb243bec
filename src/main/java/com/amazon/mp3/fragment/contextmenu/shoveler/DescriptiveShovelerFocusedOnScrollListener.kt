/*
 * Reports changes in the snapped item of a RecyclerView as it scrolls. On every onScrolled call it
 * asks getSnapPosition for the current position and compares it with the last one stored. The
 * listener is called with the old and new positions only when they differ. For example, moving
 * from item 2 to item 3 triggers onSnapPositionChange(2, 3) once, and later scroll frames that
 * still resolve to 3 trigger nothing.
 */
package com.amazon.mp3.fragment.contextmenu.shoveler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.recyclerview.widget.SnapHelper
import com.amazon.mp3.fragment.contextmenu.shoveler.DescriptiveShovelerSnapHelper.OnSnapPositionChangeListener

/**
 * Notifies the listener whenever the snapped item position changes while scrolling.
 */
class DescriptiveShovelerFocusedOnScrollListener(
    private val snapHelper: SnapHelper,
    private var onSnapPositionChangeListener: OnSnapPositionChangeListener?
) : OnScrollListener() {
    /**
     * Starts at -1, so the first reported change always has -1 as the previous position.
     */
    private var snapPosition = -1

    private fun onSnapPositionChange(recyclerView: RecyclerView) {

        val newSnapPosition = getSnapPosition(
            snapHelper,
            recyclerView
        )

        val officialPrevSnapPosition = snapPosition
        if (officialPrevSnapPosition != newSnapPosition) {
            onSnapPositionChangeListener?.onSnapPositionChange(
                officialPrevSnapPosition,
                newSnapPosition
            )
            // Updated even when the listener is null, so a listener attached later sees only later
            // changes.
            snapPosition = newSnapPosition
        }
    }
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        onSnapPositionChange(rv)
    }

}
