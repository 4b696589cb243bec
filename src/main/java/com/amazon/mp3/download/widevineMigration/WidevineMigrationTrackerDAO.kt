/*
 * Owns the PreWidevineTracks table that holds the migration snapshot. It creates and recreates the
 * table, inserts and deletes batches of rows in single transactions, and reads rows back by
 * numeric type. The table must exist, through onCreate, before the other methods run.
 */
package com.amazon.mp3.download.widevineMigration

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.amazon.mp3.util.Log

class WidevineMigrationTrackerDAO(val db: SQLiteDatabase) {

    private val TAG = WidevineMigrationTrackerDAO::class.java.simpleName

    private val TABLE_NAME = "PreWidevineTracks"
    private val ASIN = "asin"
    private val LUID = "luid"
    private val TYPE = "type"
    private val ID = "_id"

    fun onCreate() {
        Log.debug(TAG, "createTable")
        db.beginTransaction()
        // The autoincrement _id is the only key, so nothing stops the same asin and luid from
        // being stored twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_NAME ( $ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$ASIN TEXT , $LUID TEXT , $TYPE TEXT NOT NULL );")
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Dropping the table discards the pending snapshot; init has to run again to rebuild it.
     */
    fun onUpgrade() {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate()
    }

    fun clearAll() {
        db.execSQL("DELETE FROM $TABLE_NAME")
    }

    fun getTracksByType(type: Int) : List<WidevineMigrationRequiredTrack> {
        // type is an Int, so interpolating it always yields a numeric literal.
        db.rawQuery("""
                SELECT *
                FROM $TABLE_NAME
                WHERE $TYPE = $type
                 """, null).use { cursor ->
            val tracks = mutableListOf<WidevineMigrationRequiredTrack>()
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val luid = cursor.getString(cursor.getColumnIndex(LUID))
                    val asin = cursor.getString(cursor.getColumnIndex(ASIN))

                    tracks.add(WidevineMigrationRequiredTrack(asin, luid, type))

                    cursor.moveToNext()
                }
            }

            return tracks
        }
    }

    fun insert(migrationTracks: List<WidevineMigrationRequiredTrack>) {
        db.beginTransaction()
        // One ContentValues serves every row, and each pass overwrites the same three keys, so no
        // value from an earlier row remains.
        val values = ContentValues(3)

        migrationTracks.forEach {
            Log.debug(TAG, "Insert %s %s %s", it.asin, it.luid, it.type)
            values.put(ASIN, it.asin)
            values.put(LUID, it.luid)
            values.put(TYPE, it.type)

            db.insert(TABLE_NAME, null, values)
        }

        // The whole batch commits as one transaction rather than one per row.
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Rows match on asin and luid only, not type, and every matching row is removed, duplicates
     * included. An empty luid matches stored "" values but not NULL ones.
     */
    fun delete(migratedTracks: List<WidevineMigrationRequiredTrack>) {
        db.beginTransaction()

        migratedTracks.forEach {
            Log.debug(TAG, "Delete Track %s %s %s", it.asin, it.luid, it.type)
            db.delete(
                    TABLE_NAME,
                    "$ASIN = ? AND $LUID = ? ",
                    arrayOf(it.asin, it.luid))
        }

        db.setTransactionSuccessful()
        db.endTransaction()
    }
}
