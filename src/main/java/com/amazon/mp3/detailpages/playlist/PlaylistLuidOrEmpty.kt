package com.amazon.mp3.detailpages.playlist

import android.content.Context
import android.net.Uri

import com.amazon.mp3.library.util.PlaylistUtil

/**
 * Returns the [PlaylistUtil.getPlaylistLuid] or an empty string.
 */
internal suspend fun getPlaylistLuidOrEmpty(context: Context, uri: Uri): String {
        // A null LUID is turned into an empty string, so callers must treat "" as "no LUID".
        return PlaylistUtil.getPlaylistLuid(context, uri) ?: ""
}
