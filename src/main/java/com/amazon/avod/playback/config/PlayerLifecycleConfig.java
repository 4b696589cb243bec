package com.amazon.avod.playback.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.util.BetaConfigProvider;

import java.util.concurrent.TimeUnit;

/** Config class specifically for all the PlayerLifecycle flows. */
public class PlayerLifecycleConfig extends MediaConfigBase {

    /** Turns on or off DAG based player lifecycle work flow. */
    private final ConfigurationValue<Boolean> mIsDAGBasedPlaybackEnabled =
            newBooleanConfigValue(ConfigParamNames.IS_DAG_BASED_PLAYBACK_ENABLED, false);

    /** Turns on or off DAG based player lifecycle work flow on beta builds. */
    private final ConfigurationValue<Boolean> mIsDAGBasedPlaybackEnabledBeta =
            newBooleanConfigValue(ConfigParamNames.IS_DAG_BASED_PLAYBACK_ENABLED_BETA, true);
    /** Forces DAG based player lifecycle work flow off when set. */
    private final ConfigurationValue<Boolean> mIsDAGBasedPlaybackEnabledHardOff =
            newBooleanConfigValue(ConfigParamNames.IS_DAG_BASED_PLAYBACK_ENABLED_HARD_OFF, false);
    /** Enables or disables DAG based playback activation based on the weblab */
    private final ConfigurationValue<Boolean> mIsDAGBasedPlaybackWeblabEnabled =
            newBooleanConfigValue(ConfigParamNames.IS_DAG_BASED_PLAYBACK_WEBLAB_ENABLED, DEFAULT_IS_DAG_BASED_PLAYBACK_WEBLAB_ENABLED);
    /** DAGMaximumConcurrentTasks from the configuration */
    private final ConfigurationValue<Integer> mDAGMaximumConcurrentTasks =
            newIntConfigValue(ConfigParamNames.IS_DAG_MAX_CONCURRENT_TASKS, DEFAULT_DAG_MAXIMUM_CONCURRENT_TASKS);
    /** Turns on or off DAG based player lifecycle work flow for live content. */
    private final ConfigurationValue<Boolean> mIsDAGBasedPlaybackEnabledForLive =
            newBooleanConfigValue(ConfigParamNames.IS_DAG_BASED_PLAYBACK_ENABLED_FOR_LIVE, false);

    /** Set the timeout for DAG termination. */
    private final TimeConfigurationValue mDAGTerminationTimeout =
            newTimeConfigurationValue(ConfigParamNames.DAG_TERMINATION_TIMEOUT,
                    DEFAULT_DAG_TERMINATION_TIMEOUT,
                    DEFAULT_DAG_TERMINATION_TIMEOUT_UNIT);

    /** Defines if player should wait until DAG terminates before another acquire lifecycle call can start */
    private final ConfigurationValue<Boolean> mEnforceWaitUntilDAGTermination = newBooleanConfigValue(
            ConfigParamNames.ENFORCE_WAIT_UNTIL_DAG_TERMINATION, true);

    /** Default value for isDAGBasedPlaybackWeblabEnabled. **/
    private static final boolean DEFAULT_IS_DAG_BASED_PLAYBACK_WEBLAB_ENABLED = false;

    /** Default value for the maximum concurrent tasks executed by single DAGExecutor. **/
    private static final int DEFAULT_DAG_MAXIMUM_CONCURRENT_TASKS = 10;

    /**
     * Default termination timeout is 20 * 1000 ms, i.e. 20 seconds, declared in milliseconds.
     */
    private static final TimeSpan DEFAULT_DAG_TERMINATION_TIMEOUT = TimeSpan.fromMilliseconds(20 * 1000);
    private static final TimeUnit DEFAULT_DAG_TERMINATION_TIMEOUT_UNIT = TimeUnit.MILLISECONDS;

    public static PlayerLifecycleConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PlayerLifecycleConfig() {}

