/*
 * Drives the streaming-network choice screen for video. It opens titled for video with All
 * checked. A tap on Wi-Fi only saves WIFI_ONLY through SettingsUtil and finishes the screen, and a
 * second opening shows the saved choice. The audio preference is read last to show that the two
 * types are stored apart.
 */
package com.amazon.mp3.playback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamingNetworkPreferenceActivityTest {

    /**
     * The screen learns which preference it edits from the type under the
     * STREAMING_NETWORK_PREFERENCE_TYPE extra. setup() runs the activity through create, start and
     * resume, so its views are laid out and clickable.
     */
    private static StreamingNetworkPreferenceActivity open(StreamingNetworkPreferenceActivity.Type type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingNetworkPreferenceActivity.class);
        intent.putExtra("STREAMING_NETWORK_PREFERENCE_TYPE", type);
        return Robolectric.buildActivity(StreamingNetworkPreferenceActivity.class, intent).setup().get();
    }

    @Test
    public void choosingWifiOnlyForVideoIsSavedAndShownNextTime() {
        StreamingNetworkPreferenceActivity activity = open(StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO);
        assertEquals(activity.getString(R.string.dmusic_setting_video_streaming_network_title),
                ((TextView) activity.findViewById(R.id.StreamingNetworkPrefTitle)).getText().toString());
        // With nothing saved yet, All is the checked default.
        assertTrue(((CheckedTextView) activity.findViewById(R.id.StreamingNetworkPrefAll)).isChecked());

        activity.findViewById(R.id.StreamingNetworkPrefWifiOnly).performClick();

        // The click alone both saves the value and finishes the screen; the test makes no other
        // call in between.
        assertTrue(activity.isFinishing());
        assertEquals("WIFI_ONLY", SettingsUtil.getStreamingNetworkPreference(activity,
                StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO));
        // A fresh activity must read the value back from settings, because nothing is handed over
        // from the first instance.
        StreamingNetworkPreferenceActivity again = open(StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO);
        assertTrue(((CheckedTextView) again.findViewById(R.id.StreamingNetworkPrefWifiOnly)).isChecked());
        assertFalse(((CheckedTextView) again.findViewById(R.id.StreamingNetworkPrefAll)).isChecked());
        // the audio choice is kept apart from the video one
        assertEquals("ALL_NETWORKS", SettingsUtil.getStreamingNetworkPreference(activity,
                StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO));
    }
}
