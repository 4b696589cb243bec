/*
 * Resolves track ASINs for the URI lookup job, treating the collection as the track itself. The
 * track URI it finds also serves as the playable URI, and track index lookups return 0. A batch
 * method maps many ASINs to track URIs with a single query.
 */
package com.amazon.mp3.external.api.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.DbUtil;

import java.util.HashMap;
import java.util.List;

public class QuerySongByAsin implements FindUriByAsinJob.QueryEntityById {
    private final Context mContext;

    public QuerySongByAsin(Context context) {
        this.mContext = context;
    }

    @Override
    public Uri convertCollectionUriToTracksUri(Uri collectionUri) {
        // A single track needs no conversion, so the URI is returned unchanged.
        return collectionUri;
    }

    @Override
    public Uri findCollectionUriByAsin(String asin) {
        Cursor c = this.mContext.getContentResolver().query(MediaProvider.Tracks.getContentUri("merged"), new String[]{"_id", "asin", "source"}, "asin = ?", new String[]{asin}, null);
        // A null cursor returns straight away with nothing to close; an empty cursor is closed
        // before returning.
        if (c == null) {
            return null;
        }
        if (!c.moveToFirst()) {
            DbUtil.closeCursor(c);
            return null;
        }
        long resultId = c.getLong(c.getColumnIndex("_id"));
        int source = c.getInt(c.getColumnIndex("source"));
        DbUtil.closeCursor(c);
        return MediaProvider.Tracks.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(source), resultId);
    }

    public HashMap<String, Uri> findCollectionUrisByAsin(List<String> asins) {
        // Builds one placeholder per ASIN, so three ASINs give "?,?,?" and the selection becomes
        // asin in (?,?,?) with the ASINs bound in list order.
        StringBuilder selection = new StringBuilder();
        int i = 0;
        while (i < asins.size()) {
            if (i > 0) {
                selection.append(",");
            }
            selection.append("?");
            i++;
        }
        Cursor c = this.mContext.getContentResolver().query(MediaProvider.Tracks.getContentUri("merged"), new String[]{"_id", "asin", "source"}, "asin in (" + selection.toString() + ")", asins.toArray(new String[0]), null);
        HashMap<String, Uri> uris = new HashMap<>();
        if (c == null) {
            return null;
        }
        // moveToNext from the starting position visits every row. ASINs with no matching row are
        // left out of the map, and when several rows share an ASIN the last one read wins. A null
        // cursor yields null rather than an empty map.
        while (c.moveToNext()) {
            long resultId = c.getLong(c.getColumnIndex("_id"));
            int source = c.getInt(c.getColumnIndex("source"));
            String asin = c.getString(c.getColumnIndex("asin"));
            uris.put(asin, MediaProvider.Tracks.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(source), resultId));
        }
        DbUtil.closeCursor(c);
        return uris;
    }

    @Override
    public int findTrackIndexInCollectionByAsin(Uri collectionId, String asin) {
        return 0;
    }

    @Override
    public int findTrackIndexInCollectionByLuid(Uri collectionId, String luid) {
        return 0;
    }
}
