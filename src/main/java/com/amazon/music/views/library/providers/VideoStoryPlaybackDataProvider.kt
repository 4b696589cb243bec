package com.amazon.music.views.library.providers

interface VideoStoryPlaybackDataProvider {
    /**
     * Both the list and its entries may be null.
     */
    fun fetchAndStoreVideoStoriesTemplate(storyIds: List<String?>?): Unit
}
