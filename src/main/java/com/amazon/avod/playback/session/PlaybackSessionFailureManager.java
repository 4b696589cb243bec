package com.amazon.avod.playback.session;

import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.media.playback.support.HardwareAccelerationState;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.service.cache.ForwardingPlayerResourcesCache;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Responsible for recording playback exceptions and executing a recovery action in response
 * to the playback failures which reach a configured threshold.
 */
public class PlaybackSessionFailureManager {
    private final PlaybackSessionFailureManagerPolicy mPolicy;
    private final RendererSchemeController mRendererSchemeController;
    private final VideoCacheManager mCacheManager;

    private final ForwardingPlayerResourcesCache mPlayerResourcesCache;
    private final VideoPresentationEventReporter mVideoPresentationEventReporter;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;

    /**
     * Creates a new instance of {@link PlaybackSessionFailureManager}.
     *
     * @param rendererSchemeController Controls the status of playback sessions based on the outcome of the
     *                                 given {@link RendererSchemeType}.
     * @param videoPresentationEventReporter Sends PMET & Aloysius events related to playback lifecycle.
     */
    public PlaybackSessionFailureManager(@Nonnull final RendererSchemeController rendererSchemeController,
            @Nonnull final VideoPresentationEventReporter videoPresentationEventReporter,
            @Nonnull final VideoCacheManager cacheManager) {
        // Production constructor: binds the shared policy, player resources cache and metric
        // reporter singletons, so every manager built this way shares one exception window.
        this(rendererSchemeController,
                PlaybackSessionFailureManagerPolicy.getInstance(),
                videoPresentationEventReporter,
                cacheManager,
                ForwardingPlayerResourcesCache.getInstance(),
                PlaybackPmetMetricReporter.getInstance());
    }

    /**
     * @param rendererSchemeController Controls the status of playback sessions based on the outcome of the
     *                                 given {@link RendererSchemeType}.
     * @param policy Determines if a given {@link MediaException} instance should be handled and whether the
     *               configured failure action reached the trigger threshold.
     * @param videoPresentationEventReporter Sends PMET & Aloysius events related to playback lifecycle.
     * @param cacheManager Used to dump the contents of a video cache when playback failures reach the threshold.
     * @param playerResourcesCache Used to cache player resources and reuse them for forwarding playback sessions.
     * @param playbackPmetMetricReporter Sends PMET & Aloysius events related to playback lifecycle.
     */
    PlaybackSessionFailureManager(@Nonnull final RendererSchemeController rendererSchemeController,
            @Nonnull final PlaybackSessionFailureManagerPolicy policy,
            @Nonnull final VideoPresentationEventReporter videoPresentationEventReporter,
            @Nonnull final VideoCacheManager cacheManager,
            @Nonnull final ForwardingPlayerResourcesCache playerResourcesCache,
            @Nonnull final PlaybackPmetMetricReporter playbackPmetMetricReporter) {
        // Each dependency is null-checked up front so a misconfigured manager fails at
        // construction rather than during failure recovery.
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        mPolicy = Preconditions.checkNotNull(policy, "policy");
        mVideoPresentationEventReporter = Preconditions.checkNotNull(videoPresentationEventReporter,
                                                                    "videoPresentationEventReporter");
        mCacheManager = Preconditions.checkNotNull(cacheManager, "cacheManager");
        mPlayerResourcesCache = Preconditions.checkNotNull(playerResourcesCache, "forwardingPlayerResourcesCache");
        mPlaybackPmetMetricReporter =
                Preconditions.checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
    }

    /**
     * Performs a recovery when the given renderer scheme gets disabled and logs the failure
     * to aloysius/pmet.
     *
     * @param mediaException cause for the playback failure.
     * @param rendererSchemeType media content renderer scheme type used when playback failed.
     */
    public void executeRecoveryAction(@Nonnull final MediaException mediaException,
                                      @Nonnull final RendererSchemeType rendererSchemeType) {
        // The message label differs from the parameter name; it is only the text of the
        // NullPointerException.
        Preconditions.checkNotNull(mediaException, "terminationCause");
        Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");

        // Passing true asks the controller to change the scheme's status for this failure;
        // recovery runs only when it reports the scheme as disabled.
        final boolean isRendererSchemeDisabled =
                mRendererSchemeController.changeRendererSchemeStatus(mediaException, rendererSchemeType, true);

        if (isRendererSchemeDisabled) {
            DLog.errorf("PlaybackSessionFailureManager clearing ALL whisper cache data and cached playback"
                    + " resources following %s renderer scheme failure!",
                rendererSchemeType);

            // Both the video cache and cached player resources are cleared so later sessions do
            // not reuse data produced under the failed renderer scheme.
            mCacheManager.clearCache();
            mPlayerResourcesCache.clear();

            // The message is built once and used both for the log and as the reported metric's
            // note, keeping the two in agreement.
            final String logMessage = String.format(Locale.US,
                    "PlaybackSessionFailureManager executing recovery action on error: %s, policy: %s",
                    mediaException,
                    mPolicy.getPolicyNote());

            DLog.warnf(logMessage);

            mVideoPresentationEventReporter.getPlaybackReporter().reportMetric(QOSEventName.Information.toString(),
                    "PlaybackStackFailureRecoveryTriggered",
                    null,
                    logMessage,
                    null);

            // The external code is compared against standard codes to pick which disabled state is
            // reported; anything other than the two auto-eval codes counts as fatal.
            MediaErrorCode errorCode = mediaException.getErrorCode().getExternalCode();

            HardwareAccelerationState hardwareAccelerationState;
            if (errorCode == StandardErrorCode.AUTO_EVAL_CANARY_FAILURE) {
                hardwareAccelerationState = HardwareAccelerationState.DISABLED_CANARY;
            } else if (errorCode == StandardErrorCode.AUTO_EVAL_POOR_PLAYER_PERFORMANCE) {
                hardwareAccelerationState = HardwareAccelerationState.DISABLED_PERFORMANCE;
            } else {
                hardwareAccelerationState = HardwareAccelerationState.DISABLED_FATAL;
            }
            // The original error code, not the external one, is sent with the state.
            mPlaybackPmetMetricReporter.reportPlaybackHardwareAccelerationToggled(hardwareAccelerationState,
                    mediaException.getErrorCode());
        }
    }

    /**
     * Takes a {@link MediaException} instance and a {@link RendererSchemeType} and determines whether a
     * recoverable action should be executed.
     *
     * @param mediaException the {@link MediaException} to handle.
     * @param rendererSchemeType the {@link RendererSchemeType} responsible for the associated exception.
     */
    public void notifyMediaException(@Nonnull final MediaException mediaException,
                                     @Nonnull final RendererSchemeType rendererSchemeType) {
        // Entry point for every session failure: an exception is counted only if the policy
        // handles it, and recovery runs only once the window count reaches the threshold.
        Preconditions.checkNotNull(mediaException, "terminationCause");
        Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");

        if (mPolicy.shouldHandle(mediaException)) {
            mPolicy.reportException();

            // Checked after recording, so the exception that reaches the threshold triggers
            // recovery itself, e.g. the third within 15 minutes by default.
            if (mPolicy.shouldExecuteRecoveryAction()) {
                executeRecoveryAction(mediaException, rendererSchemeType);
            }
        }
    }
}