    private boolean isDAGBasedPlaybackEnabledForLive() {
        return mIsDAGBasedPlaybackEnabledForLive.getValue();
    }

    /** Uses the weblab treatment when the weblab flag is set, otherwise falls back to the config flag */
    private boolean isDAGPlaybackEnabledForVOD() {
        // The weblab decides only when its flag is on and the weblab exists; otherwise the plain
        // config flag decides.
        if (mIsDAGBasedPlaybackWeblabEnabled.getValue()) {
            MobileWeblab dagLifecycleWeblab =
                    PlaybackWeblabs.getPlaybackWeblabs().get("AIVPLAYERS_331571");
            if (dagLifecycleWeblab != null) {
                // Triggering records exposure before the treatment is read, and only T1 enables
                // the flow.
                dagLifecycleWeblab.trigger();
                return dagLifecycleWeblab.getCurrentTreatment().equals(WeblabTreatment.T1);
            }
        }

        return mIsDAGBasedPlaybackEnabled.getValue();
    }

    private boolean isDAGPlaybackEnabledInBetaForVOD() {
        // The beta flag defaults to true but applies only on beta builds.
        return mIsDAGBasedPlaybackEnabledBeta.getValue() &&
                   (BetaConfigProvider.getInstance().provideBetaConfig().isBeta());
    }


    /** Maximum number of tasks a single DAGExecutor runs concurrently. */
    public int getDAGMaximumConcurrentTasks() {
        return mDAGMaximumConcurrentTasks.getValue();
    }

    public TimeSpan getDAGTerminationTimeout() {
        return mDAGTerminationTimeout.getValue();
    }

    public boolean isDAGBasedPlaybackEnabled(final boolean isLiveStream) {
         // The hard-off flag overrides every other switch. Live streams consult only the live
         // flag; VOD is on if either the weblab/config path or the beta path is on.
         return !mIsDAGBasedPlaybackEnabledHardOff.getValue() &&
                 (isLiveStream ? isDAGBasedPlaybackEnabledForLive() :
                      isDAGPlaybackEnabledForVOD() || isDAGPlaybackEnabledInBetaForVOD());
    }

    /** Defines if player should wait until DAG terminates before another acquire lifecycle call can start */
    public boolean shouldEnforceWaitUntilDAGTermination() {
        return mEnforceWaitUntilDAGTermination.getValue();
    }

    private static final class SingletonHolder {
        private static final PlayerLifecycleConfig INSTANCE = new PlayerLifecycleConfig();
    }

    private static final class ConfigParamNames {
        private static final String IS_DAG_BASED_PLAYBACK_ENABLED =
                "playback_isDependencyGraphLifecycleEnabled";

        private static final String IS_DAG_BASED_PLAYBACK_ENABLED_BETA =
                "playback_isDependencyGraphLifecycleEnabledBeta";

        /**
         * Changing this key loses any deployed hard-off value, which would re-enable DAG playback
         * wherever other flags allow it.
         */
        private static final String IS_DAG_BASED_PLAYBACK_ENABLED_HARD_OFF =
                "playback_isDependencyGraphLifecycleEnabled_hardoff_2";

        private static final String IS_DAG_BASED_PLAYBACK_WEBLAB_ENABLED =
                "playback_isDAGBasedPlaybackWeblabEnabled";

        private static final String IS_DAG_BASED_PLAYBACK_ENABLED_FOR_LIVE =
                "playback_isDependencyGraphLifecycleEnabledForLive";

        private static final String IS_DAG_MAX_CONCURRENT_TASKS =
                "playback_DAGMaximumConcurrentTasks";

        /**
         * DAG terminates in case of task failures / timeout.
         */
        private static final String DAG_TERMINATION_TIMEOUT =
                "playback_DAGTerminationTimeoutMillis";

        private static final String ENFORCE_WAIT_UNTIL_DAG_TERMINATION =
                "playback_enforceWaitUntilDAGTermination";

        private ConfigParamNames() {}
    }
}
