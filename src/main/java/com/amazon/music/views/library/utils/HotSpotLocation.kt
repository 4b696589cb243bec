/*
 * Enumerates named hotspot locations plus a default entry, using lowercase entry names.
 */
package com.amazon.music.views.library.utils

enum class HotSpotLocation {
    hotspot_on_demand_playlists,
    hotspot_on_demand_playlist_tracks,
    hotspot_search_page_top_results_ondemand_widget,
    hotspot_search_page_top_results_shuffle_track,
    default
}
