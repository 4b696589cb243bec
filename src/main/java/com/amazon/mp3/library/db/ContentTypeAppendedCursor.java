/*
 * Exposes a wrapped cursor with one extra column whose string value is the same fixed content type
 * on every row. The extra column sits just past the wrapped cursor's columns: for a cursor with 3
 * columns it has index 3 and the count becomes 4. Lookups for the extra column's name or index are
 * answered here, and everything else goes to the wrapped cursor.
 */
package com.amazon.mp3.library.db;

import android.database.Cursor;
import android.database.CursorWrapper;

public class ContentTypeAppendedCursor extends CursorWrapper {

    private final String mContentType;
    private final String mColumnName;
    private String[] mColumnNames;
    private int mContentTypeIndex;

    public ContentTypeAppendedCursor(Cursor cursor, String columnName, String contentType) {
        super(cursor);
        mContentType = contentType;
        mColumnName = columnName;
        // Captured once at construction, so the added column's index stays fixed at the wrapped
        // column count of that moment.
        mContentTypeIndex = cursor.getColumnCount();
        initColumnNameArray(cursor);
    }

    private void initColumnNameArray(Cursor cursor) {
        final String[] columnNames = cursor.getColumnNames();
        final int length = columnNames.length;
        final String[] names = new String[columnNames.length + 1];
        System.arraycopy(columnNames, 0, names, 0, length);
        names[length] = mColumnName;
        mColumnNames = names;
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount() + 1;
    }

    @Override
    public int getColumnIndex(String columnName) {
        if (mColumnName.equals(columnName)) {
            return mContentTypeIndex;
        }

        return super.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        if (mColumnName.equals(columnName)) {
            return mContentTypeIndex;
        }

        return super.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex == mContentTypeIndex) {
            return mColumnName;
        }

        return super.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return mColumnNames;
    }

    /**
     * Only getString is overridden, so the other typed getters on the added index are passed to
     * the wrapped cursor.
     */
    @Override
    public String getString(int columnIndex) {
        if (columnIndex == mContentTypeIndex) {
            return mContentType;
        }

        return super.getString(columnIndex);
    }
}
