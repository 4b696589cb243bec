package com.amazon.avod.media.download.internal;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Server-driven settings of the user download database: whether its columns are checked against the
 * expected schema at start, and whether missing columns are repaired.
 */
public class PlaybackDownloadConfig extends MediaConfigBase {
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static final PlaybackDownloadConfig INSTANCE = new PlaybackDownloadConfig();

    /**
     * On by default, so columns are checked unless the server turns it off.
     */
    private final ConfigurationValue<Boolean> mDoDiskPersistenceSanityCheck =
            newBooleanConfigValue("playbackDownload_doDiskPersistenceSanityCheck", true, ConfigType.SERVER);
    /**
     * Off by default, so missing columns are found but not added back unless the server enables
     * fixes.
     */
    private final ConfigurationValue<Boolean> mDoDiskPersistenceSanityCheckFixes =
            newBooleanConfigValue("playbackDownload_doDiskPersistenceSanityCheckFixes", false, ConfigType.SERVER);

    private PlaybackDownloadConfig() {
    }

    public static PlaybackDownloadConfig getInstance() {
        return INSTANCE;
    }

    /** @return whether the download database's columns are checked against the expected schema */
    public boolean doDownloadDiskPersistenceSanityCheck() {
        return mDoDiskPersistenceSanityCheck.getValue();
    }

    /** @return whether columns found missing by the check are added back */
    public boolean doDownloadDiskPersistenceSanityCheckFixes() {
        return mDoDiskPersistenceSanityCheckFixes.getValue();
    }
}
