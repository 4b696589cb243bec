package com.amazon.mp3.library.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * A ColumnMappedCursor provides getColumnName and getColumnIndex member functionally that maps a
 * passed in 'fake' column to a real column in the database such that equivalent columns can be
 * accessed through the same means.
 */
public final class ColumnMappedCursor extends CursorWrapper {
    /** The cursor that we wrap **/
    private final Cursor mCursor;
    /**
     * The map of equivalent columns (fake column to real) that we use to provide the proper column
     * indexes/names
     */
    private final HashMap<String, String> mColumnMap;
    /** The set of all mapped column names, each index refers to the column in real cursor */
    private String[] mAllMappedColumnNames;
    /** Column name to index map */
    private HashMap<String, Integer> mIndexTable = new HashMap<String, Integer>();

    /**
     * Creates a new columned mapped cursor on the passed in cursor
     * {@link CursorWrapper}
     *
     * @param cursor actual cursor
     * @param columnMap equivalent columns where the KEY is the fake column NAME and the
     *            VALUE is the REAL column name.
     */
    public ColumnMappedCursor(final Cursor cursor, final HashMap<String, String> columnMap) {
        super(cursor);

        mCursor = cursor;
        mColumnMap = columnMap;

        // This call's result is discarded; buildMappedColumnNames builds the reverse map again
        // itself.
        this.buildReversedMap(); // Populate the reverse map
        this.buildMappedColumnNames(); // Build the column names array
    }

    /**
     * Builds the mapping of all re-mapped columns to their actual column name indexes as-well as
     * creation of the column names array itself. Note that there may be more than one column name
     * that maps to an index, so this function populates those additional column 'values'.
     */
    private void buildMappedColumnNames() {
        final HashMap<String, HashSet<String>> reference = this.buildReversedMap();
        final String[] compiledColumnNames = new String[this.mCursor.getColumnNames().length];

        // Walk over the column names of the wrapped cursor
        int index = 0;
        for(String existingColumnName : this.mCursor.getColumnNames()) {
            // Obtain the first representation of OUR column in the reversed reference and save it
            final HashSet<String> matchedItems = reference.get(existingColumnName);
            // When a real column has several aliases, HashSet order decides which one becomes its
            // reported name, so that choice is not stable across builds.
            final String mappedColumnName = (matchedItems != null && matchedItems.iterator().hasNext()) ? matchedItems.iterator().next() : null;

            // Use the alias as the column name, if there was an alias
            if(mappedColumnName != null) {
                // If this column has multiple aliases, lets add those.
                if(matchedItems != null) {
                    for(final String matchedItem : matchedItems) {
                        if(!matchedItem.equals(mappedColumnName)) {
                            this.mIndexTable.put(matchedItem, index);
                        }
                    }

                }
                // Substitute to the new column name
                existingColumnName = mappedColumnName;
            }
            // A real column with no alias keeps its real name in the name table under its own
            // index.
            this.mIndexTable.put(existingColumnName, index);
            compiledColumnNames[index] = existingColumnName;
            index++;
        }

        this.mAllMappedColumnNames = compiledColumnNames;
    }

    /**
     * Builds a reverse column map: The key set is the VALUE of the key-value column map that
     * <em>correspond</em> to the ACTUAL column NAME in the cursor and the VALUE then contains the
     * aliases that map to it
     * 
     * @return map
     */
    private HashMap<String, HashSet<String>> buildReversedMap() {
        final HashMap<String, HashSet<String>> reverseMap = new HashMap<String, HashSet<String>>();
        for(Map.Entry<String, String> entry : this.mColumnMap.entrySet()) {
            final String mappedColumnName = entry.getValue(); // what we map the column to
            final String fakeColumnName = entry.getKey(); // the fake or what we replace the column with
            HashSet<String> set = reverseMap.get(mappedColumnName);
            if(set == null) {
                set = new HashSet<String>();
                reverseMap.put(mappedColumnName, set);
            }
            set.add(fakeColumnName);
        }
        return reverseMap;
    }

    @Override
    public int getColumnIndex(final String columnName) {
        // Columns that are not in the index table are not found
        if(!this.mIndexTable.containsKey(columnName)) {
            return -1;
        }

        return (this.mIndexTable.containsKey(columnName)) ? this.mIndexTable.get(columnName) : -1;
    }

    @Override
    public int getColumnIndexOrThrow(final String columnName) throws IllegalArgumentException {
        final int index = (this.mIndexTable.containsKey(columnName)) ? this.mIndexTable.get(columnName) : -1;
        final int foo = index;
        if(foo == -1) {
            throw new IllegalArgumentException("Unknown column requested from cursor: " + columnName);
        }
        return foo;
    }

    @Override
    public String getColumnName(final int columnIndex) {
        // An index equal to or above the column count, or an unmapped slot, throws
        // IllegalArgumentException instead of returning null.
        final String columnName = (columnIndex < this.getColumnCount()) ? this.mAllMappedColumnNames[columnIndex] : null;
        if(columnName == null) {
            throw new IllegalArgumentException("Couldn't find column name: " + columnIndex + " for "
                    + this.mCursor.getColumnName(columnIndex));
        }

        return columnName;
    }

    @Override
    public String[] getColumnNames() {
        return this.mAllMappedColumnNames;
    }
}
