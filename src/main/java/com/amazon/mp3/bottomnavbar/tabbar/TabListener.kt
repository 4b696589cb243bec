package com.amazon.mp3.bottomnavbar.tabbar

/**
 * Callback invoked when a tab is selected.
 */
interface TabListener {
    /**
     * Called when a tab is selected.
     * @return whether the event was handled.
     */
    fun onTabSelected() : Boolean
}
