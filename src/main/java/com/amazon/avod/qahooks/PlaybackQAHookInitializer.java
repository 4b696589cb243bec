/*
 * Sets up the playback QA hooks through a lazily created singleton. The constructor checks once
 * whether the app mode supports QA. initializeOverrides hands that flag and a context to
 * PlaybackQASettings. initializeQAHooks acts only when QA is allowed and the settings report
 * playback hooks enabled: it enables the automation receiver, registers a map from action strings
 * to feature classes, and enables the test hooks. It then activates each playback feature's shared
 * instance, plus a new profiler feature when asked.
 */
package com.amazon.avod.qahooks;

import android.content.Context;

import com.amazon.avod.drm.QATriggerDrmLicensingFailure;
import com.amazon.avod.media.downloadservice.internal.QATriggerPlaybackBuffer;
import com.amazon.avod.media.events.AloysiusEventHolder;
import com.amazon.avod.media.service.QATriggerManifestAcquisitionFailure;
import com.amazon.avod.media.service.QATriggerPRSError;
import com.amazon.avod.playback.player.QATriggerPlaybackFatal;
import com.amazon.avod.playback.sye.QATriggerSyePlayer;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

/** Initializes the QA hooks framework and any custom actions that can be performed on the hooks. */
public class PlaybackQAHookInitializer {

    /**
     * Keys are the action strings the receiver registers, each bound to a feature class; a
     * repeated key would make the Guava builder throw at build time. The profiler class is
     * registered even when no profiler instance is activated.
     */
    private static final ImmutableMap<String, Class<? extends QATestFeature>>
            PLAYBACK_FEATURE_ACTION_MAP =
                    ImmutableMap
                            .<String, Class<? extends QATestFeature>>builder()
                            .put(
                                    "com.amazon.avod.ALOYSIUS_EVENTS",
                                    AloysiusEventHolder.class)
                            .put("com.amazon.avod.player.TRIGGER_BUFFER",
                                    QATriggerPlaybackBuffer.class)
                            .put("com.amazon.avod.player.TRIGGER_FATAL",
                                    QATriggerPlaybackFatal.class)
                            .put("com.amazon.avod.player.TRIGGER_PRS_ERROR",
                                    QATriggerPRSError.class)
                            .put(
                                    "com.amazon.avod.drm.TRIGGER_DRM_LICENSING_FAILURE",
                                    QATriggerDrmLicensingFailure.class)
                            .put(
                                    "com.amazon.avod.player.TRIGGER_MANIFEST_ACQUISITION_FAILURE",
                                    QATriggerManifestAcquisitionFailure.class)
                            .put(
                                    "com.amazon.avod.FAIL_OVER",
                                    QAFailoverFeature.class)
                            .put(
                                    "com.amazon.avod.PROFILER",
                                    QAProfilerFeature.class)
                            .put("com.amazon.avod.SYE_PLAYER",
                                    QATriggerSyePlayer.class).build();

    private final boolean mIsConfigurationAllowed;
    private final PlaybackQASettings mPlaybackQASettings;

    private PlaybackQAHookInitializer() {
        // Read only once, when the singleton is built, so a later app mode change is not seen
        // here.
        mIsConfigurationAllowed = QaSettings.getInstance().getAppMode().supportsQa();
        mPlaybackQASettings = PlaybackQASettings.getInstance();
    }

    public static PlaybackQAHookInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initialize override for playback infra layer.
     */
    public void initializeOverrides(final Context context) {
        // Unlike initializeQAHooks, this does not return early when QA is disallowed; it passes
        // the flag on to the settings.
        mPlaybackQASettings.initialize(mIsConfigurationAllowed, context);
    }

    /**
     * Initialize playback infra layer qa hooks
     */
    public void initializeQAHooks(final Context context, boolean enableProfiler) {
        // Checked before the QA flag, so a null context throws in every app mode.
        Preconditions.checkNotNull(context, "context");

        if (!mIsConfigurationAllowed) {
            return;
        }

        if (mPlaybackQASettings.isPlaybackQAHooksEnabled()) {
            // The receiver is enabled and given the action map before any feature is activated on
            // the test hooks.
            final QAAutomationReceiver qaReceiver = QAAutomationReceiver.getInstance();
            qaReceiver.setEnabled(true);
            qaReceiver.registerFeatureActions(PLAYBACK_FEATURE_ACTION_MAP);

            QAAutomationTestHooks.setEnabled(true);
            final QAAutomationTestHooks testHooks = QAAutomationTestHooks.getInstance();
            testHooks.activateFeature(AloysiusEventHolder.INSTANCE);
            testHooks.activateFeature(QATriggerPlaybackBuffer.getInstance());
            testHooks.activateFeature(QATriggerPlaybackFatal.getInstance());
            testHooks.activateFeature(QATriggerPRSError.getInstance());
            testHooks.activateFeature(QATriggerDrmLicensingFailure.getInstance());
            testHooks.activateFeature(QATriggerManifestAcquisitionFailure.getInstance());
            testHooks.activateFeature(QAFailoverFeature.getInstance());
            testHooks.activateFeature(QATriggerSyePlayer.getInstance());
            
            // The profiler is the one feature built here rather than taken from a shared instance,
            // so each call with enableProfiler true activates a new object.
            if (enableProfiler) {
                testHooks.activateFeature(new QAProfilerFeature(context));
            }
        }
    }

    /**
     * The holder loads on the first getInstance call, so the constructor and its QaSettings lookup
     * run then.
     */
    private static class SingletonHolder {
        private static final PlaybackQAHookInitializer INSTANCE = new PlaybackQAHookInitializer();
    }
}
