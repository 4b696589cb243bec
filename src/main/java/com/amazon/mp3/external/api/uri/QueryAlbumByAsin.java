/*
 * Resolves album ASINs against the local MediaProvider for the URI lookup job. It finds an album
 * in the merged view, builds a URI for the album's source, derives that album's tracks URI, and
 * finds a track's row position in it by ASIN or luid. Each lookup closes its cursor before every
 * return.
 */
package com.amazon.mp3.external.api.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.DbUtil;

public class QueryAlbumByAsin implements FindUriByAsinJob.QueryEntityById {
    private final Context mContext;

    public QueryAlbumByAsin(Context context) {
        this.mContext = context;
    }

    @Override
    public Uri convertCollectionUriToTracksUri(Uri collectionUri) {
        return MediaProvider.Albums.Tracks.getContentUri(MediaProvider.getSource(collectionUri), MediaProvider.Albums.getAlbumId(collectionUri));
    }

    @Override
    public Uri findCollectionUriByAsin(String asin) {
        // Queries the merged view so an album from any source can match. If several rows share the
        // ASIN, only the first is used, and its stored source is converted to a source id for the
        // returned URI.
        Cursor c = this.mContext.getContentResolver().query(MediaProvider.Albums.getContentUri("merged"), new String[]{"_id", "album_asin", "source"}, "album_asin = ?", new String[]{asin}, null);
        if (c == null || !c.moveToFirst()) {
            DbUtil.closeCursor(c);
            return null;
        }
        long resultId = c.getLong(c.getColumnIndex("_id"));
        int source = c.getInt(c.getColumnIndex("source"));
        DbUtil.closeCursor(c);
        return MediaProvider.Albums.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(source), resultId);
    }

    @Override
    public int findTrackIndexInCollectionByAsin(Uri collectionUri, String asin) {
        // Returns the zero-based cursor position of the first row whose asin equals the argument,
        // or -1 when nothing matches or the query returns no rows. No sort order is passed, so the
        // index follows the provider's default order; for rows A, B, C and asin B the result is 1.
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
        // The selection drops rows with a null luid, so positions count only tracks that have one;
        // for rows with luids X, null, Y, searching Y returns 1, not 2.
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
