/*
 * Starts playlist playback by creating and executing a playlist-tracks playback task for the
 * target id on the playlist-detail page. The hint is not used. The fullscreen flag only selects
 * the task variant, and the ref marker is null unless the four-argument overload is called
 * directly.
 */
package com.amazon.mp3.navigation.playback;

import android.content.Context;

import com.amazon.layout.music.model.PlaylistHint;
import com.amazon.mp3.task.GetPrimePlaylistTracksTask;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

public class PlaylistPlaybackHelper implements PlaybackHelper<PlaylistHint> {
    private final Context mContext;

    public PlaylistPlaybackHelper(Context context) {
        mContext = context;
    }

    @Override
    public void play(PlaylistHint playlistHint, String targetId, boolean isPlaybackFullscreen) {
        play(playlistHint, targetId, isPlaybackFullscreen, null);
    }

    public void play(PlaylistHint playlistHint, String targetId, boolean isPlaybackFullscreen, String refMarker) {
        // true gives PLAYBACK_FULLSCREEN and false gives PLAYBACK.
        GetPrimePlaylistTracksTask.Task task = (isPlaybackFullscreen) ?
                GetPrimePlaylistTracksTask.Task.PLAYBACK_FULLSCREEN :
                GetPrimePlaylistTracksTask.Task.PLAYBACK;
        GetPrimePlaylistTracksTask playbackTask = GetPrimePlaylistTracksTask.createPlaybackTask(mContext,
                                                                                  targetId,
                                                                                  refMarker,
                                                                                  PlaybackPageType.PLAYLIST_DETAIL,
                                                                                  task);

        // Each call builds its own task, so one helper instance can serve any number of plays.
        playbackTask.execute();
    }
}
