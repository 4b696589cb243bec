/*
 * Resolves playlist ASINs for the URI lookup job, checking the cirrus playlist table first and the
 * cirrus-local one second. Playlists are keyed by ASIN rather than by row id, so the returned URI
 * is built from the requested ASIN and the stored source. Track lookup by ASIN orders rows by
 * track number, and lookup by luid returns 0 for any input.
 */
package com.amazon.mp3.external.api.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.DbUtil;

public class QueryPlaylistByAsin implements FindUriByAsinJob.QueryEntityById {
    private final Context mContext;

    public QueryPlaylistByAsin(Context context) {
        this.mContext = context;
    }

    @Override
    public Uri convertCollectionUriToTracksUri(Uri collectionUri) {
        // Builds the tracks URI from the source and the playlist ASIN carried in the collection
        // URI.
        return MediaProvider.PrimePlaylists.Tracks.getContentUri(MediaProvider.getSource(collectionUri), MediaProvider.PrimePlaylists.getPlaylistAsin(collectionUri));
    }

    @Override
    public Uri findCollectionUriByAsin(String asin) {
        Cursor c = this.mContext.getContentResolver().query(MediaProvider.PrimePlaylists.getContentUri("cirrus"), new String[]{"asin", "source"}, "PrimePlaylists.asin = ?", new String[]{asin}, null);
        if (c == null || !c.moveToFirst()) {
            // Fall back to the locally stored playlists
            DbUtil.closeCursor(c);
            c = this.mContext.getContentResolver().query(MediaProvider.PrimePlaylists.getContentUri("cirrus-local"), new String[]{"asin", "source"}, "PrimePlaylists.asin = ?", new String[]{asin}, null);
        }
        // Checks whichever cursor is current at this point; a null or empty cursor here means
        // neither table holds the ASIN.
        if (c == null || !c.moveToFirst()) {
            DbUtil.closeCursor(c);
            return null;
        }
        int source = c.getInt(c.getColumnIndex("source"));
        DbUtil.closeCursor(c);
        return MediaProvider.PrimePlaylists.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(source), asin);
    }

    @Override
    public int findTrackIndexInCollectionByAsin(Uri collectionUri, String asin) {
        // Sorting by track_num makes the returned position follow the playlist's track order; for
        // tracks numbered 1, 2, 3 holding A, B, C, asin C gives 2.
        Cursor c = this.mContext.getContentResolver().query(collectionUri, new String[]{"asin"}, null, null, "PrimePlaylistTracks.track_num");
        if (c == null || !c.moveToFirst()) {
            DbUtil.closeCursor(c);
            return -1;
        }
        int asinColumnIndex = c.getColumnIndex("asin");
        do {
            if (asin.equals(c.getString(asinColumnIndex))) {
                int position = c.getPosition();
                DbUtil.closeCursor(c);
                return position;
            }
        } while (c.moveToNext());
        DbUtil.closeCursor(c);
        return -1;
    }

    @Override
    public int findTrackIndexInCollectionByLuid(Uri collectionUri, String luid) {
        // Returns 0 for every input, which is the first position.
        return 0;
    }
}
