/*
 * A marker interface that adds nothing to SearchItem; PodcastEpisodeSearchItem implements it with
 * a null id.
 */
package com.amazon.music.find.model.search

interface SearchPodcastEpisode : SearchItem
