/*
 * Supplies sequencer data from an Android Cursor. The cursor is created lazily in
 * prepareToCreateItems, in the shuffle mode of the data being built, and invalidate closes and
 * drops it. Item counts come from the cursor's count. Index moves position the cursor, except that
 * shuffled moves go to the base class when auto-shuffle is on.
 */
package com.amazon.music.media.playback.sequencer.impl;

import android.database.Cursor;

import com.amazon.music.media.playback.PlaybackException;

public abstract class CursorSequencerDataRequestHandler extends AbstractSequencerDataRequestHandler {
    private Cursor cursor;

    public CursorSequencerDataRequestHandler(final AsyncSequencer queue, boolean autoShuffle) {
        super(queue);
        setAutoShuffleEnabled(autoShuffle);
    }

    /**
     * Creates the cursor.
     *
     * @return the Cursor
     */
    public abstract Cursor createCursor(boolean autoShuffle) throws PlaybackException;

    @Override
    public int getAvailableItemCount() {
        // With no cursor, 0 items are available while the total is -1; the sequencer reads a
        // negative maximum as unknown.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Gets the Cursor associated with this Sequencer.
     *
     * @return the Cursor associated with this Sequencer
     */
    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getTotalItemCount() {
        return cursor == null ? -1 : cursor.getCount();
    }

    @Override
    public int getUnshuffledIndex() {
        // The unshuffled index is simply the cursor's current position.
        return cursor.getPosition();
    }

    @Override
    public void invalidate() {
        if (cursor != null) {
            logger.info("close -> shutdown(false) called, invalidate()");
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public boolean isPreparedToCreateItems() {
        return cursor != null;
    }

    /**
     * Moves the position of the Cursor to the specified position.
     *
     * @param index the index to move to
     */
    @Override
    public void moveToShuffledIndex(final int index) {
        if (isAutoShuffleEnabled()) {
            super.moveToShuffledIndex(index);
        } else {
            cursor.moveToPosition(index);
        }
    }

    @Override
    public void moveToUnshuffledIndex(final int index) {
        cursor.moveToPosition(index);
    }

    @Override
    public void prepareToCreateItems() throws PlaybackException {
        if (cursor == null) {
            // The cursor is made once per lifetime, until invalidate clears it.
            cursor = createCursor(sequenceData.shuffled);
        }
    }
}
