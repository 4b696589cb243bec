package com.amazon.music.views.library.providers

/**
 * Interface to notify implementors of visible models request
 */
fun interface EndlessScrollDataProvider {
    /**
     * Method used to be responsible for the loading of any new content from a RecyclerView
     * @param page - the page of content to be loaded.
     * @param totalItemsCount - how many items are currently in the dataset.
     */
    fun loadMore(page: Int, totalItemsCount: Int): Unit
}
