/*
 * Names five rendering styles; no data or behaviour is attached to them.
 */
package com.amazon.music.find.model

enum class FindRenderingType {
    COMPACT_DESCRIPTIVE_SHOWCASE,
    COMPACT_LINK_NAVIGATOR,
    COMPACT_LINK_NAVIGATOR_LEGACY,
    LINK_TEXT_DESCRIPTION,
    SEARCH_SIMPLE_HORIZONTAL_TILE
}
