/*
 * Presents the non-null cursors of an array as one cursor whose rows are each cursor's rows in
 * order. onMove finds the cursor holding a position by adding up counts and moves that cursor to
 * the local offset. Value getters then read from that cursor. Lifecycle and observer calls go to
 * every held cursor. An internal data set observer resets the position to -1 whenever any child
 * changes. Column names come from whichever cursor is current.
 */
package com.amazon.mp3.library.db;

import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;

/**
 * Merges several cursors into one, skipping null entries.
 */
public class SafeMergeCursor extends AbstractCursor {

    private Cursor[] mCursors;
    /**
     * The child that the getters read; onMove sets it to null when no child holds the position.
     */
    private Cursor mCursor;
    private String[] mColumnNames;

    // set once closing has started
    boolean mIsClosing = false;

    /**
     * Resetting AbstractCursor's mPos to -1 makes the next move locate its cursor again after any
     * child changes.
     */
    private DataSetObserver mObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            mPos = -1;
        }

        @Override
        public void onInvalidated() {
            mPos = -1;
        }
    };

    /**
     * Leaves an empty array when the current cursor reports no columns.
     */
    private void setColumnNames() {
        // copies the column names of the current cursor
        mColumnNames = new String[0];

        String[] columnNames = mCursor.getColumnNames();
        if (columnNames != null && columnNames.length > 0) {
            mColumnNames = new String[columnNames.length];
            System.arraycopy(columnNames, 0, mColumnNames, 0, columnNames.length);
        }
    }

    /**
     * Uses two passes so that the array is sized to exactly the non-null entries. The first kept
     * cursor becomes the one read before any move.
     */
    public SafeMergeCursor(Cursor[] cursors) {
        // count the non-null cursors; null entries are skipped
        int cursorCount = 0;
        for (Cursor c : cursors) {
            cursorCount += (c == null ? 0 : 1);
        }

        mCursors = new Cursor[cursorCount];
        int index = 0;
        for (Cursor c : cursors) {
            if (c != null) {
                mCursors[index] = c;
                c.registerDataSetObserver(mObserver);
                index++;
            }
        }
        mCursor = mCursors[0];
    }

    @Override
    public void close() {
        synchronized (this) {
            // A second or later caller returns at once; the children are closed outside the lock.
            if (mIsClosing || isClosed()) {
                return;
            }

            mIsClosing = true;
        }

        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                mCursors[i].unregisterDataSetObserver(mObserver);
                mCursors[i].close();
            }
        }
        super.close();
    }

    @Override
    public void deactivate() {
        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                mCursors[i].deactivate();
            }
        }

        super.deactivate();
    }

    @Override
    public byte[] getBlob(int column) {
        return mCursor.getBlob(column);
    }

    @Override
    public String[] getColumnNames() {
        // Copies the names from the current cursor when none are held yet.
        if (mColumnNames == null || mColumnNames.length == 0) {
            // this method is allowed to return an array of length zero
            mColumnNames = new String[0];
            setColumnNames();
        }

        return mColumnNames;
    }

    @Override
    public int getCount() {
        // Adds up the child counts: children with 3 and 5 rows give 8.
        int count = 0;
        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                count += mCursors[i].getCount();
            }
        }

        return count;
    }

    @Override
    public double getDouble(int column) {
        return mCursor.getDouble(column);
    }

    @Override
    public float getFloat(int column) {
        return mCursor.getFloat(column);
    }

    @Override
    public int getInt(int column) {
        return mCursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return mCursor.getLong(column);
    }

    @Override
    public short getShort(int column) {
        return mCursor.getShort(column);
    }

    @Override
    public String getString(int column) {
        return mCursor.getString(column);
    }

    @Override
    public boolean isClosed() {
        // reports closed as soon as closing has started
        return mIsClosing || super.isClosed();
    }

    @Override
    public boolean isNull(int column) {
        return mCursor.isNull(column);
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        mCursor = null;

        // With children of 3 and 5 rows, position 4 fails 4 < 3, so offset becomes 3. It then
        // passes 4 < 8, so the second child moves to row 1. Position 8 matches no child, and the
        // move returns false.
        int offset = 0;
        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                if (newPosition < mCursors[i].getCount() + offset) {
                    mCursor = mCursors[i];
                    setColumnNames();
                    break;
                }

                offset += mCursors[i].getCount();
            }
        }

        if (mCursor != null) {
            return mCursor.moveToPosition(newPosition - offset);
        }

        return false;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                mCursors[i].registerContentObserver(observer);
            }
        }
    }

    /**
     * Registers the observer on each child rather than on this cursor, so changes are reported by
     * the children.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                mCursors[i].registerDataSetObserver(observer);
            }
        }
    }

    @Override
    public boolean requery() {
        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                // Stops at the first child whose requery fails, so later children are not
                // requeried.
                if (!mCursors[i].requery()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                mCursors[i].unregisterContentObserver(observer);
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        final int numCursors = mCursors.length;
        for (int i = 0; i < numCursors; i++) {
            if (mCursors[i] != null) {
                mCursors[i].unregisterDataSetObserver(observer);
            }
        }
    }

}
