/*
 * Supplies the next page of the user's playlists to the paging boundary logic in
 * PlaylistsBoundaryCallback. getNextPage asks the service for the page after the given token and
 * delivers the result on the Android main thread. On success it hands the next token and the
 * playlists to the caller's onCompleted. On failure it logs the error and calls the caller's
 * onError, which takes no arguments.
 */
package com.amazon.music.curate.data

import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.model.Playlist
import org.slf4j.LoggerFactory
import rx.Observer
import rx.android.schedulers.AndroidSchedulers

class UserPlaylistsBoundaryCallback(private val service: PlaylistService,
                                    private val localDB: PlaylistDB)
    : PlaylistsBoundaryCallback(service, localDB) {
    companion object {
        internal val LOG = LoggerFactory.getLogger(UserPlaylistsBoundaryCallback::class.java.simpleName)
    }

    override fun getNextPage(token: String?, onCompleted: (token: String?, playlists: List<Playlist>) -> Unit, onError: () -> Unit) {
        service.getUserPlaylists(token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<GetUserPlaylistsResponse> {
                // Nothing to do here, because the result is already passed on in onNext.
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    LOG.warn("Failed to retrieve playlists", e)
                    // This call takes no arguments, so it resolves to the function parameter
                    // rather than this override. The throwable is only logged.
                    onError()
                }

                override fun onNext(playlistsResponse: GetUserPlaylistsResponse) {
                    LOG.debug("Adding ${playlistsResponse.playlists.size} playlists to cache. Next token is ${playlistsResponse.token}")
                    // The two-argument call resolves to the outer onCompleted parameter, not to
                    // the observer's no-argument override.
                    onCompleted(playlistsResponse.token, playlistsResponse.playlists)
                }
            })
    }
}
