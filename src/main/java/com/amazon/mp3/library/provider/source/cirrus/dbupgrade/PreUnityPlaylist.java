/*
 * Holds the id, asin and name of one playlist row read from a pre-Unity database. It serves as the
 * map key for per-playlist migration results, so equals and hashCode compare all three values. It
 * can also count its downloaded tracks in the old database.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class PreUnityPlaylist {
    /**
     * Selected by the PreUnityPlaylistUtil playlist queries; the constructor reads these columns
     * by name, so a query need not return them in this order.
     */
    static final String[] COLUMNS = new String[] {"_id", "asin", "name"};
    final long playlistId;
    final String playlistAsin;
    final String playlistName;

    public PreUnityPlaylist(Cursor cursor) {
        final int pkColumnIndex = cursor.getColumnIndex("_id");
        final int asinColumnIndex = cursor.getColumnIndex("asin");
        final int nameColumnIndex = cursor.getColumnIndex("name");

        playlistId = cursor.getLong(pkColumnIndex);
        playlistAsin = cursor.getString(asinColumnIndex);
        playlistName = cursor.getString(nameColumnIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PreUnityPlaylist that = (PreUnityPlaylist) o;

        if (playlistId != that.playlistId) {
            return false;
        }
        if (playlistAsin != null ? !playlistAsin.equals(that.playlistAsin) : that.playlistAsin != null) {
            return false;
        }
        return playlistName != null ? playlistName.equals(that.playlistName) : that.playlistName == null;
    }

    int getNumberOfTracksToMigrate(SQLiteDatabase oldDb) {
        PreUnityPlaylistUtil preUnityPlaylistUtil = new PreUnityPlaylistUtil();
        // try-with-resources closes the cursor even if getCount throws.
        try (Cursor tracksCursor = preUnityPlaylistUtil.getDownloadedPlaylistsTracksCursor(oldDb, playlistId)) {
            return tracksCursor.getCount();
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, e.g. id 5 gives 5.
        // It then mixes in asin and name with the multiplier 31, using 0 for null.
        int result = (int) (playlistId ^ (playlistId >>> 32));
        result = 31 * result + (playlistAsin != null ? playlistAsin.hashCode() : 0);
        result = 31 * result + (playlistName != null ? playlistName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PreUnityPlaylist{" +
                "playlistId=" + playlistId +
                ", playlistAsin='" + playlistAsin + '\'' +
                ", playlistName='" + playlistName + '\'' +
                '}';
    }
}
