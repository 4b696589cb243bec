/*
 * Prepares the primary presentation and then starts fetching the ad plan. Enter opens a CRITICAL
 * profiler trace named after the class, requires a PrepareTrigger, makes the state machine the
 * presentation's listener and starts prepareAsync. If that throws a MediaException, an
 * ErrorTrigger with the external error code fires and the ad plan is not requested. Exit ends the
 * trace begun in enter.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.ErrorTrigger;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * State for preparing the provided primary presentation.
 */
public class PreparingState extends AdEnabledPlaybackState {

    private final AsyncAdPlanRetriever mAdPlanTask;
    /**
     * Opened in enter and closed in exit, so the trace spans the whole time spent in this state.
     */
    private TraceKey mStateTrace;

    /**
     * Constructs a {@link PreparingState}.
     *
     * @param context AdEnabledPlaybackStateMachine context.
     * @param adPlanTask Will handle preparing the ad plan.
     */
    public PreparingState(final AdPlaybackStateMachineContext context,
                          final AsyncAdPlanRetriever adPlanTask) {
        super(StandardPlayerStateType.PREPARING, context);
        mAdPlanTask = adPlanTask;
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        mStateTrace = Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, "%s", getClass().getSimpleName());

        final PrepareTrigger prepareTrigger = CastUtils.castTo(trigger, PrepareTrigger.class);
        // Any other trigger type fails here with IllegalArgumentException.
        Preconditions.checkArgument(prepareTrigger != null, "Only PrepareTrigger triggers are handled.");

        final VideoPresentation presentation = prepareTrigger.getPresentation();

        try {
            // Set before prepareAsync so preparation callbacks reach the state machine.
            presentation.setListener(getContext().getStateMachine());
            presentation.prepareAsync();
        } catch (final MediaException e) {
            DLog.exceptionf(e);
            doTrigger(new ErrorTrigger(e.getErrorCode().getExternalCode()));
            return;
        }
        // Reached only when prepareAsync did not throw.
        mAdPlanTask.prepareAdPlan();
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        Profiler.endTrace(mStateTrace);
    }
}
