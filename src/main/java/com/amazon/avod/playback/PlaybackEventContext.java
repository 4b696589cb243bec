package com.amazon.avod.playback;

import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;

/**
 * Metadata specific to a particular playback event.
 */
public class PlaybackEventContext {
    /**
     * Never negative; the constructor rejects negative positions.
     */
    private final long mPlayHeadPositionInMillis;
    private final PlayerType mPlayerType;

    /** Simple constructor for the case where the event is generated from the main player. */
    public PlaybackEventContext(final long playHeadPositionInMillis) {
        // Events without an explicit source are attributed to the main player.
        this(playHeadPositionInMillis, PlayerType.MAIN_PLAYER);
    }
    
    public PlaybackEventContext(final long playHeadPositionInMillis, final PlayerType playerType) {
        // A negative position fails here instead of producing a context with an invalid play head.
        mPlayHeadPositionInMillis = Preconditions2.checkNonNegative(playHeadPositionInMillis, "playHeadPositionInMillis");
        mPlayerType = Preconditions.checkNotNull(playerType, "playerType");
    }
    
    /**
     * @return the current play head position (in milliseconds).
     */
    public long getPlayHeadPositionInMillis() {
        return mPlayHeadPositionInMillis;
    }
    
    /**
     * @return the type of player the event originated from.
     */
    public PlayerType getPlayerType() {
        return mPlayerType;
    }
    
    /**
     * Which actual player the event is coming from.
     */
    public static enum PlayerType {
        /** The main player used for playing normal videos.  */
        MAIN_PLAYER,
        
        /** The Android Media Player based player. */
        ANDROID_PLAYER,
        
        /** The image player. */
        IMAGE_PLAYER
    }
}
