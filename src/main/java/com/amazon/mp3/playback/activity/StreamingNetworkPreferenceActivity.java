/*
 * Lets the user choose whether audio or video streaming may use all networks or Wi-Fi only.
 * initialize reads which type the screen serves from the intent, sets the matching labels and
 * checks the option that matches the stored preference. Tapping either option saves it, sends
 * metrics and closes the screen.
 */
package com.amazon.mp3.playback.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

public class StreamingNetworkPreferenceActivity extends BaseActivity {
    /**
     * Arrives as a serializable extra and is handed to SettingsUtil with every read and write of
     * the preference, and also picks the screen's labels.
     */
    public static enum Type {
        STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO,
        STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO,
    }

    private static final String LOGTAG = StreamingNetworkPreferenceActivity.class.getSimpleName();
    private Type mType;

    CheckedTextView mCheckAll;
    CheckedTextView mCheckWifiOnly;

    /**
     * Shared by both options. The clicked view decides the stored value, and the activity finishes
     * right after saving, so one tap both saves the choice and closes the screen.
     */
    View.OnClickListener mNetworkSelectedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String pref = null;

            if (v == mCheckAll) {
                pref = "ALL_NETWORKS";
            } else if (v == mCheckWifiOnly) {
                pref = "WIFI_ONLY";
            }

            SettingsUtil.setStreamingNetworkPreference(StreamingNetworkPreferenceActivity.this,
                    pref, mType);
            SettingsUtil.sendStreamingNetworkPreferenceMetrics(pref, mType);

            Log.debug(LOGTAG, "Streaming network preference set to: %s", pref);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_settings_streaming_network_prefs);

        initialize();
    }

    public void initialize() {
        // The type must arrive under this key; it drives both the labels and which stored
        // preference is read and written.
        mType = (Type) getIntent().getExtras().getSerializable("STREAMING_NETWORK_PREFERENCE_TYPE");

        mCheckAll = (CheckedTextView) findViewById(R.id.StreamingNetworkPrefAll);
        mCheckWifiOnly = (CheckedTextView) findViewById(R.id.StreamingNetworkPrefWifiOnly);

        mCheckAll.setOnClickListener(mNetworkSelectedListener);
        mCheckWifiOnly.setOnClickListener(mNetworkSelectedListener);

        TextView prefTitle = (TextView) findViewById(R.id.StreamingNetworkPrefTitle);
        TextView prefHeader = (TextView) findViewById(R.id.StreamingNetworkPrefHeader);

        String streamingPref = SettingsUtil.getStreamingNetworkPreference(this, mType);
        switch (mType) {
            case STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO:
                prefTitle.setText(R.string.dmusic_setting_audio_streaming_network_title);
                prefHeader.setText(R.string.dmusic_setting_audio_streaming_network_item_header);
                break;
            case STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO:
                prefTitle.setText(R.string.dmusic_setting_video_streaming_network_title);
                prefHeader.setText(R.string.dmusic_setting_video_streaming_network_item_header);
                break;
            // Returns before either option is checked, leaving both unchecked.
            default:
                Log.error(LOGTAG, "Wrong type passed to StreamingNetworkPreferenceActivity! type: " + mType);
                return;
        }

        // ALL_NETWORKS and WIFI_OR_3G4G both check the all-networks option, WIFI_ONLY checks the
        // Wi-Fi option, and any other stored value throws IllegalArgumentException.
        if ("ALL_NETWORKS".equals(streamingPref) ||
                "WIFI_OR_3G4G".equals(streamingPref)) {
            mCheckAll.setChecked(true);
        } else if ("WIFI_ONLY".equals(streamingPref)) {
            mCheckWifiOnly.setChecked(true);
        } else {
            throw new IllegalArgumentException("Unknown streaming network pref value");
        }
    }
}
