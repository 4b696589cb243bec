/*
 * Defines and migrates the SQLite table PrimePlaylistTracks, which holds one row per track asin
 * with metadata, download state and catalog status. createPrimePlaylistTracksTable builds the
 * current full schema, and resetPrimePlaylistTracksTable drops the table and rebuilds it empty.
 * onUpgrade applies version-gated steps to an existing table in ascending version order, mostly by
 * adding columns. One step rebuilds the table through a temporary copy to turn the old is_prime
 * flag into catalog_status, and another fills artwork_id from each asin's hash. AssetType is a
 * nested enum of the two asset type strings VIDEO and AUDIO.
 */
package com.amazon.mp3.prime;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.db.ColumnType;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.extensions.SQLiteDatabaseExtensions;

public class PrimePlaylistTracksTable {

    private static final String LOGTAG = PrimePlaylistTracksTable.class.getSimpleName();

    public enum AssetType {
        VIDEO("VIDEO"),
        AUDIO("AUDIO");

        private String assetType;

        private AssetType(String assetType) {
            this.assetType = assetType;
        }

        /**
         * Matches on the stored string with case-sensitive equality, so "VIDEO" returns true while
         * "video" or null returns false.
         */
        public static boolean containsType(String value) {
            for (AssetType type : values()) {
                if (type.toString().equals(value)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return assetType;
        }
    }


    /**
     * IF NOT EXISTS means a call on a database that already has the table leaves the table and its
     * rows untouched. Because asin is UNIQUE, a second insert with the same asin fails under
     * SQLite's default conflict handling. duration and match_hash default to -1, download_state
     * defaults to 5 and catalog_status defaults to the PRIME value.
     */
    public static void createPrimePlaylistTracksTable(SQLiteDatabase db) {
        String sCREATE_PRIME_PLAYLIST_TRACKS_TABLE =
                "CREATE TABLE IF NOT EXISTS PrimePlaylistTracks"
                        + " ( "
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "track_num INTEGER, "
                        + "asin TEXT UNIQUE, "
                        + "title TEXT, "
                        + "sort_title TEXT, "
                        + "artist TEXT, "
                        + "artist_asin TEXT, "
                        + "album TEXT, "
                        + "album_asin TEXT, "
                        + "album_artist TEXT, "
                        + "album_artist_asin TEXT, "
                        + "genre TEXT, "
                        + "album_art_url_thumbnail TEXT, "
                        + "album_art_url_large TEXT, "
                        + "duration INTEGER DEFAULT -1, "
                        + "lyrics_state TEXT, "
                        + "download_state INTEGER DEFAULT 5, "
                        + "match_hash INTEGER DEFAULT -1, "
                        + "catalog_status INTEGER DEFAULT " + ContentCatalogStatus.PRIME.getValue() + ", "
                        + "fileSizeKilobytes INTEGER DEFAULT 0 , "
                        + "artwork_id INTEGER DEFAULT 0 ,"
                        + "track_source INTEGER DEFAULT 0,"
                        + "is_explicit INTEGER DEFAULT 0 , "
                        + "content_encoding TEXT, "
                        + "asset_qualities TEXT, "
                        + "asset_type TEXT, "
                        + "is_exclusion_tagged INTEGER DEFAULT 0, "
                        + "playmode_eligibility TEXT, "
                        + "catalog_status_tiers INTEGER DEFAULT 0"
                        + " );";
        db.execSQL(sCREATE_PRIME_PLAYLIST_TRACKS_TABLE);
    }

    /**
     * Does nothing unless oldVersion is above 28. Each block runs when oldVersion is below its
     * threshold, so an upgrade from 40 skips the 30 and 34 blocks and runs the 45 block and every
     * later one. The 45 block copies fileSizeKilobytes, artwork_id and track_source, which the
     * earlier blocks add for older databases, so the blocks must keep this order.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion > 28) {
            if (oldVersion < 30) {
                SQLiteDatabaseExtensions.addColumn(db, "PrimePlaylistTracks", "fileSizeKilobytes",
                        ColumnType.IntegerType.INSTANCE, 0);
            }

            if (oldVersion < 34) {
                SQLiteDatabaseExtensions.addColumn(db, "PrimePlaylistTracks", "artwork_id",
                        ColumnType.IntegerType.INSTANCE, 0);
                // Fills artwork_id right after the column is added, while every row still holds
                // the default 0. This runs before the local- rows are deleted below, so those rows
                // are hashed too and then removed.
                updateArtworkIdForExistingTracks(db);
            }

            if (oldVersion < 34) {
                // Delete the rows of locally transferred tracks, whose asin begins with "local-".
                String sDELETE_LOCAL_TRANSFER_ROWS
                        = "DELETE FROM "
                        + "PrimePlaylistTracks"
                        + " WHERE "
                        + "asin" + " LIKE 'local-%'";

                // LIKE in SQLite ignores ASCII case by default, so an asin starting with LOCAL- is
                // deleted as well.
                db.execSQL(sDELETE_LOCAL_TRANSFER_ROWS);

                // Reset the download state of every remaining row.
                String sUPDATE_ALL_ROWS_TO_WAITING
                        = "UPDATE "
                        + "PrimePlaylistTracks"
                        + " SET "
                        + "download_state"
                        + " = "
                        + "5";

                // Sets download_state to 5 on every row left after the delete; 5 is also the
                // column's creation default.
                db.execSQL(sUPDATE_ALL_ROWS_TO_WAITING);

                // track_source is added after the reset, so existing rows take the column default.
                SQLiteDatabaseExtensions.addColumn(
                    db,
                    "PrimePlaylistTracks",
                    "track_source",
                    ColumnType.IntegerType.INSTANCE,
                    "0");
            }

            // The old is_prime flag has to become catalog_status, so the table is rebuilt. It is
            // renamed, its is_prime values are rewritten in place, a fresh table is created under
            // the original name, rows are copied across and the copy is dropped. The rename must
            // come first; otherwise createPrimePlaylistTracksTable finds the name taken and its IF
            // NOT EXISTS skips creation.
            if (oldVersion < 45) {
                String tempPrimePlaylistTracks = "PrimePlaylistTracks_tmp";

                db.execSQL("ALTER TABLE PrimePlaylistTracks RENAME TO "+ tempPrimePlaylistTracks);
                // Map the old is_prime flags (0 and 1) to catalog status values
                ContentValues values = new ContentValues();
                values.put("is_prime", ContentCatalogStatus.PREVIOUSLY_CATALOG.getValue());
                // The same ContentValues is reused, and the put below replaces the is_prime value,
                // so the second update writes only the PRIME value.
                db.update(tempPrimePlaylistTracks, values, "is_prime" + "=?", new String[] { "0" });

                values.put("is_prime", ContentCatalogStatus.PRIME.getValue());
                db.update(tempPrimePlaylistTracks, values, "is_prime" + "=?", new String[] { "1" });

                createPrimePlaylistTracksTable(db);

                // Columns are listed by name, so the copy does not depend on column order. Columns
                // absent from this list, such as is_explicit or asset_type, take the defaults of
                // the new schema.
                String entries = "_id,track_num,asin,title,sort_title,artist,artist_asin,album,album_asin,album_artist,album_artist_asin,genre,album_art_url_thumbnail,album_art_url_large,"
                        + "duration,lyrics_state,download_state,match_hash,fileSizeKilobytes,artwork_id,track_source";
                StringBuilder sb = new StringBuilder("INSERT INTO PrimePlaylistTracks (");
                sb.append(entries);
                sb.append(", catalog_status) SELECT ");
                sb.append(entries);
                // The rewritten is_prime value is selected last and lands in catalog_status, which
                // is the column named last in the insert list.
                sb.append(", is_prime FROM ");
                sb.append(tempPrimePlaylistTracks);

                db.execSQL(sb.toString());

                db.execSQL("DROP TABLE IF EXISTS " + tempPrimePlaylistTracks);
            }

            if (oldVersion < 121) {
                SQLiteDatabaseExtensions.addColumn(
                    db,
                    "PrimePlaylistTracks",
                    "is_explicit",
                    ColumnType.IntegerType.INSTANCE,
                    0);
            }

            if (oldVersion < 155) {
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylistTracks",
                        "content_encoding",
                        ColumnType.TextType.INSTANCE);
            }

            if (oldVersion < 163) {
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylistTracks",
                        "asset_qualities",
                        ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(
                    db,
                    "PrimePlaylistTracks",
                    "asset_type",
                    ColumnType.TextType.INSTANCE);
            }
            if (oldVersion < 164) {
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylistTracks",
                        "is_exclusion_tagged",
                        ColumnType.IntegerType.INSTANCE,
                        0);
            }
            if (oldVersion < 168) {
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylistTracks",
                        "is_exclusion_tagged",
                        ColumnType.IntegerType.INSTANCE,
                        0);
            }
            if (oldVersion < 169) {
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylistTracks",
                        "playmode_eligibility",
                        ColumnType.TextType.INSTANCE);
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylistTracks",
                        "catalog_status_tiers",
                        ColumnType.IntegerType.INSTANCE,
                        0);
            }

        }
    }

    /**
     * Drops all track rows and recreates the current schema, so no data survives.
     */
    public static void resetPrimePlaylistTracksTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS PrimePlaylistTracks");
        createPrimePlaylistTracksTable(db);
    }

