package com.amazon.mp3.playlist

/**
 * Callback for entity playlist fetching
 */
interface EntityPlaylistFetchListener {
    /**
     * Consume playlist fetched when the fetch is complete
     *
     * @param playlist
     */
    fun onEntityPlaylistFetchCompleted(playlist: CatalogPlaylist)

    /**
     * Handle errors when fetching entity playlist
     *
     * @param exception
     */
    fun onEntityPlaylistFetchError(exception: Throwable)
}
