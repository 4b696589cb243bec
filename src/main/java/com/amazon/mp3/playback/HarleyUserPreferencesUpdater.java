/*
 * Re-applies the user's stored download and streaming quality choices to the player after the
 * user's benefits change. Before applying them, it downgrades any choice that needs a Katana
 * subscription the user no longer has, and writes the downgraded value back to preferences. All of
 * the work runs as one job on the app's background handler, in this order: refresh the
 * downloader's config, normalize the download preference, then set the Wifi bitrate selection and
 * the OTA bitrate selection on the playback config.
 */
package com.amazon.mp3.playback;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.DownloadQualityPreferences;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.helper.UserPreferenceProvider;
import com.amazon.mp3.net.dmls.StreamingBitrate;
import com.amazon.mp3.playback.harley.HarleyDownloadProperties;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.media.playback.Playback;

public class HarleyUserPreferencesUpdater {
    private static final String TAG = "HarleyUserPreferencesUpdater";
    private final Context mContext;
    private final UserPreferenceProvider mUserPreferenceProvider;

    public HarleyUserPreferencesUpdater(Context context) {
        this.mContext = context;
        this.mUserPreferenceProvider = new UserPreferenceProvider(context);
    }

    /**
     * Returns the stored OTA streaming bitrate, replacing KATANA with AUTO for a non-Katana
     * subscriber.
     */
    private StreamingBitrate getUserApplicableBitrateSelectedForOTA() {
        StreamingBitrate bitrate = this.mUserPreferenceProvider.getCurrentStreamingBitrateForOTA();
        // The downgrade is saved, so later reads get AUTO directly. For example, a stored KATANA
        // with a non-Katana user returns and saves AUTO, while a Katana user keeps KATANA.
        if (bitrate == StreamingBitrate.KATANA && !UserSubscriptionUtil.getUserSubscription().isKatana()) {
            bitrate = StreamingBitrate.AUTO;
            this.mUserPreferenceProvider.setStreamingBitrateForOTA(bitrate);
        }
        return bitrate;
    }

    /**
     * Applies the same KATANA-to-AUTO rule to the Wifi setting, including the write-back.
     */
    private StreamingBitrate getUserApplicableBitrateSelectedForWifi() {
        StreamingBitrate bitrate = this.mUserPreferenceProvider.getCurrentStreamingBitrateForWifi();
        if (bitrate == StreamingBitrate.KATANA && !UserSubscriptionUtil.getUserSubscription().isKatana()) {
            bitrate = StreamingBitrate.AUTO;
            this.mUserPreferenceProvider.setStreamingBitrateForWifi(bitrate);
        }
        return bitrate;
    }

    private DownloadQualityPreferences getUserApplicableDownloadSettingSelected() {
        DownloadQualityPreferences userPreference = this.mUserPreferenceProvider.getCurrentDownloadQualityPreference();
        // Only AUTO is tied to Katana here. A non-Katana user's AUTO becomes HIGH and is saved,
        // and every other value passes through unchanged.
        if (userPreference == DownloadQualityPreferences.AUTO && !UserSubscriptionUtil.getUserSubscription().isKatana()) {
            userPreference = DownloadQualityPreferences.HIGH;
            this.mUserPreferenceProvider.setDownloadQualityPreference(userPreference);
        }
        return userPreference;
    }

    public void updateUserQualityPreferences() {
        Log.info(TAG, "Updating the download/streaming configuration in Harley as User benefits have changed");
        new HarleyDownloadProperties();
        // postAtFrontOfQueue puts this job ahead of work already queued on the background handler,
        // and the method returns before any of the updates run.
        AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                MusicDownloader.getInstance(HarleyUserPreferencesUpdater.this.mContext).updateHarleyConfig();
                // The return value is ignored, because the call matters only for saving a
                // downgraded download preference.
                HarleyUserPreferencesUpdater.this.getUserApplicableDownloadSettingSelected();
                // Each bitrate is normalized first, then converted to the player's
                // bitrate-selection type before it is set.
                Playback.getInstance().getPlaybackConfig().setBitRateSelectionForWifi(HarleyUserPreferencesUpdater.this.getUserApplicableBitrateSelectedForWifi().convertToBitRateSelection());
                Playback.getInstance().getPlaybackConfig().setBitRateSelectionForOTA(HarleyUserPreferencesUpdater.this.getUserApplicableBitrateSelectedForOTA().convertToBitRateSelection());
            }
        });
    }
}
