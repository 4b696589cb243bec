package com.amazon.mp3.download.helper;

import android.content.Context;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.DownloadQualityPreferences;
import com.amazon.mp3.net.dmls.StreamingBitrate;

/**
 * Provides simplified access to user preferences
 */
public class UserPreferenceProvider {

    private final Context mContext;

    public UserPreferenceProvider(Context context) {
        // The context is stored as given, unlike the other helpers, which keep the application
        // context.
        mContext = context;
    }

    /**
     * Read the download quality BitRate preference
     *
     * @return {@link com.amazon.mp3.download.DownloadQualityPreferences}
     */
    public DownloadQualityPreferences getCurrentDownloadQualityPreference() {
        String entryValue = SettingsUtil.getDownloadQualityPreference(mContext);
        // Each getter reads the raw stored entry value and lets the enum map it. Setters write the
        // enum's entry value back, so the two must stay in step.
        return DownloadQualityPreferences.fromEntryValue(entryValue);
    }

    /**
     * Read the streaming bit rate preference for OTA
     *
     * @return {@link StreamingBitrate}
     */
    public StreamingBitrate getCurrentStreamingBitrateForOTA() {
        String entryValue = SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(mContext);
        return StreamingBitrate.fromEntryValue(entryValue);
    }

    /**
     * Read the streaming bit rate preference for WiFi
     *
     * @return {@link StreamingBitrate}
     */
    public StreamingBitrate getCurrentStreamingBitrateForWifi() {
        String entryValue = SettingsUtil.getMultiBitrateStreamingPreferenceForWifi(mContext);
        return StreamingBitrate.fromEntryValue(entryValue);
    }

    /**
     * Update store value of download quality preference
     *
     * @param preference {@link DownloadQualityPreferences}
     */
    public void setDownloadQualityPreference(DownloadQualityPreferences preference) {
        // A null preference throws here before anything is stored.
        SettingsUtil.setDownloadQualityPreference(mContext, preference.getEntryValue());
    }

    /**
     * Update stored value of multi-bit rate streaming preference for OTA
     *
     * @param preference {@link com.amazon.mp3.net.dmls.StreamingBitrate}
     */
    public void setStreamingBitrateForOTA(StreamingBitrate preference) {
        SettingsUtil
                .setMultiBitrateStreamingPreferenceForOTA(mContext, preference.getEntryValue());
    }

    /**
     * Update stored value of multi-bit rate streaming preference for Wifi
     *
     * @param preference {@link com.amazon.mp3.net.dmls.StreamingBitrate}
     */
    public void setStreamingBitrateForWifi(StreamingBitrate preference) {
        SettingsUtil
                .setMultiBitrateStreamingPreferenceForWifi(mContext, preference.getEntryValue());
    }
}
