package com.amazon.avod.userdownload;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.listeners.SetListenerProxy;

/**
 * Class representing the config of user download over cellular network data feature.
 */
public class DownloadWanConfig extends ConfigBase {

    private static class Holder {
        private static DownloadWanConfig sInstance = new DownloadWanConfig();
    }

    public static final DownloadWanConfig getInstance() {
        return Holder.sInstance;
    }

    private static class PreferenceChangeListenerProxy extends SetListenerProxy<Object> {
    }

    private final PreferenceChangeListenerProxy mPreferenceChangeListenerProxy = new PreferenceChangeListenerProxy();

    /*
        Whether downloading over WAN is supported
     */
    private final ConfigurationValue<Boolean> mSupportsWANDownloading = newBooleanConfigValue(
            "isWANDownloadingSupported", true, ConfigType.SERVER);

    /**
     * Default true means downloads are limited to Wi-Fi until the user changes it; the getter
     * below inverts this flag.
     */
    private final ConfigurationValue<Boolean> mIsWANDownloadingDisabledByUser = newBooleanConfigValue(
            "only_download_on_wifi", true, ConfigType.ACCOUNT);

    private final ConfigurationValue<Boolean> mAllowRetryForCompleteDownloadRegardlessNetworkType
        = newBooleanConfigValue("dwld_mAllowRetryForCompleteDownloadRegardlessNetworkType", true, ConfigType.SERVER);

    /**
     * Singleton constructor; use {@link #getInstance()}.
     */
    DownloadWanConfig() {
        super("com.amazon.avod.userdownload.DownloadWanConfig");
    }

    /**
     * If WAN downloading is enabled by the user.
     * @return {@code true} iff the user has not restricted downloads to Wi-Fi.
     */
    public boolean isWANDownloadingEnabledByUser() {
        return !mIsWANDownloadingDisabledByUser.getValue();
    }
}
