/*
 * Marker type for sports results that adds no members to SearchItem.
 */
package com.amazon.music.find.model.search

interface SearchSports : SearchItem
