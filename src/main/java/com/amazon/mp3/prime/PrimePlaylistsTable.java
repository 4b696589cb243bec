/*
 * Defines and migrates the SQLite table PrimePlaylists, which holds one row per playlist luid, and
 * maps playlist source names to the integers stored in its source column.
 * createPrimePlaylistsTable builds the full current schema, and resetPrimePlaylistsTable drops the
 * table and rebuilds it empty. onUpgrade applies version-gated steps in ascending order. The step
 * for versions below 154 rebuilds the table with 19 columns and copies the old rows. The later
 * steps add the remaining 8 columns in create order, so a rebuilt table ends with the same 27
 * columns as a fresh one.
 */
package com.amazon.mp3.prime;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.amazon.mp3.library.db.ColumnType;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.extensions.SQLiteDatabaseExtensions;

public class PrimePlaylistsTable {
    /**
     * Tag for the warnings logged when a step of the 154 rebuild throws.
     */
    private static String TAG = "PrimePlaylistsTable";

    private static final String LOGTAG = PrimePlaylistsTable.class.getSimpleName();
    /**
     * IF NOT EXISTS keeps an existing table and its rows. Besides the column-level UNIQUE on luid,
     * a table-level constraint declares ON CONFLICT REPLACE for luid. source defaults to 0, which
     * is the value translateSource gives for "cirrus", and is_prime defaults to 1.
     */
    public static void createPrimePlaylistsTable(SQLiteDatabase db) {
        String sCREATE_PRIME_PLAYLIST_TABLE =
                "CREATE TABLE IF NOT EXISTS " + "PrimePlaylists"
                + " ( "
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "luid"   + " TEXT UNIQUE, "
                + "asin"   + " TEXT, "
                + "title"  + " TEXT, "
                + "source" + " INTEGER DEFAULT " + 0 + ", "
                + "download_state"     + " INTEGER DEFAULT " + 5 + ", "
                + "updatedDate" + " INTEGER DEFAULT 0, "
                + "is_following" + " INTEGER DEFAULT 0, "
                + "description" + " TEXT, "
                + "is_new" + " INTEGER DEFAULT 0, "
                + "version" + " TEXT, "
                + "track_count" + " INTEGER DEFAULT 0, "
                + "art_url" + " TEXT, "
                + "thumbnail_art_url" + " TEXT, "
                + "marketplace_id" + " TEXT, "
                + "curated_by" + " TEXT, "
                + "duration" + " INTEGER DEFAULT 0, "
                + "is_prime"  +" INTEGER DEFAULT " + 1 + ", "
                + "is_shared_user_playlist" + " INTEGER DEFAULT 0, "
                + "is_nightwing" +" INTEGER DEFAULT 0, "
                + "is_nightwing_on_demand" +" INTEGER DEFAULT 0, "
                + "profile_id" + " TEXT , "
                + "is_entity_playlist" + " INTEGER DEFAULT 0, "
                + "is_sonic_rush" + " INTEGER DEFAULT 0, "
                + "is_sonic_rush_on_demand" + " INTEGER DEFAULT 0, "
                + "is_sonic_rush_golden" + " INTEGER DEFAULT 0, "
                + "playmode_eligibility" + " TEXT , "
                + "UNIQUE(" + "luid" + ") ON CONFLICT REPLACE"
                + ");";
        db.execSQL(sCREATE_PRIME_PLAYLIST_TABLE);
    }

