package com.amazon.music.views.library.providers

/**
 * Listener that will notify implementers of items rendered on the screen
 */
interface OnListItemRenderedListener {
    /**
     * Trigger once a list item is already bound to holder(View)
     */
    fun onListItemRendered(position: Int): Unit
}
