/*
 * Locates tracks within a playlist by luid for the URI lookup job. Only the tracks-URI conversion
 * and the luid lookup query anything. Collection lookup by ASIN returns null, so the job's run
 * method would sync once and then return 3 with this strategy.
 */
package com.amazon.mp3.external.api.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.DbUtil;

public class QueryPlaylistByLuid implements FindUriByAsinJob.QueryEntityById {
    private final Context mContext;

    public QueryPlaylistByLuid(Context context) {
        this.mContext = context;
    }

    @Override
    public Uri convertCollectionUriToTracksUri(Uri collectionUri) {
        // Uses the playlist id from the collection URI, not an ASIN.
        return MediaProvider.UdoPlaylists.Tracks.getContentUri(MediaProvider.getSource(collectionUri), MediaProvider.UdoPlaylists.getPlaylistId(collectionUri));
    }

    @Override
    public Uri findCollectionUriByAsin(String asin) {
        return null;
    }

    @Override
    public int findTrackIndexInCollectionByAsin(Uri collectionUri, String asin) {
        return 0;
    }

    @Override
    public int findTrackIndexInCollectionByLuid(Uri collectionUri, String luid) {
        // The column is requested with its table prefix but read back as track_luid. There is no
        // sort or null filter, so positions follow the provider's order and include rows whose
        // luid is null; -1 means no match.
        Cursor c = this.mContext.getContentResolver().query(collectionUri, new String[]{"PlaylistTrack.track_luid"}, null, null, null);
        if (c == null || !c.moveToFirst()) {
            DbUtil.closeCursor(c);
            return -1;
        }
        int luidColumnIndex = c.getColumnIndex("track_luid");
        do {
            if (luid.equals(c.getString(luidColumnIndex))) {
                int position = c.getPosition();
                DbUtil.closeCursor(c);
                return position;
            }
        } while (c.moveToNext());
        DbUtil.closeCursor(c);
        return -1;
    }
}
