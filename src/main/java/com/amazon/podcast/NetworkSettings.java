/*
 * Tells the podcast layer whether a custom gamma endpoint is active and whether the user's network
 * preference blocks audio streaming, and opens the streaming error dialog.
 */
package com.amazon.podcast;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.playback.activity.PlaybackErrorDialogActivity;
import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.podcast.bootstrap.NetworkSettingsProvider;

public final class NetworkSettings extends NetworkSettingsProvider {

    @Override
    public boolean isOverridingEndpoint() {
        // valueOf throws for an override id that is not a stage name, but it runs only once the
        // custom endpoint setting is on.
        return SettingsUtil.isCustomEndpointEnabled(AmazonApplication.getContext())
                && PodcastEndpointOverrideFactory.STAGE.GAMMA
                .equals(PodcastEndpointOverrideFactory.STAGE.valueOf(Environment.PODCAST.getCurrentOverrideId()));
    }

    @Override
    public boolean isStreamingRestricted(Context context) {
        // A device with only Wi-Fi is never treated as restricted.
        if (ConnectivityUtil.isWifiOnlyDevice(context)) {
            return false;
        }

        final String streamingPreference = SettingsUtil.getStreamingNetworkPreference(context,
                StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO);
        // Streaming is restricted only when the device is off Wi-Fi and the audio preference is
        // exactly "WIFI_ONLY"; any other preference, including null, allows streaming.
        return !ConnectivityUtil.isWifiConnected(context)
                && "WIFI_ONLY".equals(streamingPreference);
    }

    @Override
    public void showStreamingRestricted(Context context) {
        if (context == null) {
            return;
        }

        final Intent intent = PlaybackErrorDialogActivity.getStartIntent(context,
                com.amazon.mp4.R.string.dmusic_playback_error_streaming_network_dialog_header,
                com.amazon.mp4.R.string.dmusic_playback_error_streaming_network_dialog_detail);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
