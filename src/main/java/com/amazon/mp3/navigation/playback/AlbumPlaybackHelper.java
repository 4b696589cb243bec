/*
 * Starts album playback by creating and executing a prime collection playback task for the album
 * target id. The task is tagged as the album-detail page and uses an album-by-ASIN query. The hint
 * is accepted to satisfy the interface, but only the target id, the fullscreen flag and the
 * optional ref marker reach the task.
 */
package com.amazon.mp3.navigation.playback;

import android.content.Context;

import com.amazon.layout.music.model.AlbumHint;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

public class AlbumPlaybackHelper implements PlaybackHelper<AlbumHint> {

    private final Context mContext;

    public AlbumPlaybackHelper(Context context) {
        mContext = context;
    }

    @Override
    public void play(AlbumHint albumHint, String targetId, boolean isPlaybackFullscreen) {
        // The interface overload always passes a null ref marker.
        play(albumHint, targetId, isPlaybackFullscreen, null);
    }

    public void play(AlbumHint albumHint, String targetId, boolean isPlaybackFullscreen, String refMarker) {
        // true selects PLAYBACK_FULLSCREEN and false selects PLAYBACK.
        PrimeCollectionTask.Task task = (isPlaybackFullscreen) ? PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN : PrimeCollectionTask.Task.PLAYBACK;
        PrimeCollectionTask playbackTask = PrimeCollectionTask.createPlaybackTask(mContext,
                                                                                  targetId,
                                                                                  refMarker,
                                                                                  PlaybackPageType.ALBUM_DETAIL,
                                                                                  task,
                                                                                  new QueryAlbumByAsin(mContext),
                                                                                  null);

        // A new task is built for each play, so repeated calls execute separate tasks.
        playbackTask.execute();
    }
}
