package com.amazon.music.explore.widgets.listeners

/**
 * Describes a listener that is invoked when the position of the RecyclerView changes
 */
interface SnapOnPositionChangeListener {

    /**
     * Invoked when the position of the RecyclerView being listened changes.
     *
     * @param position The position of the RecylerView being listened
     */
    fun onSnapPositionChange(position: Int)
}
