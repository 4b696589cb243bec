/*
 * When the missing-SD-card icon is clicked for a track, rebuilds the library item from the track's
 * URI. If that item is a MusicTrack, it opens the downloaded-file-not-found dialog activity; any
 * other metadata is ignored.
 */
package com.amazon.mp3.providers

import android.content.Context

import com.amazon.mp3.library.dialog.DownloadedFileNotFoundActivityDialog
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.providers.SDCardMissingProvider

class MissingSDCardHandler(private val context: Context) : SDCardMissingProvider {
    override fun onSDCardMissingIconClicked(metadata: ContentMetadata) {
        if (metadata !is TrackMetadata) return

        // Recreate musicTrack from uri to show the download dialog
        val libraryItem = CirrusSourceLibraryItemFactory(context).getItem(metadata.uri)
        // If the factory returns null or an item that is not a track, nothing opens.
        if (libraryItem is MusicTrack) {
            context.startActivity(DownloadedFileNotFoundActivityDialog.getStartIntent(context, libraryItem))
        }
    }
}
