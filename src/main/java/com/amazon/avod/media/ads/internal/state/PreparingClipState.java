/*
 * Prepares an ad clip's presentation asynchronously while in PREPARING_AD. Enter requires a
 * PrepareClipTrigger, applies rendering settings, makes the state machine the presentation's
 * listener, starts prepareAsync, tags reporting with the ad id and starts a timeout timer. When
 * the timer expires it fires a ClipErrorTrigger, and a MediaException thrown by these steps fires
 * the same kind of error trigger at once. Exit stops the timer, so leaving the state before the
 * timeout prevents the timeout error.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdError;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.TimerTask;
import java.util.UUID;

/**
 * State for preparing an ad clip.
 */
public class PreparingClipState extends AdEnabledPlaybackState {
    private final AdEnabledPlaybackTimer mTimer;

    /**
     * Constructs a {@link PreparingClipState} with the default timeout timer.
     *
     * @param context AdEnabledPlaybackStateMachine context.
     * @param timeout Timeout of preparing an ad clip.
     */
    public PreparingClipState(final AdPlaybackStateMachineContext context, final TimeSpan timeout) {
        // Builds the timer from the given timeout, which the timer also reports back for the
        // timeout message.
        this(context, new AdEnabledPlaybackTimer(timeout));
    }

    /**
     * Constructs a {@link PreparingClipState}.
     *
     * @param context AdEnabledPlaybackStateMachine context.
     * @param timer Timer to set a timeout limit for ad preparation.
     */
    PreparingClipState(final AdPlaybackStateMachineContext context, final AdEnabledPlaybackTimer timer) {
        super(AdEnabledPlayerStateType.PREPARING_AD, context);
        mTimer = timer;
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // Any other trigger type fails the check below with IllegalArgumentException.
        final PrepareClipTrigger prepareTrigger = CastUtils.castTo(trigger, PrepareClipTrigger.class);
        Preconditions.checkArgument(prepareTrigger != null, "Only PrepareClipTrigger triggers are handled.");
        final AdManagerBasedAdClip clip = prepareTrigger.getClip();
        final VideoPresentation presentation = clip.getPresentation();

        DLog.logf("Beginning to prepare clip: %s", presentation.getSpecification());
        try {
            final VideoRenderingSettings specifiedRenderingSettings = getContext().getAdEnabledRenderingSettings();

            // Ad-specific rendering settings take precedence; the context's general settings are
            // the fallback when none are set.
            if (specifiedRenderingSettings != null) {
                presentation.setRenderingSettings(specifiedRenderingSettings);
            } else {
                presentation.setRenderingSettings(getContext().getRenderingSettings());
            }

            // The listener is set before prepareAsync so preparation callbacks reach the state
            // machine.
            presentation.setListener(getContext().getStateMachine());

            presentation.prepareAsync();

            // The tag is added only when the clip has an ad id, with a new random UUID each time a
            // clip is prepared.
            if (clip.getAdId() != null) {
                // Tag the presentation's reporting with the ad id so player errors can be traced to the ad
                presentation.getReporter().appendReportingTag("AdId",
                        clip.getAdId(), UUID.randomUUID().toString());
            }

            // Started only after prepareAsync returned; if an earlier step throws, the catch runs
            // and no timer is started.
            mTimer.start(new TimerTask() {
                @Override
                public void run() {
                    final String message = String.format(Locale.US,
                                                         "Ad video player preparing timed out after %s",
                                                         mTimer.getTimeout());
                    // Runs on the timer's thread and reports a timeout as FILE_NOT_AVAILABLE, like
                    // the exception path.
                    doTrigger(new ClipErrorTrigger(clip, AdError.FILE_NOT_AVAILABLE, message));
                }
            });
        } catch (final MediaException e) {
            final String message = String.format(Locale.US, "Ad presentation prepareAsync threw exception %s", e);
            DLog.exceptionf(e);
            doTrigger(new ClipErrorTrigger(clip, AdError.FILE_NOT_AVAILABLE, message));
        }
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        // Cancels the pending timeout whatever trigger caused the exit.
        mTimer.stop();
    }
}
