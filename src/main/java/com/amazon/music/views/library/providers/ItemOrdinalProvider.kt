package com.amazon.music.views.library.providers

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Tracking data for library and Composable Lists uses this provider to retrieve the current ordinal of the content
 * header model(Shelfs). It is responsible to keep track of different shelfs and to properly ordinalize them.
 */
interface ItemOrdinalProvider {
    /**
     * Asks the [ItemOrdinalProvider] to map the [contentMetadata] as a new shelf member, thus returning the
     * definitive ordinal position it has within all the shelves.
     * Parameters:
     *      - contentMetadata: usually metadata is a 1:1 relation to a shelf
     * Returns:
     *  - ordinal, the integer value to properly encode the [contentMetadata]'s ordinalized position within all the
     *  shelves.
     */
    fun registerItem(contentMetadata: ContentMetadata): Int
}
