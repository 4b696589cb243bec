/*
 * Tells a click handler how to treat a target string: as a link or query, or as a command that
 * changes the view state.
 */
package com.amazon.music.views.library.models.enums

enum class TargetType {
    DEEPLINK,
    URI,
    SEARCH_QUERY,
    APPLY_FILTERS,
    CLEAR_VIEW,
    RESET_STATE
}
