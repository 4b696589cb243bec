/*
 * Reads one string from a content provider URI as a ProviderClientOperation that a caller runs
 * against its own client.
 */
package com.amazon.identity.auth.device;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;

public class UriStringReader implements ProviderClientOperation {
    /**
     * Queried with null projection, selection and sort order, so the provider decides which column
     * comes first.
     */
    public final Uri uri;

    public UriStringReader(ClientSource clientSource, Uri uri) {
        this.uri = uri;
    }

    // Returns the first column of the first row, or null when there is none
    @Override
    public Object execute(ContentProviderClient contentProviderClient) throws Exception {
        Cursor query = contentProviderClient.query(this.uri, null, null, null, null);
        // A null cursor falls through to return null without any close call.
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    String string = query.getString(0);
                    query.close();
                    return string;
                }
            } catch (Throwable th) {
                query.close();
                throw th;
            }
        }
        // Reached for a null cursor or one with no rows; an empty cursor is closed here.
        if (query != null) {
            query.close();
        }
        return null;
    }
}
