/*
 * Builds the read queries against a pre-Unity database that select which playlists and downloaded
 * tracks to migrate. Playlist queries return the columns PreUnityPlaylist reads by name. Track
 * queries return columns in the fixed order PreUnityTrack reads by position. Each method returns
 * an open cursor that the caller must close.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PreUnityPlaylistUtil {
    private Cursor getDownloadedPlaylistsCursor(SQLiteDatabase db, String type) {
        // Selects playlists whose download_state equals 0 and whose type equals the given string;
        // both values bind as text parameters.
        final String where = "download_state =? AND type = ?";
        final String[] maxDownloadsAndNoPendingDownloads = new String[] { Integer.toString(0), type};

        return db.query("Playlist", PreUnityPlaylist.COLUMNS, where, maxDownloadsAndNoPendingDownloads, null, null, null, null);
    }

    Cursor getDeviceSidePlaylistsCursor(SQLiteDatabase db) {
        // Keeps playlists whose name occurs once in the whole table, that are neither prime nor
        // music-subscription, and whose luid starts with localPlaylist-.
        return db.rawQuery("select _id, asin, name from Playlist where name in (select name from Playlist"
                + " group by name having count(*) == 1) and is_prime"
                + " = 0 and is_music_subscription"
                + " = 0 and luid like 'localPlaylist-%'", null);
    }

    Cursor getDownloadedNonPlaylistTracksCursor(SQLiteDatabase db) {
        // Selects tracks with a local_uri and no PlaylistTrack row pointing at their luid, that
        // is, downloaded tracks outside every playlist.
        return db.query("Track", PreUnityTrack.FIRE_SOURCE_COLUMNS,
                "local_uri NOT NULL AND NOT EXISTS ( SELECT _id FROM PlaylistTrack WHERE PlaylistTrack.track_luid = Track.luid )", null, null, null, null, null);
    }

    Cursor getDownloadedPlaylistsTracksCursor(SQLiteDatabase db, long playlistId) {
        String qualifiedName = "udo_playlist_id";

        // Same columns and order as PreUnityTrack.FIRE_SOURCE_COLUMNS, qualified with Track.
        // because PlaylistTrack is joined in. PreUnityTrack reads them by index, so both lists
        // must stay aligned.
        String[] trackColumns = new String[]{"Track.luid", "Track.asin", "Track.album_asin",
                "Track.artist_asin", "Track.title",
                "Track.sort_title", "Track.album",
                "Track.sort_album",
                "Track.album_id", "Track.album_art_id",
                "Track.album_artist", "Track.sort_album_artist",
                "Track.album_artist_id", "Track.artist",
                "Track.sort_artist", "Track.artist_id",
                "Track.track_num", "Track.disc_num",
                "Track.date_created", "Track.extension",
                "Track.size", "Track.duration",
                "Track.bookmark", "Track.is_podcast",
                "Track.match_hash", "Track.marketplace",
                "Track.lyrics_state", "Track.status",
                "Track.prime_status", "Track.ownership_status",
                "Track.genre", "Track.genre_id",
                "Track.source", "Track.download_state",
                "Track.luid_hash", "Track.local_uri"};
        // Tracks are matched through PlaylistTrack.udo_playlist_id equal to playlistId, keeping
        // only those with a local_uri.
        return db.query("Track INNER JOIN PlaylistTrack AS p ON p.track_luid = luid",
                trackColumns,
                qualifiedName + " =? AND local_uri NOT NULL",
                new String[]{String.valueOf(playlistId)},
                null, null, null, null);
    }

    Cursor getDownloadedPrimePlaylistsCursor(SQLiteDatabase db) {
        return getDownloadedPlaylistsCursor(db, "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist");
    }

    Cursor getDownloadedSharedPlaylistsCursor(SQLiteDatabase db) {
        return getDownloadedPlaylistsCursor(db, "com.amazon.musicplaylist.model#SharedPlaylist");
    }

    /**
     * Downloaded UDO playlists that share name and type with a local playlist of another luid.
     */
    Cursor getDownloadedUdoPlaylistsCursor(SQLiteDatabase db) {
        // Prefixes each column with p. so the self-join returns the UDO side's values, e.g. _id
        // becomes p._id.
        String[] columnNames = new String[PreUnityPlaylist.COLUMNS.length];
        for (int i = 0; i < PreUnityPlaylist.COLUMNS.length; i++) {
            columnNames[i] = "p." + PreUnityPlaylist.COLUMNS[i];
        }
        // One row is returned per matching local playlist, so a UDO playlist matched by several
        // local rows appears more than once; l.source is bound as the string 1.
        return db.query("Playlist AS p INNER JOIN Playlist" +
                        " AS l ON p.name = l.name AND p." +
                        "luid != l.luid AND p." +
                        "type = l.type",
                columnNames,
                "l.source =? AND p.type =?",
                new String[] { Integer.toString(1), "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist"},
                null,
                null,
                null,
                null);
    }

}
