/*
 * Names the grid layouts as constants, each tied to a fixed string key; declaration order sets
 * ordinals, so appending new entries leaves existing ordinals unchanged.
 */
package com.amazon.music.views.library.styles.keys

/**
 * This represents different styling keys for grid views
 */
enum class GridStyleKey(val key: String) {
    VERTICAL_ITEM_GRID("Vertical_Item_Grid"),
    VERTICAL_16X9_ITEM_GRID("Vertical_16X9_Item_Grid"),
    HORIZONTAL_ITEM_GRID("Horizontal_Item_Grid"),
    FEATURED_ITEM_GRID("Featured_Item_Grid"),
    LIST_ITEM_GRID("List_Item_Grid"),
    BUTTON_NAVIGATOR_GRID("Button_Navigator_Grid"),
    THUMBNAIL_NAVIGATOR_GRID("Thumbnail_Navigator_Grid"),
    COMPACT_VERTICAL_ITEM_GRID("Compact_Vertical_Item_Grid"),
    /**
     * The key ends in a lowercase grid, unlike the other entries.
     */
    DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID("Descriptive_Shoveler_Focused_Tile_grid"),
    DESCRIPTIVE_LISTING_GRID("Descriptive_Listing_Grid"),
    HORIZONTAL_ITEM_SECTION_NESTED_GRID("Horizontal_Item_Section_Nested_Grid")
}
