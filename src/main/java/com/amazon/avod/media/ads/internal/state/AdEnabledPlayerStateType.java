package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.playback.state.PlayerStateType;

/**
 * States of the ad-enabled player, which interleaves ad breaks with the primary content.
 */
public enum AdEnabledPlayerStateType implements PlayerStateType {
    WAITING_FOR_AD_PLAN,
    WAITING_FOR_PRIMARY_PLAYER,
    CHECK_PREROLL,
    MONITORING_FOR_AD_BREAK,
    AD_BREAK,
    AD_CLIP,
    PREPARING_AD,
    PLAYING_AD,
    TRANSITION_STATE,
    /**
     * ACTIVE is only the parent of the running states; the machine never rests in it.
     */
    ACTIVE,
    SHUTDOWN,
    PAUSED,
    AD_PAUSED,
    AD_BREAK_ERROR,
    AD_CLIP_ERROR,
    CHECK_POSTROLL
}
