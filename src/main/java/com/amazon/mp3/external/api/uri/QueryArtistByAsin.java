/*
 * Artist counterpart of the album lookup used by the URI lookup job. It finds an artist by ASIN in
 * the merged view, maps it to an artist URI for the row's source and to that artist's tracks URI,
 * and locates a track's position in the tracks list by ASIN or luid. Each path that returns after
 * a query closes the cursor first.
 */
package com.amazon.mp3.external.api.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.DbUtil;

public class QueryArtistByAsin implements FindUriByAsinJob.QueryEntityById {
    private final Context mContext;

    public QueryArtistByAsin(Context context) {
        this.mContext = context;
    }

    @Override
    public Uri convertCollectionUriToTracksUri(Uri collectionUri) {
        // Keeps the source and artist id from the given URI, so the tracks URI points at the same
        // source the artist was found in.
        return MediaProvider.Artists.Tracks.getContentUri(MediaProvider.getSource(collectionUri), MediaProvider.Artists.getArtistId(collectionUri));
    }

    @Override
    public Uri findCollectionUriByAsin(String asin) {
        // Only the first matching row is read; its source column is converted to a source id
        // before the URI is built.
        Cursor c = this.mContext.getContentResolver().query(MediaProvider.Artists.getContentUri("merged"), new String[]{"_id", "artist_asin", "source"}, "artist_asin = ?", new String[]{asin}, null);
        if (c == null || !c.moveToFirst()) {
            DbUtil.closeCursor(c);
            return null;
        }
        long resultId = c.getLong(c.getColumnIndex("_id"));
        int source = c.getInt(c.getColumnIndex("source"));
        DbUtil.closeCursor(c);
        return MediaProvider.Artists.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(source), resultId);
    }

    @Override
    public int findTrackIndexInCollectionByAsin(Uri collectionUri, String asin) {
        // Scans rows in order and returns the cursor position of the first case-sensitive match.
        // It returns -1 when no row matches or when there are no rows.
        Cursor c = this.mContext.getContentResolver().query(collectionUri, new String[]{"asin"}, null, null, null);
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
        // Positions are counted only among rows with a non-null luid; for luids null, P, Q,
        // searching Q gives 1.
        Cursor c = this.mContext.getContentResolver().query(collectionUri, new String[]{"luid"}, "luid IS NOT NULL", null, null);
        if (c == null || !c.moveToFirst()) {
            DbUtil.closeCursor(c);
            return -1;
        }
        int luidColumnIndex = c.getColumnIndex("luid");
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