    /**
     * Sets artwork_id to the Java String hashCode of each row's asin; for example, asin "ab" gives
     * 97 * 31 + 98 = 3105. The read and all updates run in one transaction. If any step throws,
     * setTransactionSuccessful is skipped and endTransaction rolls every update back. Because asin
     * is UNIQUE and comes from the table, each update matches exactly one row.
     */
    private static void updateArtworkIdForExistingTracks(SQLiteDatabase db) {
        final String[] projection = {"asin"};
        String sortOrder = null;

        // Use a transaction
        db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = db.query("PrimePlaylistTracks",
                              projection,
                              null,
                              null,
                              null,
                              null,
                              sortOrder);

            int asinColumn = cursor.getColumnIndex("asin");
            while (cursor.moveToNext()) {
                String asin = cursor.getString(asinColumn);
                int artworkId = asin.hashCode();

                final ContentValues values = new ContentValues();
                values.put("artwork_id", artworkId);

                final String selection = "asin" + "=?";
                final String[] selectionArgs = {asin};

                db.update("PrimePlaylistTracks",
                          values,
                          selection,
                          selectionArgs);
            }

            db.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, so the transaction is always ended before the
            // cursor is closed.
            db.endTransaction();
            DbUtil.closeCursor(cursor);
        }
    }
    
}
