/*
 * Holds an entity count and a flag for showing search history with entities.
 */
package com.amazon.music.find.model.configuration

data class SearchEntityConfiguration(
    val count: Int,
    val displaySearchHistoryWithEntitiesFromSearch: Boolean
)
