package com.amazon.mp3.prime;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.db.ColumnType;
import com.amazon.mp3.util.extensions.SQLiteDatabaseExtensions;

/**
 * Helpers for the prime_status and ownership_status columns that other track tables share.
 */
public class PrimeTracksCache {

    /**
     * Add the prime_status and ownership_status columns to a database table.
     *
     * @param db - The database object the table resides in.
     * @param table - The table to add the columns to.
     */
    public static void addPrimeColumn(SQLiteDatabase db, String table){
        // Rows that already exist take the defaults: NON_CATALOG for prime_status and OWNED for
        // ownership_status.
        SQLiteDatabaseExtensions.addColumn(db, table, "prime_status",
                ColumnType.IntegerType.INSTANCE, ContentCatalogStatus.NON_CATALOG.getValue());
        SQLiteDatabaseExtensions.addColumn(db, table, "ownership_status",
                ColumnType.IntegerType.INSTANCE, ContentOwnershipStatus.OWNED.getValue());
    }

    /**
     * Get the SQL statement for adding the prime_status column to a table.
     *
     * @return The SQL statement as shown below.
     * <p>
     * prime_status INTEGER DEFAULT {@link ContentCatalogStatus#NON_CATALOG}
     */
    public static String getCreatePrimeColumnStatement(){
        // Used inside CREATE TABLE statements; the default here must stay the same as the one
        // addPrimeColumn uses for upgraded tables.
        return "prime_status" + " INTEGER DEFAULT " + ContentCatalogStatus.NON_CATALOG.getValue();
    }

    public static String getCreateOwnershipColumnStatement() {
        return "ownership_status" + " INTEGER DEFAULT " + ContentOwnershipStatus.OWNED.getValue();
    }

    public enum PrimeUIState {
        HIDE(0),
        SHOW(1);

        private final int mId;

        private PrimeUIState(int id) {
            mId = id;
        }

        public int getValue() {
            return mId;
        }

        /**
         * Any value other than SHOW's value maps to HIDE, including values that are not defined.
         */
        public static PrimeUIState fromInt(int number) {
            return number == PrimeUIState.SHOW.getValue() ? PrimeUIState.SHOW : PrimeUIState.HIDE;
        }

    }
}
