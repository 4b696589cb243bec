package com.amazon.mp3.library.provider.source.nowplaying;

import android.database.Cursor;
import android.net.Uri;

/**
 *  Interface that can be implemented by the class using PlayQueue to provide additional information
 *
 */
public interface PlayQueueHelper {

    /**
     * Query the PlayQueue for all the audios
     * @param projection the columns to get for each audio
     * @param sortOrder the orderBy clause to sort the items
     * @return the cursor with orderByClause on items
     */
    public Cursor queryNowPlayingTracks(final String[] projection, final String sortOrder);

    /**
     * Returns whether the collection at the given uri is unlimited.
     *
     * @return {@code true} if the collection is unlimited,
     *         {@code false} otherwise.
     */
    public boolean isUnlimitedCollection(Uri insertPlaylistUri);

    /**
     * Given a catalog resource Uri return the catalog playlist ID associated with the uri.
     * @param resourceUri uri of insert PlaylistUri.
     * @return the catalog playlist ID associated with the uri.
     */
    public String getCatalogPlaylistId(Uri resourceUri);
}
