/*
 * Opens a playlist's detail screen by building a PlaylistDestination and passing it to a
 * PlaylistDestinationHandler that is created with the caller's lookup-error callback. The shorter
 * overload supplies a default callback that passes each lookup error to handleError on the UI
 * thread.
 */
package com.amazon.mp3.home

import android.content.Context
import com.amazon.mp3.navigation.PlaylistDestinationHandler
import com.amazon.mp3.util.coroutines.LookupError
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.music.destination.PlaylistDestination
import com.amazon.music.destination.parser.Action
import com.amazon.music.views.library.metadata.PlaylistMetadata

object HomeFragmentUtils {
    /**
     * Navigates to the playlist detail and hands a lookup error to [LookupError.handleError] on the UI thread.
     */
    @JvmStatic
    fun navigateToPlaylistDetail(
        context: Context?,
        playlistMetadata: PlaylistMetadata,
        trackAsin: String?,
    ) = navigateToPlaylistDetail(context, playlistMetadata, trackAsin) { error ->
        context ?: return@navigateToPlaylistDetail
        // handleError always runs on the UI thread, whichever thread reports the error. With a
        // null context the error is dropped.
        context.runOnUiThread {
            error.handleError { /* do nothing */ }
        }
    }

    @JvmStatic
    fun navigateToPlaylistDetail(
        context: Context?,
        playlistMetadata: PlaylistMetadata?,
        trackAsin: String?,
        lookupError: (LookupError) -> Unit
    ) {
        context ?: return
        // A null context, null metadata or null ASIN ends the call with no navigation and no
        // callback.
        val asin = playlistMetadata?.asin ?: return

        val playlistDestinationHandler = PlaylistDestinationHandler(lookupError)
        // Example: trackAsin "B1" gives action PLAY on that track, while a null trackAsin gives a
        // null action. The last three arguments are always null.
        val playlistDestination = PlaylistDestination(
                asin,
                trackAsin,
                if (trackAsin != null) Action.PLAY else null,
                null,
                null,
                null
        )
        playlistDestinationHandler.navigateTo(context, playlistDestination)
    }
}
