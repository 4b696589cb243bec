/*
 * Callback through which the playlist change feed hands over a page of change entries.
 */
package com.amazon.mp3.library.service.sync;

import com.amazon.mp3.playlist.api.PlaylistChangeEntry;

import java.util.Collection;

public interface PlaylistSyncHandler {
    void onGetChangedPlaylistsSinceCheckpointPageResponseReceived(Collection<PlaylistChangeEntry> playlistChangeEntries);
}
