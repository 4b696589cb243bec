/*
 * Selects one of the four layout variants of a horizontal tile.
 */
package com.amazon.music.views.library.models.enums

enum class HorizontalTileType {
    REGULAR,
    COMPACT,
    FEATURED,
    DETAILED;
}
