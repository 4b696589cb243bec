/*
 * Read-only content provider source for the now-playing queue: every write method throws
 * UnsupportedOperationException. query serves only match code 18 by asking the PlayQueue singleton
 * for its tracks. They are ordered by the shuffle column when the app UI's playback controller
 * reports shuffle, and by udo otherwise.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.ProviderSource;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.music.media.playback.ControlSource;

public class NowPlayingSource implements ProviderSource {
    private static final String MEDIA_PROVIDER_AUTHORITY = MediaProvider.AUTHORITY;

    public void onRegistered(Context context) {
    }

    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("NowPlayingSource.insert() not implemented");
    }

    public int bulkInsert(Uri uri, ContentValues[] values) {
        throw new UnsupportedOperationException("NowPlayingSource.bulkInsert()  Not implemented");
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("NowPlayingSource.update() not implemented");
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) throws SQLException {
        throw new UnsupportedOperationException("NowPlayingSource.delete() not implemented");
    }

    /**
     * Only the projection is passed on; selection, its arguments and the caller's sortOrder do not
     * affect the result. Any other match code throws IllegalArgumentException.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result;
        int match = DefaultUriMatcher.match(uri);
        // Shuffle state is read before the match is checked, so it is fetched even for URIs that
        // end in an exception.
        boolean shuffled = PlaybackControllerProvider.getController(ControlSource.APP_UI).isShuffled();

        switch (match) {
            case 18: {
                if (shuffled) {
                    result = PlayQueue.getInstance().query(projection, "shuffle");
                } else {
                    result = PlayQueue.getInstance().query(projection, "udo");
                }
            }
            break;
            default:
                throw new IllegalArgumentException("NowPlayingSource.query(): unknown uri " + uri);
        }
        return result;
    }
}
