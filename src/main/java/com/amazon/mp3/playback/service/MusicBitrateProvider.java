/*
 * Supplies the user's streaming bitrate setting from shared preferences. The constructor reads it
 * once into mCurrentSetting, and a preference listener re-reads it whenever its key changes, so
 * getBitrateSetting only returns the cached value.
 */
package com.amazon.mp3.playback.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.net.dmls.StreamingBitrate;
import com.amazon.mp4.R;
import com.amazon.music.playback.bitrates.BitrateSetting;
import com.amazon.music.playback.bitrates.BitrateSettingProvider;

public class MusicBitrateProvider implements BitrateSettingProvider {
    private final String mPreferenceName;
    private BitrateSetting mCurrentSetting;

    public MusicBitrateProvider(final Context context) {
        mPreferenceName = context.getString(R.string.setting_key_multi_bitrate_streaming);

        final SharedPreferences prefs = SettingsUtil.getPrefs(context);
        mCurrentSetting = getFromPreferences(prefs);
        // Field initializers run before this constructor body, so the listener declared below is
        // already set here.
        prefs.registerOnSharedPreferenceChangeListener(mSharedPrefsChangeListner);
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPrefsChangeListner = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Changes to other keys are ignored; equals also returns false for a null key.
            if (mPreferenceName.equals(key)) {
                mCurrentSetting = getFromPreferences(sharedPreferences);
            }
        }
    };

    private static BitrateSetting convertBitrate(final StreamingBitrate bitrate) {
        switch (bitrate) {
            case KATANA : return BitrateSetting.KATANA;
            case HIGH   : return BitrateSetting.HIGH;
            case LOW    : return BitrateSetting.LOW;
            // Any StreamingBitrate other than the three above maps to AUTO.
            default     : return BitrateSetting.AUTO;
        }
    }

    @Override
    public BitrateSetting getBitrateSetting() {
        return mCurrentSetting;
    }

    private BitrateSetting getFromPreferences(final SharedPreferences prefs) {
        // With nothing stored, the HIGH entry value is used, so the result is BitrateSetting.HIGH.
        final String value = prefs.getString(mPreferenceName, StreamingBitrate.HIGH.getEntryValue());
        return convertBitrate(StreamingBitrate.fromEntryValue(value));
    }
}
