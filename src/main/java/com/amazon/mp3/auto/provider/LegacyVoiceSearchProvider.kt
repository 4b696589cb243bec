/*
 * Runs the library and catalog searches for LegacyVoiceSearchBrowserImpl and reports each outcome
 * back to it. Both searches subscribe and deliver on the RxJava io scheduler, so the browser
 * callbacks run off the main thread. A failed library search moves on to the catalog search with
 * the same query. A failed catalog search is reported as onPrimeSearchFailed.
 */
package com.amazon.mp3.auto.provider

import android.content.Context
import android.net.Uri
import com.amazon.mp3.find.dagger.FindModule
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.Log
import com.amazon.music.find.model.search.SearchLibrarySource
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.service.ExecutionContextDefault
import com.amazon.music.find.service.SearchService
import io.reactivex.rxjava3.schedulers.Schedulers

class LegacyVoiceSearchProvider(private val context: Context,
                                private val autoMediaBrowser: LegacyVoiceSearchBrowserImpl) {
    /**
     * One default execution context is built at construction and reused for every request.
     */
    private val executionContext: ExecutionContext = getExecutionContext()
    private val searchService: SearchService = FindModule.initializeSearchService(context)

    private fun getExecutionContext(): ExecutionContext {
        return ExecutionContextDefault.Builder().build()
    }

    /**
     * Cirrus
     */

    fun getAllSongsUri(allSongsUri: Uri?): Uri? {
        // A URI passed in is returned unchanged, so the cirrus tracks URI is built only when none
        // exists yet.
        return allSongsUri ?: MediaProvider.Tracks.getContentUri("cirrus")
    }

    fun searchLibrary(query: String?) {
        // A null query starts no search and produces no callback.
        if (query != null) {
            searchService.library(executionContext,query, SearchLibrarySource.CLOUD)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ searchResponse ->
                    autoMediaBrowser.onLibrarySearchResponseLoaded(searchResponse)
                }
                ) { throwable: Throwable? ->
                    Log.error(
                        TAG,
                        "Exception on getting search response ",
                        throwable
                    )
                    // A library error goes straight to the catalog search without passing through
                    // the browser.
                    searchPrime(query)
                }
        }
    }
    /**
     *Prime
     */

    fun searchPrime(query: String?) {
        // As with the library search, a null query returns without any callback.
        if (query != null) {
            // The catalog result goes to onPrimeSearchResponseLoaded. An error completes the search
            // with no result.
            searchService.catalog(executionContext, query)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ searchResponse ->
                    autoMediaBrowser.onPrimeSearchResponseLoaded(searchResponse)
                }
                ) { throwable: Throwable? ->
                    Log.error(
                        TAG,
                        "Exception on getting search response ",
                        throwable
                    )
                    autoMediaBrowser.onPrimeSearchFailed()
                }
        }
    }

    companion object {
        private val TAG = LegacyVoiceSearchProvider::class.java.simpleName
    }
}
