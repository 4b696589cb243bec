/*
 * Posts a playlist through CirrusPlaylistScratch.post for the source and playlist id parsed from a
 * URI at construction. When that post succeeds for a UDO playlist on the cirrus-local source, it
 * also syncs unified playlists to the cloud. The job is not restartable, and run returns 1 on
 * success and 3 on failure.
 */
package com.amazon.mp3.library.job;

import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;

public class UpdatePlaylistJob extends Job {
    private static final String TAG = UpdatePlaylistJob.class.getSimpleName();
    private final String mSourceId;
    private final long mPlaylistId;
    private final boolean mIsUdoPlaylist;

    /**
     * The source, id and UDO flag are read from the URI once here, so run uses the values captured
     * at construction.
     */
    public UpdatePlaylistJob(Uri uri) {
        mSourceId = MediaProvider.getSource(uri);
        mPlaylistId = PlaylistUtil.getPlaylistId(uri);
        mIsUdoPlaylist = MediaProvider.UdoPlaylists.isUdoPlaylist(uri);
        // A Throwable is created only to put the caller's stack trace in the debug log; nothing is
        // thrown.
        Log.debug(TAG, "Stack for UpdatePlaylistJob: ", new Throwable());
    }

    @Override
    public boolean restartable() {
        return false;
    }

    @Override
    public int run() throws Exception {
        boolean result = CirrusPlaylistScratch.post(getContext(), mSourceId, mPlaylistId);
        //if this playlist is a unified playlist, update associated cloud playlist
        if(mIsUdoPlaylist && "cirrus-local".equals(mSourceId) && result){
            // This runs only when all three conditions hold, so a failed post or a non-local
            // source skips the cloud sync.
            PlaylistSyncHelper.syncUnifiedPlaylistsToCloud(getContext());
        }
        return result ? 1 : 3;
    }

    @Override
    public void cancel() {

    }

    @Override
    public String toString() {
        return "UpdatePlaylistJob";
    }
}
