/*
 * Renames one playlist by writing a new "name" value through the content resolver to the UDO
 * playlist URI built from the source id and playlist id. When at least one row changed, it then
 * refreshes the playlist's art. The job is not restartable, and run reports its outcome as an
 * integer code.
 */
package com.amazon.mp3.library.job;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.service.job.Job;

public class RenamePlaylistJob extends Job {

    private final String mSourceId;
    private final String mName;
    private final long mPlaylistId;
    private final Application applicationContext;

    public RenamePlaylistJob(String sourceId, String name, long playlistId, Application context) {
        mSourceId = sourceId;
        mName = name;
        mPlaylistId = playlistId;
        applicationContext = context;
    }

    @Override
    public boolean restartable() {
        return false;
    }

    @Override
    public int run() throws Exception {
        ContentResolver resolver = applicationContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", mName);
        Uri uri = MediaProvider.UdoPlaylists.getContentUri(mSourceId, mPlaylistId);
        // The selection and its arguments are null, so the URI alone picks the rows to update.
        int update = resolver.update(uri, values, null, null);
        if (update > 0) {
            // The playlist metadata changed, so refresh its art.
            PlaylistUtil.refreshPlaylistArt(uri);
        }
        // A count of 0 gives 3; any other count, e.g. 1 row, gives 1.
        return update == 0 ? 3 : 1;
    }

    @Override
    public void cancel() {

    }

    @Override
    public String toString() {
        return "RenamePlaylistJob";
    }
}
