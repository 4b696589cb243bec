/*
 * Defines each bottom bar tab with its position, icon, label string and metrics key. The
 * constructor properties other than the metrics key are vars, and each enum constant is a single
 * shared instance. A change made through changeTabPosition or a direct assignment is therefore
 * seen by every user of that constant for the rest of the process.
 */
package com.amazon.mp3.bottomnavbar.tabbar

import com.amazon.mp4.R

/**
 * Positions start at 0 for BROWSE and rise by one in declaration order, up to 5 for UPGRADE, until
 * something reassigns them.
 */
enum class Tab(
    var tabPosition: Int,
    var tabImageResource: Int,
    var tabTextResource: Int,
    val metricsKey: String
) {
    BROWSE(
        tabPosition = 0,
        tabImageResource = com.amazon.mp4.R.drawable.tab_bar_browse,
        tabTextResource = R.string.browse,
        metricsKey = "tab_bar_browse_tab"
    ),
    SEARCH(
        tabPosition = 1,
        tabImageResource = com.amazon.mp4.R.drawable.tab_bar_search,
        tabTextResource = R.string.find,
        metricsKey = "tab_bar_search_tab"
    ),
    LIBRARY(
        tabPosition = 2,
        tabImageResource = com.amazon.mp4.R.drawable.tab_bar_mymusic,
        tabTextResource = R.string.mymusic,
        metricsKey = "tab_bar_library_tab"
    ),
    STORE(
        tabPosition = 3,
        tabImageResource = com.amazon.mp4.R.drawable.tab_bar_store,
        tabTextResource = R.string.store,
        metricsKey = "tab_bar_store_tab"
    ),
    ALEXA(
        tabPosition = 4,
        tabImageResource = com.amazon.mp4.R.drawable.tab_bar_alexa,
        tabTextResource = R.string.alexa,
        metricsKey = "tab_bar_alexa_tab"
    ),
    UPGRADE(
        tabPosition = 5,
        tabImageResource = com.amazon.mp4.R.drawable.tab_bar_upsell,
        tabTextResource = R.string.upgrade,
        metricsKey = "tab_bar_upsell_tab"
    );

    /**
     * Changes the position on the shared constant itself, so two tabs can end up holding the same
     * position and nothing here checks for that.
     */
    fun changeTabPosition(newPosition: Int) {
        tabPosition = newPosition
    }
}
