package com.amazon.avod.util;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import java.util.Set;

/**
 * Whether the player runs as part of a beta: the host marks its beta and internal beta builds in the persistent
 * config, and titles the server lists as beta titles put the player in beta while one of them plays.
 */
public class BetaConfig extends ConfigBase {
    private final ConfigurationValue<Boolean> mIsBetaBuild =
            newBooleanConfigValue("beta_isBetaBuild", false, ConfigType.PERSISTENT);
    private final ConfigurationValue<Boolean> mIsInternalBetaBuild =
            newBooleanConfigValue("beta_isInternalBetaBuild", false, ConfigType.PERSISTENT);
    /**
     * A server-sent list of title ids separated by ';'.
     */
    private final ConfigurationValue<Set<String>> mBetaTitleVcids =
            newStringSetConfigValue("beta_betaTitleVcids", "", ";", ConfigType.SERVER);

    /**
     * Volatile because it is written and read without a lock, possibly on different threads.
     */
    private volatile boolean mIsPlayingBetaTitle;

    /**
     * Package-private, so code outside this package gets it through BetaConfigProvider.
     */
    BetaConfig() {
        super("aiv.BetaConfig");
    }

    /** @return true on a beta build, or while a beta title plays. */
    public boolean isBeta() {
        // An internal beta build counts as beta even when the beta build flag is off.
        return mIsBetaBuild.getValue() || isInternalBeta() || mIsPlayingBetaTitle;
    }

    /** @return true on an internal (employee) beta build only. */
    public boolean isInternalBeta() {
        return mIsInternalBetaBuild.getValue();
    }

    /**
     * Updates the beta status for the title now playing: on while a title the server lists as beta plays,
     * off again for any other title.
     */
    public void updateBetaStatusBasedOnCurrentlyPlayingVCID(final String titleId) {
        // A null title always clears the playing-beta state.
        final boolean isBetaTitle = titleId != null && mBetaTitleVcids.getValue().contains(titleId);
        // Logs only on a change, but the field is written every time.
        if (isBetaTitle != mIsPlayingBetaTitle) {
            DLog.logf("Beta status for playing title %s: %s", titleId, isBetaTitle);
        }
        mIsPlayingBetaTitle = isBetaTitle;
    }
}
