/*
 * Play-queue helper backed by the Cirrus database. It reads catalog playlist ids from URIs,
 * classifies URIs by their DefaultUriMatcher code, and runs the combined now-playing SQL from
 * NowPlayingQueueTables with a chosen ordering.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;

/**
 * Helper class for PlayQueue
 */
public class NowPlayingQueueHelper implements PlayQueueHelper {
    private Context mContext;

    public NowPlayingQueueHelper(Context context) {
        mContext = context;
    }

    public String getCatalogPlaylistId(Uri uri) {
        return MediaProvider.Playlists.getCatalogPlaylistId(uri);
    }

    /**
     * True only when the URI's match code is one of the nine listed values. The matcher is run
     * again for each comparison until one of them matches.
     */
    public boolean isUnlimitedCollection(Uri uri) {
        return (DefaultUriMatcher.match(uri) == 1)
                || (DefaultUriMatcher.match(uri) == 15)
                || (DefaultUriMatcher.match(uri) == 13)
                || (DefaultUriMatcher.match(uri) == 24)
                || (DefaultUriMatcher.match(uri) == 27)
                || (DefaultUriMatcher.match(uri) == 26)
                || (DefaultUriMatcher.match(uri) == 7)
                || (DefaultUriMatcher.match(uri) == 10)
                || (DefaultUriMatcher.match(uri) == 9);
    }

    /**
     * Only the exact string "shuffle" orders by the shuffle column; any other value, null
     * included, orders by udo. The ORDER BY is appended after the UNION, so it orders the whole
     * combined result.
     */
    public Cursor queryNowPlayingTracks(String[] columns, String sortOrder) {
        return CirrusDatabase.getWritableDatabase(mContext).rawQuery(NowPlayingQueueTables.PLAYQUEUE_QUERY
                + ("shuffle".equals(sortOrder) ? " ORDER BY shuffle" : " ORDER BY udo"), null);
    }
}
