package com.amazon.mp3.catalog.fragment.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.views.library.recyclerview.DraggableItemView
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.TextRowItemView
import com.amazon.music.views.library.views.VisualRowItemView

/**
 * Frame holding a header row and a visual row, with at most one of them shown at a time once a
 * show method has been called.
 */
class PlayQueueItemView (context: Context, styleSheet: StyleSheet) : FrameLayout(context), DraggableItemView {
    /**
     * Text row item view that only shows the header
     */
    val headerRowItemView: TextRowItemView = TextRowItemView(context, styleSheet)

    /**
     * Visual row item view that shows image, text and action
     */
    val visualRowItemView: VisualRowItemView = VisualRowItemView(context, styleSheet)

    init {
        // RecyclerView layout params, since this view is used directly as a list item; it fills
        // the row width and wraps its height.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setupChildItemView(headerRowItemView)
        setupChildItemView(visualRowItemView)
    }

    /**
     * Sets up basic properties of the child item view and adds it to the item view.
     */
    private fun setupChildItemView(childItemView: View) {
        // FrameLayout params on the child, so each row stretches across the item and keeps its own
        // height.
        childItemView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Initial visibility is gone to avoid showing a default view.
        childItemView.visibility = View.GONE
        addView(childItemView)
    }

    /**
     * ItemView is only draggable while the visual row item view is shown and allows dragging.
     */
    override val isDraggingEnabled: Boolean get() {
        // A hidden visual row never counts as draggable, even if its own dragging flag is set, so
        // header items cannot be dragged.
        return visualRowItemView.visibility == View.VISIBLE && visualRowItemView.isDraggingEnabled
    }

    /**
     * Enables or disables both the visual row item view and the header row item view.
     */
    override fun setEnabled(enabled: Boolean) {
        visualRowItemView.isEnabled = enabled
        headerRowItemView.isEnabled = enabled
        // Children are updated before the frame, so both rows match the frame's state whatever the
        // row type shown.
        super.setEnabled(enabled)
    }

    /**
     * Only the visual row gets the listener, because only it can be dragged.
     */
    override fun setOnDraggedListener(onDragged: (() -> Unit)?) {
        visualRowItemView.setOnDraggedListener(onDragged)
    }

    /**
     * shows text row item view for PlayQueue header
     */
    fun showTextRowItemView() {
        // Showing one row always hides the other, so the two never stack in the frame.
        headerRowItemView.visibility = View.VISIBLE
        visualRowItemView.visibility = View.GONE
    }

    /**
     * shows visual row item view
     */
    fun showVisualRowItemView() {
        visualRowItemView.visibility = View.VISIBLE
        headerRowItemView.visibility = View.GONE
    }
}
