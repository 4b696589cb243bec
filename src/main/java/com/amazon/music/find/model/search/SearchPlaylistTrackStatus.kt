/*
 * Int codes 0 to 2 telling whether a playlist track is in the catalog and, if so, whether it is in
 * the library.
 */
package com.amazon.music.find.model.search

enum class SearchPlaylistTrackStatus(val value: Int) {
    NOT_CATALOG_TRACK(0),
    CATALOG_TRACK_NOT_IN_LIBRARY(1),
    CATALOG_TRACK_IN_LIBRARY(2),
}
