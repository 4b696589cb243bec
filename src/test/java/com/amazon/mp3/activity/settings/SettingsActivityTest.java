package com.amazon.mp3.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.SwitchPreference;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.LanguagePreferenceActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J14, signed in: the explicit language row, confirmed in its dialog, turns the filter on and the app reads it back;
 * the developer rows are hidden from a normal user; the language screen lists the content languages the service answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void explicitFilterIsStoredAndLanguagesAreListed() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addContentLanguage("en", "English", "English");
        backend.addContentLanguage("es", "Spanish", "Espa\u00f1ol");
        StartDriver.follow(LauncherActivity.class, 60_000);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(settings.findPreference(settings.getString(R.string.setting_key_dev_cirrus_endpoint)));

        SwitchPreference explicit = (SwitchPreference) settings.findPreference(
                settings.getString(R.string.setting_key_parental_control_explicit_language));
        assertFalse(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());
        explicit.getOnPreferenceChangeListener().onPreferenceChange(explicit, true);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && !(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() && explicit.isChecked()); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());
        assertTrue(explicit.isChecked());

        LanguagePreferenceActivity languages = Robolectric.buildActivity(LanguagePreferenceActivity.class,
                LanguagePreferenceActivity.getStartIntent(settings)).setup().get();
        RecyclerView list = languages.findViewById(R.id.languagePreferenceList);
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && (list.getAdapter() == null || list.getChildCount() < 2); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getChildCount());
    }
}
