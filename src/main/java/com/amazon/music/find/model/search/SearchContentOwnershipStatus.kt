/*
 * Names four states of library ownership a search result can hold, including UNKNOWN.
 */
package com.amazon.music.find.model.search

enum class SearchContentOwnershipStatus {
    NOT_IN_LIBRARY,
    OWNED,
    ADDED,
    UNKNOWN
}
