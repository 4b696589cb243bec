package com.amazon.music.views.library.recyclerview

import android.view.View

/**
 * A class implements a view clickListener to process
 * click events on a item, and redirect the click event
 * to the item click listener.
 */
class DefaultItemClickListener(private val itemClickListener: OnItemClickListener?,
                               val position: Int) : View.OnClickListener {

    /**
     * The position is the one fixed at construction, so a listener created before items move
     * reports the old position.
     */
    override fun onClick(view: View) {
        itemClickListener?.onItemClick(view, position)
    }
}
