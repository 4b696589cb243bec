/*
 * Two library locations, cloud and device, for tagging where a search result lives.
 */
package com.amazon.music.find.model.search

enum class SearchLibrarySource {
    CLOUD,
    DEVICE,
}
