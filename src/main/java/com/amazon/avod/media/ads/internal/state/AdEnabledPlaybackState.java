/*
 * Base state for the ad-enabled playback state machine: it binds one PlayerStateType to the shared
 * playback context and registers with that context's state machine. enter and exit do nothing, so
 * subclasses supply the behaviour for their transitions.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.fsm.StateBase;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.PlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AdEnabledPlaybackState extends StateBase<PlayerStateType, PlayerTriggerType> {
    private final PlayerStateType mStateType;
    private final AdPlaybackStateMachineContext mContext;

    public AdEnabledPlaybackState(final PlayerStateType state, final AdPlaybackStateMachineContext context) {
        super(context.getStateMachine());
        mStateType = Preconditions.checkNotNull(state);
        mContext = Preconditions.checkNotNull(context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {

    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {

    }

    /**
     * Reads the content session through the context's playback session context and returns its
     * consumption id, or null when there is no content session.
     */
    @Nullable
    protected String getConsumptionId() {
        final ContentSession session = getContext().getPlaybackSessionContext().getContentSession();
        return session != null ? session.getConsumptionId() : null;
    }

    @Nonnull
    public AdPlaybackStateMachineContext getContext() {
        return mContext;
    }

    @Override
    public PlayerStateType getType() {
        return mStateType;
    }
}
