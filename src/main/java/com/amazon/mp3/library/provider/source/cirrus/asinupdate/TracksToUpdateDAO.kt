/*
 * Keeps pairs of new and old asin in the TracksToUpdate table of the given SQLite database.
 * createTable has to run before the other calls, and it does nothing if the table already exists.
 * Both asin columns are UNIQUE, so an insert fails when either asin is already stored. Rows are
 * looked up and deleted by their new asin.
 */
package com.amazon.mp3.library.provider.source.cirrus.asinupdate

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import android.util.Pair
import com.amazon.mp3.util.Log

class TracksToUpdateDAO(database: SQLiteDatabase) {
    private val TAG = TracksToUpdateDAO::class.java.simpleName
    private val mDatabase: SQLiteDatabase
    private val TABLE_NAME = "TracksToUpdate"
    private val NEW_ASIN = "newasin"
    private val OLD_ASIN = "oldasin"
    private val ID = BaseColumns._ID
    fun createTable() {
        // Creating the table is wrapped in a transaction and committed only after execSQL returns.
        mDatabase.beginTransaction()
        mDatabase.execSQL(
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NEW_ASIN + " TEXT NOT NULL UNIQUE, " +
                    OLD_ASIN + " TEXT NOT NULL UNIQUE " +
                    ");"
        )
        mDatabase.setTransactionSuccessful()
        mDatabase.endTransaction()
    }

    internal fun deleteUpdateAsin(downloadedASin: String): Int {
        val id = arrayOf(downloadedASin)
        // Returns the number of rows removed, which is 0 when no row has that new asin.
        return mDatabase.delete(TABLE_NAME, "$NEW_ASIN=?", id)
    }

    internal fun getAllUpdatedAsin(): List<Pair<String, String>> {
        // Returns every row as (new, old) pairs in cursor order; use closes the cursor even if
        // reading throws.
        val cur = mDatabase.rawQuery("Select *  from $TABLE_NAME", null)
        val contentList: MutableList<Pair<String, String>> = ArrayList()
        cur.use { c ->
            while (c.moveToNext()) {
                contentList.add(
                    Pair(
                        cur.getString(c.getColumnIndex(NEW_ASIN)),
                        cur.getString(c.getColumnIndex(OLD_ASIN))
                    )
                )
            }
        }
        return contentList
    }

    /**
     * Returns the new row id, or -1 when a UNIQUE constraint fails. For example, after (B, A) is
     * stored, inserting (C, A) fails on oldasin and is only logged.
     */
    internal fun insertForAsinSubstitution(newAsin: String, oldAsin: String): Long {
        return try {
            val cv = ContentValues()
            cv.put(NEW_ASIN, newAsin)
            cv.put(OLD_ASIN, oldAsin)
            mDatabase.insertOrThrow(TABLE_NAME, null, cv)
        } catch (e: SQLiteConstraintException) {
            Log.error(
                TAG, "receive duplicate asin from service" +
                        " new asin : " + newAsin + " old asin : " + oldAsin, e
            )
            -1
        }
    }

    init {
        mDatabase = database
    }
}
