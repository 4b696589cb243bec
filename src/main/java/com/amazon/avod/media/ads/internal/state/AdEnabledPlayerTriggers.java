/*
 * Keeps one shared trigger object for each of three ad-enabled triggers that carry no data. States
 * pass these constants to doTrigger instead of creating a new trigger each time.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.SimpleTrigger;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;

/**
 * Shared instances of the ad-enabled player triggers that carry no data.
 */
public final class AdEnabledPlayerTriggers {
    public static final Trigger<PlayerTriggerType> AD_PLAN_READY = new SimpleTrigger<PlayerTriggerType>(AdEnabledPlayerTriggerType.AD_PLAN_READY);
    public static final Trigger<PlayerTriggerType> PLAY_AD = new SimpleTrigger<PlayerTriggerType>(AdEnabledPlayerTriggerType.PLAY_AD);
    public static final Trigger<PlayerTriggerType> NO_MORE_ADS = new SimpleTrigger<PlayerTriggerType>(AdEnabledPlayerTriggerType.NO_MORE_ADS);

    /**
     * The constructor is private, so the class is never instantiated and only its constants are
     * used.
     */
    private AdEnabledPlayerTriggers() {
    }
}
