/*
 * Resolves playlist tracks through an optional playlist-specific fetcher and falls back to the
 * default lookup.
 */
package com.amazon.mp3.detailpages.actions

import android.net.Uri
import com.amazon.mp3.catalog.fragment.viewmodel.MusicTrackFetcher
import com.amazon.mp3.library.item.MusicTrack

class PlaylistTrackInformationFetcher(
    modelFetcher: BaseViewModelFetcher,
    var playlistTrackFetcher: MusicTrackFetcher?
) : DefaultTrackInformationFetcher(modelFetcher) {

    override fun getMusicTrack(uri: Uri?): MusicTrack? {
        // The parent lookup is used when the playlist fetcher is null or returns null.
        return playlistTrackFetcher?.getMusicTrack(uri)
            ?: super.getMusicTrack(uri)
    }
}
