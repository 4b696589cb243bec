/*
 * Follow states for a playlist, each mapped to an int code, 0 or 1, via getState.
 */
package com.amazon.mp3.playlist;

public enum PrimePlaylistFollowState {
    UNFOLLOWED(0),
    FOLLOWING(1);

    private int mState;

    private PrimePlaylistFollowState(int state){
        mState = state;
    }

    public int getState() {
        return mState;
    }
}
