/*
 * Moves a cursor through positions 0 to max-1, one step per call, and returns where it lands. With
 * repeat on, stepping past either end wraps to the other end. With repeat off, it stays at the end
 * instead. Collection and playback positions are the same value here, and onPositionChanged just
 * overwrites the cursor.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

public class SequentialTrackOrder implements TrackOrder{

    private int mPosition;
    private int mMax;
    private boolean mRepeat;

    /**
     * Construtor
     *
     * @param startPosition The initial track to start playback from
     * @param numTracks The maximum track count
     * @param repeat True if repeat mode is set, false otherwise
     */
    public SequentialTrackOrder(int startPosition, int numTracks, boolean repeat) {
        mMax = numTracks;
        mRepeat = repeat;
        mPosition = startPosition;
    }

    @Override
    public int getCurrentCollectionPosition() {
        return getCurrentPlaybackPosition();
    }

    @Override
    public int getCurrentPlaybackPosition() {
        return mPosition;
    }

    @Override
    public int getMax() {
        return mMax;
    }

    @Override
    public int getNextPosition() {
        // Example with max 5 at position 4: the cursor becomes 5, which is at least 5, so it goes
        // to 0 with repeat on and back to 4 with repeat off.
        mPosition++;

        if (mPosition >= mMax) {
            if (mRepeat) {
                mPosition = 0;
            } else {
                mPosition = mMax-1;
            }
        }

        return mPosition;
    }

    @Override
    public int getPreviousPosition() {
        // Example with max 5 at position 0: the cursor becomes -1, so it goes to 4 with repeat on
        // and to 0 with repeat off.
        mPosition--;

        if (mPosition < 0){
            if (mRepeat) {
                mPosition = mMax - 1;
            } else {
                mPosition = 0;
            }
        }

        return mPosition;
    }

    @Override
    public void onPositionChanged(int pos) {
        setCurrentPosition(pos);
    }

    @Override
    public void reset() {
        // Both values stay -1 until setMax and setCurrentPosition give new ones.
        mPosition = -1;
        mMax = -1;
    }

    @Override
    public void setCurrentPosition(int pos) {
        mPosition = pos;
    }

    @Override
    public void setMax(int max) {
        mMax = max;
    }

    @Override
    public void setRepeat(boolean repeat) {
        this.mRepeat = repeat;
    }
}
