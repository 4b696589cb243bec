package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.state.PlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;

/**
 * State entered once the primary presentation is prepared: preloads the pre-roll break
 * and notifies the presentation event listener.
 */
@Deprecated
class PreparedState extends AdEnabledPlaybackState {

    private final boolean mPreloadingEnabled;

    /**
     * Constructs a {@link PreparedState}.
     *
     * @param stateType Which state.
     * @param context AdEnabledPlaybackStateMachine context.
     * @param preloadingEnabled Whether the pre-roll break is preloaded.
     */
    public PreparedState(final PlayerStateType stateType, final AdPlaybackStateMachineContext context, final boolean preloadingEnabled) {
        super(stateType, context);

        mPreloadingEnabled = preloadingEnabled;
    }

    private void preloadPreRollBreaks(final TimeSpan primaryContentStartTime) {
        // Load the first pre-roll break
        if (mPreloadingEnabled && primaryContentStartTime.isZero()) {
            for (final AdBreak adBreak : getContext().getPlan().getBreaks()) {
                if (adBreak.getStartTime().isZero()) {
                    // Only the first break found starting at zero is preloaded; any later
                    // zero-start breaks are left alone.
                    adBreak.preload(primaryContentStartTime,
                            getContext().shouldStoreInPersistentCache(adBreak.getAdPositionType()),
                            getConsumptionId());
                    return;
                }
            }
        }
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final VideoPlayerLifecyleEventHandler eventListener = getContext().getPresentationEventListener();
        // Preloading is started before listeners hear onPrepared, so it is already under way when
        // they react.
        preloadPreRollBreaks(getContext().getVideoSpecification().getStartTime());
        eventListener.onPrepared(getContext().getPrimaryPresentationPlaybackStatus());
    }
}
