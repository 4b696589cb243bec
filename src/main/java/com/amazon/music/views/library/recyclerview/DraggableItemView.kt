package com.amazon.music.views.library.recyclerview

/**
 * Use to set draggable enabling in view.
 */
interface DraggableItemView {
    /**
     * Return the flag for whether a view can be dragged.
     */
    val isDraggingEnabled: Boolean

    /**
     * Sets the callback to invoke when this view is dragged.
     */
    fun setOnDraggedListener(onDragged: (() -> Unit)?)
}
