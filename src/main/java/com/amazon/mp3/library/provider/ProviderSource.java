package com.amazon.mp3.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

/**
 * Each <code>ProviderSource</code> class is responsible for handling each
 * query/insert/update/delete request for its corresponding source.
 */
public interface ProviderSource {
    /**
     * Query the source.
     *
     * @param uri See {@link ContentProvider#query(Uri, String[], String,
     *            String[], String)}
     * @param projection See {@link ContentProvider#query(Uri, String[],
     *            String, String[], String)}
     * @param selection See {@link ContentProvider#query(Uri, String[], String,
     *            String[], String)}
     * @param selectionArgs See {@link ContentProvider#query(Uri, String[],
     *            String, String[], String)}
     * @param sortOrder See {@link ContentProvider#query(Uri, String[], String,
     *            String[], String)}
     *
     * @return {@link Cursor} containing the results of the query.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    /**
     * Update entries in the source.
     *
     * @param uri See {@link ContentProvider#update(Uri, ContentValues, String,
     *            String[])}
     * @param values See {@link ContentProvider#update(Uri, ContentValues,
     *            String, String[])}
     * @param selection See {@link ContentProvider#update(Uri, ContentValues,
     *            String, String[])}
     * @param selectionArgs See {@link ContentProvider#update(Uri, ContentValues,
     *            String, String[])}
     *
     * @return The number of rows updated
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    /**
     * Insert entries into the source.
     *
     * @param uri See {@link ContentProvider#insert(Uri, ContentValues)}
     * @param values See {@link ContentProvider#insert(Uri, ContentValues)}
     *
     * @return The URI of the inserted row
     */
    public Uri insert(Uri uri, ContentValues values);

    /**
     * Bulk insert into the source.
     *
     * @param uri See {@link ContentProvider#bulkInsert(Uri, ContentValues[])}
     * @param values See {@link ContentProvider#bulkInsert(Uri, ContentValues[])}
     *
     * @return The number of rows inserted
     */
    public int bulkInsert(Uri uri, ContentValues[] values);

    /**
     * Delete entries in the source.
     *
     * @param uri See {@link ContentProvider#delete(Uri, String, String[])}
     * @param selection See {@link ContentProvider#delete(Uri, String, String[])}
     * @param selectionArgs See {@link ContentProvider#delete(Uri, String, String[])}
     *
     * @return The number of rows deleted
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) throws SQLException;

    /**
     * Called once by the factory when the source is registered, before any query, with the
     * application context.
     */
    public void onRegistered(Context context);
}
