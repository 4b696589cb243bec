/*
 * Deletes a UDO playlist identified by service and LUID. It clears the playlist's tracks from now
 * playing, cancels downloads keyed by the tracks URI string, and then deletes the playlist URI
 * through the content resolver. run returns 3 when the resolver reports zero rows deleted and 1
 * otherwise.
 */
package com.amazon.mp3.library.job;

import android.app.Application;
import android.net.Uri;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.service.job.Job;

/*
 * This job will delete a playlist and its tracks.
 */
public class DeletePlaylistJob extends Job {
    private final Uri mPlaylistUri;


    public DeletePlaylistJob(String service, long luid) {
        mPlaylistUri = MediaProvider.UdoPlaylists.getContentUri(service, luid);
    }

    // Intentionally does nothing
    @Override
    public void cancel() {
    }

    @Override
    public boolean restartable() {
        return false;
    }

    @Override
    public int run() throws Exception {
        int result;
        Application context = getContext();
        // Appends the encoded segment "tracks" to the playlist URI; for example, a URI ending in
        // /42 becomes .../42/tracks.
        Uri tracksUri = mPlaylistUri.buildUpon().appendEncodedPath("tracks").build();
        NowPlayingUtil.clearCollection(context, tracksUri, PlayStateMutationReason.DELETING_TRACKS);
        MusicDownloader.getInstance(context).cancel(tracksUri.toString());
        result = (context.getContentResolver().delete(mPlaylistUri, null, null) == 0) ? 3 : 1;

        return result;
    }

    @Override
    public String toString() {
        return "DeletePlaylistJob";
    }
}
