package com.amazon.mp3.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for building query clauses, copying cursor data into windows and reading single
 * values from cursors.
 */
public class DbUtil {
    private static final String LOGTAG = DbUtil.class.getSimpleName();

    /**
     * Columns listed here are copied into a CursorWindow as longs by fillWindowFromCursor; every
     * other column is copied as a string. A new integer column must be added here or it will be
     * stored as text.
     */
    private static HashSet<String> sIntColumnNames = new HashSet<>();
    static {
        sIntColumnNames.add("_id");
        sIntColumnNames.add("album_id");
        sIntColumnNames.add("album_art_id");
        sIntColumnNames.add("album_artist_id");
        sIntColumnNames.add("artist_id");
        sIntColumnNames.add("track_num");
        sIntColumnNames.add("disc_num");
        sIntColumnNames.add("exists_flag");
        sIntColumnNames.add("date_created");
        sIntColumnNames.add("date_updated");
        sIntColumnNames.add("date_purchased");
        sIntColumnNames.add("purchased");
        sIntColumnNames.add("uploaded");
        sIntColumnNames.add("size");
        sIntColumnNames.add("duration");
        sIntColumnNames.add("bookmark");
        sIntColumnNames.add("is_podcast");
        sIntColumnNames.add("luid_hash");
        sIntColumnNames.add("is_explicit");
        sIntColumnNames.add("playlist_track_status");
    }

    /**
     * A class to represent a where clause in a parameterized query.
     *
     * You can pass in a <code>Collection</code> of values, which is then converted into an
     * equivalent set of parameters in a where clause.  The field should be a localized
     * table '<i>TABLENAME</i>.<i>COLUMNNAME</i>'.
     */
    public static class WhereClause {
        // Constants

        private static final int DEFAULT_BIND_LIMIT = 50;

        // Fields

        private String mClause;
        private String[] mArgs;

        // Constructors

        /**
         * @see DbUtil.WhereClause#WhereClause(String, Collection, int, boolean)
         *
         * The default field bind limit is 50.
         *
         * @param field the field
         * @param values to use for the match
         * @exception IllegalArgumentException thrown if the field is empty
         */
        public WhereClause(String field, Collection<String> values) {
            this(field, values, DEFAULT_BIND_LIMIT);
        }

        /**
         * @see DbUtil.WhereClause#WhereClause(String, Collection, int, boolean)
         *
         * @param field the field
         * @param values to use for the match
         * @param bindLimit the maximum number of field binds allowed in the where clause
         * @exception IllegalArgumentException thrown if the field is empty
         */
        public WhereClause(String field, Collection<String> values, int bindLimit) {
            this(field, values, bindLimit, false);
        }

        /**
         * Constructor
         *
         * Generates a where clause equivalent to <i>field</i> NOT? IN (v1, v2, v3).
         *
         * @param field the field
         * @param values to use for the match
         * @param bindLimit the maximum number of field binds allowed in the where clause
         * @param not true if the <i>in</i> relationship should be logically reversed to <i>NOT in</i>
         * @exception IllegalArgumentException thrown if the field is empty
         */
        public WhereClause(String field, Collection<String> values, int bindLimit, boolean not) throws IllegalArgumentException {
            // An empty field is only rejected when there are values; with no values the clause
            // becomes " in ()" or the bare field text.
            if (values.size() > 0 && TextUtils.isEmpty(field)) {
                throw new IllegalArgumentException("field is empty in WhereClause");
            }
            StringBuilder clause = new StringBuilder(field);
            if (not) {
                clause.append(" not");
            }
            clause.append(" in (");
            // The array is sized to the value count capped by the bind limit, then shrunk below
            // once empty values have been skipped.
            mArgs = new String[Math.min(values.size(), bindLimit)];
            int argNum = 0;
            // Only values that were actually bound are collected, so the caller's collection keeps
            // whatever did not fit.
            final HashSet<String> usedValues = new HashSet<>();
            for (String val : values) {
                // Null and empty values are skipped and get no placeholder, so they also stay in
                // the caller's collection.
                if(TextUtils.isEmpty(val)) {
                    continue;
                }
                argNum++;
                if(argNum > 1) {
                    clause.append(", ");
                }
                clause.append('?');
                mArgs[argNum - 1] = val;
                usedValues.add(val);
                // With the default limit of 50 and 120 values, the first 50 non-empty values are
                // bound and the rest remain for another clause.
                if(argNum == bindLimit) {
                    break;
                }
            }
            if (argNum != mArgs.length) {
                mArgs = Arrays.copyOf(mArgs, argNum);
            }
            clause.append(')');
            mClause = clause.toString();
            // This mutates the caller's collection, so it must be modifiable. Calling repeatedly
            // with the same collection pages through the values one bind limit at a time.
            // Duplicates of a bound value are removed too, even past the limit.
            values.removeAll(usedValues);
        }

