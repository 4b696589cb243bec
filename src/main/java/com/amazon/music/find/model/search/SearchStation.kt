/*
 * Marker type for station results that adds no members to SearchItem.
 */
package com.amazon.music.find.model.search

interface SearchStation : SearchItem
