package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;

/**
 * Triggers of the ad-enabled player, beyond the standard player triggers.
 */
public enum AdEnabledPlayerTriggerType implements PlayerTriggerType {
    AD_PLAN_READY,
    PLAY_PRE_ROLLS,
    MONITOR_PRIMARY_CONTENT,
    /**
     * BEGIN_AD_BREAK is the type of AdBreakTrigger, which carries the break and any seek
     * positions.
     */
    BEGIN_AD_BREAK,
    PREPARE_AD,
    PLAY_AD,
    NEXT_AD_CLIP_SERVER_INSERTED,
    AD_CLIP_ERROR,
    SKIP_CURRENT_AD_CLIP,
    SKIP_CURRENT_AD_BREAK,
    NO_MORE_ADS,
    NO_MORE_ADS_SKIP_TRANSITION
}