        // Methods

        public String getClause() {
            return mClause;
        }

        public String[] getArgs() {
            // A copy is returned so callers cannot change the bound arguments.
            String[] copy = new String[mArgs.length];
            System.arraycopy(mArgs, 0, copy, 0, mArgs.length);
            return copy;
        }
    }

    /**
     * Build a sort order and where clause combo used to search media provider
     * @param filter The search term to use
     * @param columnsToFilter The columns we need to include for the search
     * @return A string array with the desired where clause and sort order
     */
    public static String[] buildLikeCriteriaAndSortOrderForFilter(String filter, String[] columnsToFilter) {
        // At least one column is needed because the sort order always names the first column.
        if (0 == columnsToFilter.length) {
            throw new IllegalArgumentException("columns must have at least one entry");
        }
        // Single quotes are doubled so the term stays inside the SQL string literal. LIKE
        // wildcards such as % and _ in the filter are not escaped and still act as wildcards.
        final String likeStatement = " LIKE '%" + filter.replace("'", "''") + "%'";
        StringBuilder sortOrderBuilder = new StringBuilder();
        StringBuilder filterBuilder = new StringBuilder();
        // An empty filter gives an empty where clause and sorts on the first column only.
        if (filter.length() > 0) {
            for (int columnId = 0 ; columnId < columnsToFilter.length; ++columnId) {
                String currentColumn = columnsToFilter[columnId];
                filterBuilder.append(currentColumn);
                filterBuilder.append(likeStatement);
                sortOrderBuilder.append("LOWER(").append(currentColumn).append(") ASC");
                if (columnId < columnsToFilter.length - 1) {
                    filterBuilder.append(" OR ");
                    sortOrderBuilder.append(", ");
                }
            }
        } else {
            sortOrderBuilder.append("LOWER(").append(columnsToFilter[0]).append(") ASC");
        }
        return new String[] {filterBuilder.toString(), sortOrderBuilder.toString()};
    }

