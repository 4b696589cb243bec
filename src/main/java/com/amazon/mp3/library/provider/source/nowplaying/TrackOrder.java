package com.amazon.mp3.library.provider.source.nowplaying;

public interface TrackOrder {

    /**
     * returns the current song position, when in shuffle mode
     * with a seed queue, is not the actual position in the seed
     * queue, but the position in the shuffled queue. When in
     * linear mode, identical to current playback position
     */
    public int getCurrentCollectionPosition();

    /**
     * returns the current song position with repsect to playback
     */
    public int getCurrentPlaybackPosition();
    /**
     * Number of positions; valid positions run from 0 to this value minus one.
     */
    public int getMax();

    /**
     * Advances the current position and returns it, so calling it changes state.
     */
    public int getNextPosition();

    /**
     * Get the track number of the previous song
     */
    public int getPreviousPosition();

    public void onPositionChanged(int position);

    /**
     * Leaves the order without a valid position or size until both are set again.
     */
    public void reset();

    public void setCurrentPosition(int pos);

    public void setMax(int max);

    public void setRepeat(boolean repeat);

}