    /**
     * Does nothing unless oldVersion is above 28. Each block runs when oldVersion is below its
     * threshold, so an upgrade from 150 runs the 154 rebuild and every later block but none of the
     * earlier ones.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if(oldVersion > 28){
            if (oldVersion < 33) {
                SQLiteDatabaseExtensions.addColumn(db, "PrimePlaylists",
                                                   "curated_by", ColumnType.TextType.INSTANCE);
            }

            // Source 1 is "cirrus-local" according to translateSource. The delete runs before the
            // reset so that only surviving rows are rewritten. 5 matches the download_state
            // default in the create statement.
            if (oldVersion < 34) {
                // Delete the rows of locally transferred playlists (source 1).
                String sDELETE_LOCAL_TRANSFER_ROWS
                        = "DELETE FROM "
                        + "PrimePlaylists"
                        + " WHERE "
                        + "source"
                        + " = "
                        + "1";
                db.execSQL(sDELETE_LOCAL_TRANSFER_ROWS);

                // Reset the download state of every remaining row.
                String sUPDATE_ALL_ROWS_TO_WAITING
                        = "UPDATE "
                        + "PrimePlaylists"
                        + " SET "
                        + "download_state"
                        + " = "
                        + "5";
                db.execSQL(sUPDATE_ALL_ROWS_TO_WAITING);
            }
            // Passes "1" as the default, matching the is_prime default in the create statement, so
            // existing playlists read as 1.
            if( oldVersion < 45) {
                SQLiteDatabaseExtensions.addColumn(db, "PrimePlaylists",
                        "is_prime",
                        ColumnType.IntegerType.INSTANCE,
                        "1");
            }
            if( oldVersion < 47){
                SQLiteDatabaseExtensions.addColumn(db, "PrimePlaylists",
                        "is_shared_user_playlist",
                        ColumnType.IntegerType.INSTANCE,
                        Integer.toString(0));

            }
            // Rebuilds the table in its shape at this version: it renames the table to
            // PrimePlaylistsOld, creates PrimePlaylists with 19 columns, copies the rows and drops
            // the old table. A failed rename is logged and the step continues. In that case CREATE
            // TABLE IF NOT EXISTS leaves the still-named PrimePlaylists as it is.
            if(oldVersion < 154){
                try {
                    db.execSQL("ALTER TABLE " + "PrimePlaylists" + " RENAME TO " + "PrimePlaylists"+"Old");
                } catch(SQLiteException ex){
                    Log.warning(TAG, "PrimePlaylistsOld doesn't exist", ex);
                }

                // The copy below uses SELECT *, so this list must stay the 19 columns the old
                // table has at this point, in the same order. The later blocks add the other
                // columns of the current schema.
                StringBuilder tableBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
                tableBuilder.append("PrimePlaylists");
                tableBuilder.append(" ( ");
                tableBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
                tableBuilder.append("luid").append(" TEXT UNIQUE, ");
                tableBuilder.append("asin").append(" TEXT, ");
                tableBuilder.append("title").append(" TEXT, ");
                tableBuilder.append("source").append(" INTEGER DEFAULT ").append(0).append(", ");
                tableBuilder.append("download_state").append(" INTEGER DEFAULT ").append(5).append(", ");
                tableBuilder.append("updatedDate").append(" INTEGER DEFAULT 0, ");
                tableBuilder.append("is_following").append(" INTEGER DEFAULT 0, ");
                tableBuilder.append("description").append(" TEXT, ");
                tableBuilder.append("is_new").append(" INTEGER DEFAULT 0, ");
                tableBuilder.append("version").append(" TEXT, ");
                tableBuilder.append("track_count").append(" INTEGER DEFAULT 0, ");
                tableBuilder.append("art_url").append(" TEXT, ");
                tableBuilder.append("thumbnail_art_url").append(" TEXT, ");
                tableBuilder.append("marketplace_id").append(" TEXT, ");
                tableBuilder.append("curated_by").append(" TEXT, ");
                tableBuilder.append("duration").append(" INTEGER DEFAULT 0, ");
                tableBuilder.append("is_prime").append(" INTEGER DEFAULT ").append(1).append(", ");
                tableBuilder.append("is_shared_user_playlist").append(" INTEGER DEFAULT 0, ");
                tableBuilder.append("UNIQUE(").append("luid").append(") ON CONFLICT REPLACE");
                tableBuilder.append(")");

                db.execSQL(tableBuilder.toString());

                try {
                    // Sync this with the create function
                    String insertCommand = "INSERT INTO " + "PrimePlaylists" + " SELECT * FROM " + "PrimePlaylists" +"Old";

                    // INSERT ... SELECT * pairs columns by position and needs equal column counts.
                    // A mismatch or a missing old table throws SQLiteException, which is logged.
                    // The drop below is then skipped, so PrimePlaylistsOld stays in place.
                    db.execSQL(insertCommand);
                    //Drop the old table
                    String dropCommand = "DROP TABLE " + "PrimePlaylists" + "Old";

                    db.execSQL(dropCommand);
                } catch(SQLiteException ex){
                    Log.warning(TAG, "PrimePlaylistsOld doesn't exist", ex);
                }
            }
            // Together with the blocks for 159, 167 and 169, this adds the 8 columns missing from
            // the 154 rebuild, in the order of the create statement.
            if (oldVersion < 156) {
                SQLiteDatabaseExtensions.addColumn(db, "PrimePlaylists",
                        "is_nightwing",
                        ColumnType.IntegerType.INSTANCE,
                        0);

                SQLiteDatabaseExtensions.addColumn(db, "PrimePlaylists",
                        "is_nightwing_on_demand",
                        ColumnType.IntegerType.INSTANCE,
                        0);
            }
            if (oldVersion < 159) {
                SQLiteDatabaseExtensions.addColumn(db, "PrimePlaylists",
                        "profile_id",
                        ColumnType.TextType.INSTANCE);
            }
            if (oldVersion < 167) {
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylists",
                        "is_entity_playlist",
                        ColumnType.IntegerType.INSTANCE,
                        "0");
            }
            if (oldVersion < 169) {
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylists",
                        "is_sonic_rush",
                        ColumnType.IntegerType.INSTANCE,
                        0);
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylists",
                        "is_sonic_rush_on_demand",
                        ColumnType.IntegerType.INSTANCE,
                        0);
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylists",
                        "is_sonic_rush_golden",
                        ColumnType.IntegerType.INSTANCE,
                        0);
                SQLiteDatabaseExtensions.addColumn(
                        db,
                        "PrimePlaylists",
                        "playmode_eligibility",
                        ColumnType.TextType.INSTANCE);
            }
        }
    }

    /**
     * Drops every playlist row and recreates the current schema.
     */
    public static void resetPrimePlaylistsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS "
                + "PrimePlaylists");
        createPrimePlaylistsTable(db);
    }

    /**
     * MAPPINGS
     * --- Source name <-> Storing integer
     */

    /**
     * Translate the playlist source name into the value to store in the DB.
     * @param sourceType Source type name.
     * @return int representing the source type internally.
     */
    public static int translateSource(String sourceType) {
        // Exact, case-sensitive match. Any other name, including null or "Cirrus", throws
        // IllegalArgumentException instead of storing a default.
        if ("cirrus".equals(sourceType)) {
            return 0;
        } else if ("cirrus-local".equals(sourceType)) {
            return 1;
        }
        throw new IllegalArgumentException("Unknown Source Type");
    }

    /**
     * Translate a source integer used in the DB into the source name.
     * @param sourceType integer representing the source type internally.
     * @return Source type name.
     */
    public static String translateSource(int sourceType) {
        // Inverse of translateSource(String): 0 and 1 round-trip with "cirrus" and "cirrus-local".
        // Any other stored value, such as 2, throws IllegalArgumentException.
        switch (sourceType) {
            case 0:
                return "cirrus";
            case 1:
                return "cirrus-local";
            default:
                throw new IllegalArgumentException("Unknown Source Type");
        }
    }
}
