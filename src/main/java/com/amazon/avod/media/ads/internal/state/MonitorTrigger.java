package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * A {@link Trigger} signaling to the ad {@link com.amazon.avod.fsm.StateMachine} to begin
 * monitoring the primary player for the next ad break.
 */
public class MonitorTrigger implements Trigger<PlayerTriggerType> {

    /** The desired start time. */
    private final TimeSpan mStartTime;

    /**
     * A null start time throws right away. The start time is only used in toString.
     */
    public MonitorTrigger(final TimeSpan startTime) {
        mStartTime = Preconditions.checkNotNull(startTime);
    }

    @Override
    public PlayerTriggerType getType() {
        return AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT;
    }

    @Override
    public String toString() {
        // Locale.US keeps the log format independent of the device locale.
        return String.format(Locale.US, "MonitorTrigger:%s", mStartTime);
    }
}
