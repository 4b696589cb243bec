package com.amazon.music.views.library.models.enums

/**
 * Defines the type of refinement list that we want to show
 */
enum class RefinementListType {
    /**
     * Brush Collection Refinement list. Horizontal list defines a horizontal shelf with internal items, but the
     * whole list can be a vertical item inside another list for instance. Eg: ComposablePlaylistsView
     */
    FILTER,
    /**
     * Brush Page Refinement list. Vertical list defines a vertical shelf with internal items. It will be
     * used always inside of other lists, and the size of the internal elements will be scaled according to the screen
     * size. Eg: Artist Detail view
     */
    NAVIGATION
}
