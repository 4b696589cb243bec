package com.amazon.mp3.auto.provider

/**
 * Contract for voice or auto search; results arrive through the listener rather than as a return
 * value.
 */
interface AutoSearchBrowser {

    /**
     * Searches for the query.
     * <p>
     * @param query - the search text.
     * @param searchListener - listener for search results.
     */
    fun search(query: String?, searchListener: AutoSearchListener)
}
