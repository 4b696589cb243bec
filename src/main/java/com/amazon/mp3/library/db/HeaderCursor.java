/*
 * Places a fixed number of placeholder header rows in front of a wrapped cursor's rows. It keeps
 * its own position and translates it to the wrapped cursor by subtracting the header count. On a
 * header row the numeric getters return -1 and getString returns an empty string. With the hide
 * flag set, an empty wrapped cursor reports no headers, so the whole cursor is empty and
 * moveToFirst returns false.
 */
package com.amazon.mp3.library.db;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor decorator that will add a define number of headers to the view.  This cursor only adds
 * the headers to the view, it does not add any data for those headers.
 */
public class HeaderCursor extends CursorWrapper {
    private Cursor mCursor;
    private int mHeaderCount;
    private boolean mHideHeadersIfCursorEmpty;

    private int mPosition;

    public HeaderCursor(Cursor cursor, int headerCount, boolean hideHeadersIfCursorEmpty) {
        super(cursor);
        if (cursor == null) {
            throw new IllegalArgumentException("HeaderCursor requires a valid, non-null cursor " +
                    "to wrap");
        }
        mCursor = cursor;
        mHeaderCount = headerCount;
        mHideHeadersIfCursorEmpty = hideHeadersIfCursorEmpty;
    }

    /**
     * Recomputed on every call, so the hide rule follows the wrapped cursor's current count.
     */
    private int getHeaderCount() {
        if (mHideHeadersIfCursorEmpty) {
            return (mCursor.getCount() == 0) ? 0 : mHeaderCount;
        } else {
            return mHeaderCount;
        }
    }
    
    @Override
    public int getCount() {
        return super.getCount() + getHeaderCount();
    }

    @Override
    public double getDouble(int columnIndex) {
        // Example: with 2 headers, positions 0 and 1 return -1 here, and position 2 reads the
        // wrapped cursor's row 0.
        return (mPosition < getHeaderCount()) ? -1 : mCursor.getDouble(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) {
        return (mPosition < getHeaderCount()) ? -1 : mCursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return (mPosition < getHeaderCount()) ? -1 : mCursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return (mPosition < getHeaderCount()) ? -1 : mCursor.getLong(columnIndex);
    }

    @Override
    public int getPosition() {
        // Returns this cursor's own position, counting headers, not the wrapped cursor's position.
        return mPosition;
    }

    @Override
    public short getShort(int columnIndex) {
        return (mPosition < getHeaderCount()) ? -1 : mCursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return (mPosition < getHeaderCount()) ? "" : mCursor.getString(columnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return true;
    }

    @Override
    public boolean move(int offset) {
        int newPos = mPosition + offset;
        // Targets from 0 through getCount() are accepted, the last one being just past the final
        // row. A header target returns true without moving the wrapped cursor.
        if (newPos > -1 && newPos <= getCount()) {
            mPosition = newPos;
            final int headerCount = getHeaderCount();
            if (mPosition >= headerCount) {
                // The wrapped cursor moves to mPosition - headerCount. For example,
                // with 2 headers, moving from position 2 to 3 targets row 1.
                boolean moveSuccess = mCursor.moveToPosition(mPosition - headerCount);
                
                return moveSuccess;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean moveToFirst() {
        if (getCount() == 0) {
            return false;
        }

        // The position is set to 0, the first row, while the wrapped cursor is placed
        // on its first row.
        mPosition = 0;
        mCursor.moveToFirst();
        return true;
    }

    @Override
    public boolean moveToLast() {
        if (getCount() == 0) {
            return false;
        }

        // Example: 2 headers over 5 rows give a count of 7, so the last position is 6, which maps
        // to wrapped row 4, the row moveToLast selects.
        mPosition = getCount() - 1;
        mCursor.moveToLast();
        return true;
    }

    @Override
    public boolean moveToNext() {
        return move(1);
    }

    @Override
    public boolean moveToPosition(int position) {
        // Unlike move, this also accepts -1. A header or -1 target parks the wrapped cursor before
        // its first row, and the result is true whatever the wrapped move returns; with 2 headers,
        // position 4 moves the wrapped cursor to row 2.
        if (position >= -1 && position <= getCount()) {
            mPosition = position;
            final int headerCount = getHeaderCount();
            if (mPosition >= headerCount) {
                mCursor.moveToPosition(mPosition - headerCount);
            } else {
                mCursor.moveToPosition(-1);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean moveToPrevious() {
        return move(-1);
    }
}
