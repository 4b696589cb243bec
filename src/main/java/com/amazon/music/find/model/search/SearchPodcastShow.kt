/*
 * A marker interface that adds nothing to SearchItem; PodcastShowSearchItem implements it with a
 * null id.
 */
package com.amazon.music.find.model.search

interface SearchPodcastShow : SearchItem
