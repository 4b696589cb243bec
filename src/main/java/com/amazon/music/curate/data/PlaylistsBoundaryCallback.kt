/*
 * Loads playlists into the local PlaylistDB page by page whenever a paged list reaches its last
 * item or has no items. Subclasses supply getNextPage. requestAndSaveData keeps at most one
 * request in flight and moves the token forward only after a page is stored. Loading stops once a
 * page comes back with a null token.
 */
package com.amazon.music.curate.data

import androidx.paging.PagedList
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.VisualModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class PlaylistsBoundaryCallback(
        private val service: PlaylistService,
        private val localDB: PlaylistDB
) : PagedList.BoundaryCallback<VisualModel>() {
    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(PlaylistsBoundaryCallback::class.java.simpleName)
    }

    internal var isRequestInProgress = false
    internal var pageToken: String? = null
    internal var hasMorePages = true

    /**
     * An implementation must call onSuccess or onError exactly once; if it calls neither,
     * isRequestInProgress stays true and no later page is ever requested.
     */
    abstract fun getNextPage(pageToken: String?, onSuccess: (str: String?, playlists: List<Playlist>) -> Unit, onError: () -> Unit)

    override fun onItemAtEndLoaded(itemAtEnd: VisualModel) {
        LOG.debug("onItemAtEndLoaded")
        requestAndSaveData()
    }

    override fun onZeroItemsLoaded() {
        LOG.debug("onZeroItemsLoaded")
        requestAndSaveData()
    }

    fun requestAndSaveData() {
        if (hasMorePages && !isRequestInProgress) {
            isRequestInProgress = true
            getNextPage(
                    pageToken,
                    { str, playlists ->
                        localDB.putPlaylists(playlists) {
                            // The state changes only inside the putPlaylists callback, so the next
                            // page waits until this one is saved; a null token marks the last
                            // page.
                            hasMorePages = str != null
                            pageToken = str
                            isRequestInProgress = false
                        }
                    },
                    {
                        // An error clears the flag but keeps the token, so the next boundary event
                        // retries the same page.
                        isRequestInProgress = false
                    })
        }
    }

}
