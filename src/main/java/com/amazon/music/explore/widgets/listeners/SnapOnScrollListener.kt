package com.amazon.music.explore.widgets.listeners

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.amazon.music.explore.ktx.getSnapPosition

/**
 * A [RecyclerView.OnScrollListener] used to detect snap position changes of
 * RecyclerViews being managed by a [SnapHelper]
 *
 * @param snapHelper The SnapHelper which has a SnapView being managed by the RecyclerView
 *
 * @param snapOnPositionChangeListener Listener to receive that the position change has occurred
 *
 * @param behavior Defines what event triggers will check for a position change
 */
class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    private var snapOnPositionChangeListener: SnapOnPositionChangeListener? = null,
    private var behavior: Behavior = Behavior.ON_SCROLL
) : RecyclerView.OnScrollListener() {

    /**
     * Defines what event triggers will make the SnapOnScrollListener check for a position
     * change
     */
    enum class Behavior {
        ON_SCROLL,
        ON_SCROLL_STATE_IDLE
    }

    private var currentPosition: Int = RecyclerView.NO_POSITION

    /**
     * RecyclerView.OnScrollListener implementation
     *
     * @param recyclerView The RecyclerView being scrolled
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // ON_SCROLL checks on every scroll frame and can report positions passed over mid-fling.
        if (behavior == Behavior.ON_SCROLL) {
            notifyPositionChange(recyclerView)
        }
    }

    /**
     * RecyclerView.OnScrollListener implementation
     *
     * @param recyclerView The RecyclerView that changed state
     *
     * @param newState The new state of the RecyclerView
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // ON_SCROLL_STATE_IDLE reports once the scroll settles, skipping intermediate snaps.
        if (behavior == Behavior.ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPositionChange(recyclerView)
        }
    }

    private fun notifyPositionChange(recyclerView: RecyclerView) {
        val recyclerViewPosition = snapHelper.getSnapPosition(recyclerView)
        // The first snap always differs from NO_POSITION, so the first check notifies even at
        // position 0.
        if (currentPosition != recyclerViewPosition) {
            snapOnPositionChangeListener?.onSnapPositionChange(recyclerViewPosition)
            // Updating after the callback means a listener that reads the old position sees the
            // previous snap; only a real change notifies, so repeated scroll callbacks at one snap
            // stay silent.
            currentPosition = recyclerViewPosition
        }
    }
}
