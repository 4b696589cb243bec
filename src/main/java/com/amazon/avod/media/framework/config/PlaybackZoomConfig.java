package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.playback.PlaybackZoomLevel;
import com.google.common.base.Strings;

/**
 * Configuration class pertinent to playback zoom feature
 */
public class PlaybackZoomConfig extends ConfigBase
{
    /**
     * The latest zoom level applied, used to retain last applied zoom level across playback sessions.
     */
    private ConfigurationValue<String> mPersistentPlaybackZoomLevel;

    /**
     * The default zoom level used when no persistent zoom level applies.
     */
    private final ConfigurationValue<String> mDefaultPlaybackZoomLevel = newStringConfigValue(
        "playback_defaultZoomLevel",
        "NATIVE",
        ConfigType.SERVER);

    /**
     * Whether the last applied zoom level should be retained across playback sessions.
     */
    private final ConfigurationValue<Boolean> mPersistentZoomEnabled = newBooleanConfigValue(
        "playback_persistentZoomEnabled",
        false,
        ConfigType.SERVER);

    /**
     * Whether the zoom feature is enabled or not.
     */
    private final ConfigurationValue<Boolean> mEnableZoomFeature = newBooleanConfigValue(
        "playback_enableZoomFeature",
        true,
        ConfigType.SERVER);

    /**
     * Whether the invisible zoom has a non-zero size.
     */
    private final ConfigurationValue<Boolean> mInvisibleZoomHasNonZeroSize = newBooleanConfigValue(
            "playback_invisibleZoomHasNonZeroSize",
            true,
            ConfigType.SERVER);

    /**
     * The persistent level is INTERNAL config, so it is stored locally and not served remotely.
     * Its empty default means no level has been applied yet.
     */
    PlaybackZoomConfig() {
        super("com.amazon.avod.media.framework.config");
        mPersistentPlaybackZoomLevel = newStringConfigValue(
                "playback_persistentZoomLevel",
                "",
                ConfigType.INTERNAL);
    }

    /**
     * @return The singleton instance of this class.
     */
    public static PlaybackZoomConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @return TRUE if the invisible zoom has a non-zero size, false otherwise.
     */
    public boolean doesInvisibleZoomHaveNonZeroSize() {
        return mInvisibleZoomHasNonZeroSize.getValue();
    }

    /**
     * @return The default {@link PlaybackZoomLevel} from server side config.
     */
    public PlaybackZoomLevel getDefaultPlaybackZoomLevel() {
        return PlaybackZoomLevel.getZoomLevelFromName(mDefaultPlaybackZoomLevel.getValue());
    }

    /**
     * @return The {@link PlaybackZoomLevel} from persistent storage.
     */
    public PlaybackZoomLevel getPersistentPlaybackZoomLevel() {
        return PlaybackZoomLevel.getZoomLevelFromName(mPersistentPlaybackZoomLevel.getValue());
    }

    /**
     * @return The {@link PlaybackZoomLevel} based on persistence storage enabled or not.
     * Return the persistent zoom level {@link PlaybackZoomLevel} if zoom level feature and persistent zoom is enabled
     * and user has applied any zoom level before, else return the default zoom level.
     */
    public PlaybackZoomLevel getPlaybackZoomLevel() {
        // The persistent value is used only when both switches are on and a name has actually been
        // stored. Otherwise the server default applies.
        if (isZoomFeatureEnabled() &&
                isPersistentZoomEnabled() &&
                !Strings.isNullOrEmpty(mPersistentPlaybackZoomLevel.getValue())) {
            return getPersistentPlaybackZoomLevel();
        }
        return getDefaultPlaybackZoomLevel();
    }

    /**
     * @return TRUE if this persistent zoom is enabled, false otherwise.
     */
    public boolean isPersistentZoomEnabled() {
        return mPersistentZoomEnabled.getValue();
    }

    /**
     * @return TRUE if this zoom feature is enabled, false otherwise
     */
    public boolean isZoomFeatureEnabled() {
        return mEnableZoomFeature.getValue();
    }

    /**
     * Set {@link PlaybackZoomLevel#getName()} into the persistent storage.
     *
     * @param name of PlaybackZoomLevel
     */
    public void setPersistentPlaybackZoomLevel(final String name) {
        // The name is stored without validation. An unrecognized name is only resolved later, by
        // getZoomLevelFromName.
        mPersistentPlaybackZoomLevel.updateValueString(name);
    }

    /**
     * Hidden Singleton
     */
    private static final class SingletonHolder {

        private static final PlaybackZoomConfig INSTANCE = new PlaybackZoomConfig();
    }
}
