/*
 * Groups optional entity and query history settings with a required maximum returned entity count.
 */
package com.amazon.music.find.model.configuration

data class SearchHistoryConfiguration(
    val searchEntityConfiguration: SearchEntityConfiguration?,
    val searchQueryConfiguration: SearchQueryConfiguration?,
    val maxReturnEntityCount: Int
)
