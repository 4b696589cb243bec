package com.amazon.mp3.library.service.sync

/**
 * The callback that is notified when attempting to unify a playlist.  Either the
 * playlist was unified successfully, or something errored out, so we couldn't unify it.
 */
interface PlaylistUnificationCallback {
    /**
     * Called when the playlist was successfully unified.
     *
     * @param playlistId The id of the newly unified playlist.
     */
    fun onSuccess(playlistId: Long)

    /**
     * Called if something failed while attempting to unify a playlist.
     */
    fun onError()
}