    /**
     * Closes a cursor
     * @param cursor
     */
    public static void closeCursor(Cursor cursor) {
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Returns false instead of throwing when deletion fails with an exception.
     */
    public static boolean deleteDatabase(Context context, String databaseName) {
        try {
            return context.deleteDatabase(databaseName);
        } catch (Exception ex) {
            Log.warning(LOGTAG, String.format(Locale.US, "Could not delete %s database", databaseName), ex);
        }
        return false;
    }

    /**
     * Fill the given window with data from the cursor from its current position to the end
     *
     * @param cursor what we read data from
     * @param window what we write data to
     * @param maxRows limit on how many rows we can write
     * @return false if filling stopped because the thread was interrupted or the cursor position
     *         was invalid, true otherwise
     */
    public static boolean fillWindowFromCursor(Cursor cursor, CursorWindow window, int maxRows) {
        // Hold a reference to the window while we fill it
        window.acquireReference();

        // The window is cleared and refilled from the row after the cursor's current position. On
        // return the cursor sits on the last row that was written.
        try {
            window.clear();
            final int startPos = cursor.getPosition();
            // Window row numbers are absolute. A cursor at position -1 starts the window at row 0.
            window.setStartPosition(startPos + 1);
            final int columnCount = cursor.getColumnCount();
            window.setNumColumns(columnCount);
            int[] columnTypes = new int[columnCount];

            // Column types come from the name table, not from the cursor, so the float, blob and
            // null cases below are never selected.
            for (int i = 0; i < columnCount; i++) {
                if (sIntColumnNames.contains(cursor.getColumnName(i))) {
                    columnTypes[i] = Cursor.FIELD_TYPE_INTEGER;
                } else {
                    columnTypes[i] = Cursor.FIELD_TYPE_STRING;
                }
            }
            int pos = startPos + 1;
            boolean windowFull = false;
            int numRowsAdded = 0;
            boolean currentPositionOutOfAllowedBounds;
            while (!windowFull && cursor.moveToNext()) {
                // When no more rows can be allocated, the cursor steps back so the unread row is
                // fetched on the next fill.
                if (!window.allocRow()) {
                    cursor.moveToPrevious();
                    break;
                }
                // The row was allocated, so check whether we were interrupted (e.g. by the cursor loader)
                // and stop filling the CursorWindow if so.
                currentPositionOutOfAllowedBounds = cursor.getPosition() < 0;
                if (currentPositionOutOfAllowedBounds) return false;
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }

                for (int i = 0; i < columnCount; i++) {
                    final int type = columnTypes[i];
                    boolean success;
                    switch (type) {
                        case Cursor.FIELD_TYPE_FLOAT: {
                            success = window.putDouble(cursor.getDouble(i), pos, i);
                            break;
                        }
                        case Cursor.FIELD_TYPE_INTEGER: {
                            success = window.putLong(cursor.getLong(i), pos, i);
                            break;
                        }
                        case Cursor.FIELD_TYPE_BLOB: {
                            final byte[] value = cursor.getBlob(i);
                            success = value != null ? window.putBlob(value, pos, i) : window.putNull(pos, i);
                            break;
                        }
                        case Cursor.FIELD_TYPE_NULL: {
                            success = window.putNull(pos, i);
                            break;
                        }
                        case Cursor.FIELD_TYPE_STRING: {
                            final String value = cursor.getString(i);
                            success = value != null ? window.putString(value, pos, i) : window.putNull(pos, i);
                            break;
                        }
                        default: {
                            success = false;
                            break;
                        }
                    }
                    // A failed put frees the partly written row and ends the fill, and the cursor
                    // steps back to the last complete row.
                    if (!success) {
                        window.freeLastRow();
                        windowFull = true;

                        cursor.moveToPrevious();
                        break;
                    }
                }
                // if we set the max read
                if ((maxRows > 0) && (numRowsAdded >= maxRows)) {
                    windowFull = true;
                    break;
                }
                // Increment pos here and not in the outer loop because we may do a break inside the inner loop. If
                // before break we were in the middle of processing a row then we don't want to take the next row
                pos++;
                numRowsAdded++;
            }
            return true;
        } catch (IllegalStateException e) {
            return true;
        }
        finally {
            // This balances the acquireReference taken at the start, on every exit path.
            window.releaseReference();
            Log.debug("DbUtil", "fillCursorWindow: %d, interrupted=%s, threadId=%d", window.getNumRows(), Thread.currentThread().isInterrupted() ? "true" : "false", Thread.currentThread().getId());
        }
    }


    /**
     * Safe way of performing a getColumnIndex for each column in the
     * projection. An exception will be thrown if any column index could not be
     * found
     *
     * @param data The cursor to get indices for
     * @param projection The array of columns to be acquired
     * @return int[] The array of ints representing column indexes
     */
    public static int[] getIndexesFromProjection(Cursor data, String[] projection) {
        // A null cursor yields an array of zeros rather than an exception.
        int[] columnIndices = new int[projection.length];
        if (null != data) {
            int index = 0;
            for (String column : projection) {
                columnIndices[index] = data.getColumnIndexOrThrow(column);
                ++index;
            }

        }
        return columnIndices;
    }

    /**
     * Helper function to get an int from a cursor
     * @param cursor The cursor to extract the int from
     * @return The int from the cursor, -1 if not found
     */
    public static int intFromCursor(Cursor cursor) {
        try {
            // Only this helper checks moveToFirst. An empty cursor gives -1, which cannot be told
            // apart from a stored -1.
            if(!cursor.moveToFirst()) {
                return -1;
            }
            int retVal = cursor.getInt(0);
            return retVal;
        } catch(Exception e) {
            Log.debug(LOGTAG, "Could not parse int", new Throwable());
        } finally {
            cursor.close();
        }

        return -1;
    }

    /**
     * Helper function to get an long from a cursor
     * @param cursor The cursor to extract the long from
     * @return The long from the cursor, -1 if not found
     */
    public static long longFromCursor(Cursor cursor) {
        try {
            cursor.moveToFirst();
            long retVal = cursor.getLong(0);
            return retVal;
        } catch(Exception e) {
            Log.debug(LOGTAG, "Could not parse long");
        } finally {
            cursor.close();
        }

        return -1;
    }

