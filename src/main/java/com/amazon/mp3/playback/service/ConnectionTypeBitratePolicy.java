/*
 * Picks a manifest bitrate from the device's connection type. A device that has only wifi always
 * gets HIGH, and any other device gets HIGH while on wifi and LOW otherwise. The setting provider
 * is passed to the base class.
 */
package com.amazon.mp3.playback.service;

import android.content.Context;

import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.music.playback.bitrates.BaseBitratePolicy;
import com.amazon.music.playback.bitrates.BitrateSettingProvider;
import com.amazon.music.playback.bitrates.ManifestBitrate;

import org.apache.commons.lang3.Validate;

public class ConnectionTypeBitratePolicy extends BaseBitratePolicy {
    private final Context mContext;

    /**
     * Reads the user's bitrate setting through a MusicBitrateProvider built from the same context.
     */
    public ConnectionTypeBitratePolicy(final Context context) {
        this(context, new MusicBitrateProvider(context));
    }

    public ConnectionTypeBitratePolicy(final Context context, final BitrateSettingProvider settingProvider) {
        super(settingProvider);
        // Validate.notNull throws on a null context; the application context is kept so the policy
        // does not hold the caller's context.
        mContext = Validate.notNull(context).getApplicationContext();
    }

    @Override
    public ManifestBitrate getDynamicBitrate() {
        // This is checked before the wifi state, so wifi-only devices get HIGH even when
        // disconnected.
        if (ConnectivityUtil.isWifiOnlyDevice(mContext)) {
            return ManifestBitrate.HIGH;
        }
        return ConnectivityUtil.isWifiConnected(mContext) ? ManifestBitrate.HIGH : ManifestBitrate.LOW;
    }
}
