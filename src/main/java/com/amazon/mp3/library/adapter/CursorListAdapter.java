/*
 * Cursor-backed list adapter that also provides fast-scroll sections through an AlphabetIndexer
 * built over the name column mNameIndex. Both ways of replacing the cursor pass the new cursor to
 * the subclass's setupNewCursor. The section methods fall back to 0 or an empty array whenever the
 * cursor is null or closed, or no indexer exists.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;

import com.amazon.mp4.R;

public abstract class CursorListAdapter extends CursorAdapter implements SectionIndexer {

    protected final Context mContext;

    protected AlphabetIndexer mIndexer;
    /**
     * The indexer and getStringAtCursorPosition both read this column, so it must be set before
     * checkCreateAlphabetIndexer runs.
     */
    protected int mNameIndex;

    public CursorListAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mContext = context;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        setupNewCursor(cursor);
    }

    protected void checkCreateAlphabetIndexer(Cursor cursor) {
        // An indexer is only built for more than 25 rows. A 25-row cursor, or a null one, clears
        // mIndexer, so the section methods return their defaults.
        if (cursor != null && cursor.getCount() > 25) {
            String alphabet = mContext.getString(R.string.dmusic_library_songs_alphabet);
            mIndexer = new AlphabetIndexer(cursor, mNameIndex, alphabet);
        } else {
            mIndexer = null;
        }
    }

    public int getSectionForPosition(int position) {
        // A null name at the position also gives section 0 without asking the indexer.
        if (!isCursorReady() || mIndexer == null || getStringAtCursorPosition(position) == null) {
            return 0;
        }
        return mIndexer.getSectionForPosition(position);
    }

    public Object[] getSections() {
        return mIndexer != null ? mIndexer.getSections() : new Object[0];
    }

    public int getPositionForSection(int section) {
        if (!isCursorReady() || mIndexer == null) {
            return 0;
        }
        return mIndexer.getPositionForSection(section);
    }

    public String getStringAtCursorPosition(int position) {
        String str = null;
        Cursor cursor = getCursor();
        if (cursor != null) {
            // The old cursor position is put back afterwards, so the lookup does not disturb a
            // caller that is walking the cursor.
            int prePosition = cursor.getPosition();
            cursor.moveToPosition(position);
            str = cursor.getString(mNameIndex);
            cursor.moveToPosition(prePosition);
        }
        return str;
    }

    public boolean isCursorReady() {
        Cursor cursor = getCursor();
        return cursor != null && !cursor.isClosed();
    }

    /**
     * No matter cursor is swapped or changed, this function will be called.
     * Should:
     *
     * 1. Set column index.
     * 2. Create Indexer
     *
     * @param cursor
     */
    public abstract void setupNewCursor(Cursor cursor);

    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor oldCursor = super.swapCursor(cursor);
        setupNewCursor(cursor);
        return oldCursor;
    }

}
