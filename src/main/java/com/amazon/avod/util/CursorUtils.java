package com.amazon.avod.util;

import android.database.Cursor;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reads columns of the current row of a {@link Cursor} by name.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    /**
     * @return the column's text, or null when its value is null
     * @throws IllegalArgumentException when the cursor has no such column
     */
    @Nullable
    public static String getStringFromCursor(@Nonnull final Cursor cursor, @Nonnull final String columnName) {
        // An unknown column throws IllegalArgumentException rather than reading index -1.
        final int index = cursor.getColumnIndexOrThrow(Preconditions.checkNotNull(columnName, "columnName"));
        // Checked first, because getString on a null value may return null or throw, depending on
        // the cursor.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * @return the column's value; 0 when its value is null
     * @throws IllegalArgumentException when the cursor has no such column
     */
    public static long getLongFromCursor(@Nonnull final Cursor cursor, @Nonnull final String columnName) {
        // On a null value, what getLong and getInt return depends on the cursor; SQLite cursors
        // give 0.
        return cursor.getLong(cursor.getColumnIndexOrThrow(Preconditions.checkNotNull(columnName, "columnName")));
    }

    /**
     * @return the column's value; 0 when its value is null
     * @throws IllegalArgumentException when the cursor has no such column
     */
    public static int getIntFromCursor(@Nonnull final Cursor cursor, @Nonnull final String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(Preconditions.checkNotNull(columnName, "columnName")));
    }
}
