/*
 * Fetches and stores templates for all the given video story ids in one call.
 */
package com.amazon.music.views.library.providers

interface VideoStoryPlaybackDataProvider {
    fun fetchAndStoreVideoStoriesTemplate(storyIds: List<String>): Unit
}