    /**
     * Helper function to get a string from a cursor
     * @param cursor The cursor to extract the string from
     * @return String The string from the cursor, null if not found
     */
    public static String stringFromCursor(Cursor cursor) {
        try {
            cursor.moveToFirst();
            String retvalue = cursor.getString(0);
            return retvalue;
        } catch(Exception e) {
            Log.debug(LOGTAG, "Could not parse string");
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Adds any numeric operator between two elements while checking for null/empty strings and wrapping in parens
     * @param A The first element
     * @param operator The operator (&lt;, &gt;, +, *, etc)
     * @param B The second element
     * @return A string representing (A.toString()) operator (B.toString())
     */
    public static String applyBinaryOperator(String A, String operator, String B) {
        if (A == null || A.length() == 0) {
            return B;
        } else if (B == null || B.length() == 0) {
            return A;
        }
        return "(" + A + ") " + operator + " (" + B + ")";
    }

    /**
     * Merges contents of two arrays
     * @param first
     * @param second
     * @return Single dimensional array containing all contents of input arrays
     */
    public static String[] mergeColumnArrays(String[] first, String[] second) {
        int size = (first != null ? first.length : 0) + (second != null ? second.length : 0);
        String[] retval = new String[size];
        int index = 0;
        if (first != null) {
            for (String column : first) {
                retval[index] = column;
                ++index;
            }
        }
        if (second != null) {
            for (String column : second) {
                retval[index] = column;
                ++index;
            }
        }
        return retval;
    }

    /**
     * Remaps the projection array; columns without a mapping become "null AS" the column name.
     * @param remap
     * @param projection
     * @return string array representing a new projection mapping
     */
    public static String[] remapProjection(HashMap<String, String> remap, String[] projection) {
        if(projection == null) {
            return new String[0];
        }

        String[] retval = new String[projection.length];
        int index=0;
        for (String key : projection) {
            String mapping = remap.get(key);
            mapping = mapping != null ? mapping : "null AS " + key;
            retval[index++] = mapping;
        }
        return retval;
    }

    /**
     * Remaps the keys in the ContentValues using the given map.
     * @param remap
     * @param values
     * @return ContentValues with properly map columns
     */
    public static ContentValues remapContentValues(HashMap<String, String> remap, ContentValues values) {
        ContentValues tmp = new ContentValues();
        for(Map.Entry<String, Object> field : values.valueSet()) {
            Object value = field.getValue();
            String key = field.getKey();
            if(remap.containsKey(key)) {
                key = remap.get(key);
            }
            if(value == null) {
                tmp.putNull(key);
            } else if(value instanceof String) {
                tmp.put(key, (String)value);
            } else if(value instanceof Integer) {
                tmp.put(key, (Integer)value);
            } else if(value instanceof Long) {
                tmp.put(key, (Long)value);
            } else {
                throw new UnsupportedOperationException("Unsupported type");
            }
        }
        return tmp;
    }

    /**
     * This function should be called if an exception occurs while upgrading
     *
     * @param oldVersion database version that caused the exception
     * @param newVersion database version we tried to upgrade to
     * @param currentDbTable the name of the table that was upgrading
     * @param e exception we caught when upgrading the database
     */
    public static void reportDbUpgradeException(float oldVersion, float newVersion, String currentDbTable, Exception e) {
        // create the flex event
        FlexEvent.Builder eventBuilder = FlexEvent.builder("dbUpgradeError")
            .withFlexNum1(oldVersion)
            .withFlexNum2(newVersion);

        // populate the rest of the data if a db error occured
        if (e != null) {
            eventBuilder.withFlexStr1(currentDbTable);
            eventBuilder.withFlexStr2(e.getMessage());

            // add cause if we can
            Throwable cause = e.getCause();
            if(cause != null) {
                String causeString = cause.toString();
                // The cause text is cut to its first 128 characters.
                if (causeString.length()>128) {
                    causeString = causeString.substring(0, 128);
                }
                eventBuilder.withFlexStr3(causeString);
            }

            // alert crash detection about the exception that we trapped
            CrashDetectionHelper.getInstance().caughtException(e);
        }

        // create the flex event and send/record it
        Log.warning(LOGTAG, "Sending Flex Event %s for oldVersion %s and new version %s",
                "dbUpgradeError", oldVersion, newVersion);
        MetricsLogger.sendEvent(eventBuilder.build());
    }

    /**
     * Starts a transaction as non-exclusive.
     * Using a non-exclusive transaction allows for concurrent reading to proceed.
     *
     * @param db The SQLiteDatabase associated with the desired transaction
     */
    public static void beginTransaction(SQLiteDatabase db) {
        // Other connections can keep reading while this transaction writes.
        db.beginTransactionNonExclusive();
    }

}
