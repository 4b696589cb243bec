/*
 * Names five catalog states for search content; UNKNOWN is declared first, so its ordinal is zero.
 */
package com.amazon.music.find.model.search

enum class SearchContentCatalogStatus {
    UNKNOWN,
    NON_CATALOG,
    HAWKFIRE,
    PRIME,
    PREVIOUSLY_CATALOG,
}
