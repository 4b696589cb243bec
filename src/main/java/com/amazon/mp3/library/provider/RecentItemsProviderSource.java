/*
 * Serves read-only queries for recently played items by handing them to RecentItemsManager; the
 * insert, bulk insert, update and delete methods throw. query uses the context that onRegistered
 * saved, so registration must happen before any query.
 */
package com.amazon.mp3.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.amazon.mp3.library.provider.source.nowplaying.RecentItemsManager;

/**
 * Handles recently played items.
 */
public class RecentItemsProviderSource implements ProviderSource {
    private Context mContext;

    public int bulkInsert(Uri uri, ContentValues[] values) {
        throw new UnsupportedOperationException("Not implemented");
    }

    public int delete(Uri arg0, String arg1, String[] arg2) throws SQLException {
        throw new RuntimeException("NowPlayingSource.delete() not implemented");
    }

    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException("NowPlayingSource.insert() not implemented");
    }

    @Override
    public void onRegistered(Context context) {
        mContext = context;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int matchCode = DefaultUriMatcher.match(uri);
        // The optional "limit" query parameter is passed through as a string, or as null when the
        // URI has none.
        final String limit = uri.getQueryParameter("limit");

        switch (matchCode) {
            case 20:
                return RecentItemsManager.getInstance(mContext).queryRecentItems(projection, selection, selectionArgs,
                        sortOrder, limit);
            default:
                // A URI that matches any code other than 20 throws instead of returning a null
                // cursor.
                throw new IllegalArgumentException("NowPlayingSource.query(): unknown uri " + uri);
        }
    }

    public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
        throw new RuntimeException("NowPlayingSource.update() not implemented");
    }
}
