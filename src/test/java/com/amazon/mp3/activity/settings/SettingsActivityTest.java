package com.amazon.mp3.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.LanguagePreferenceActivity;
import com.amazon.mp3.activity.WideDialogActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.download.activity.DownloadLocationPreferenceActivity;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.net.dmls.StreamingBitrate;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.view.Knob;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationPreference;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signed in: the home tab's overflow menu, its rows labelled, opens Settings; the developer rows are hidden from a
 * normal user; the language row opens the language screen, which lists the content languages the service answers and
 * stores the one picked; the explicit language row, confirmed in its dialog, turns the filter on and the app reads it back;
 * clearing the cache finishes and closes; the streaming quality link opens the quality dialog, whose choice is stored;
 * on a device with an SD card, the download location screen lists both places and stores the one picked; an equalizer
 * knob whose progress width changes keeps its one knob image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.DeviceWithSdCard.class)
public class SettingsActivityTest {

    @Test
    public void settingsAreStoredAndReadBack() throws Exception {
        StartDriver.connect();
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addContentLanguage("en", "English", "English");
        backend.addContentLanguage("es", "Spanish", "Espa\u00f1ol");
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);

        // the home tab's action bar shows the overflow button; it opens the menu, each row of which shows its label
        View overflow = home.findViewById(R.id.Action_Button_Overflow).findViewById(R.id.overflow_button_open);
        assertTrue(overflow.isShown());
        overflow.performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup menu = (ViewGroup) popup.getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            assertTrue(item.getVisibility() != View.VISIBLE || ((TextView) item).getText().length() > 0);
        }
        TextView settingsRow = menu.findViewById(R.id.settings);
        assertEquals(home.getString(R.string.dmusic_setting_title), settingsRow.getText().toString());
        settingsRow.performClick();
        assertFalse(popup.isShowing());
        Intent settingsIntent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(settings.findPreference(settings.getString(R.string.setting_key_dev_cirrus_endpoint)));

        // the language row opens the language screen, which lists the service's languages; the one picked is stored
        Preference languageRow = settings.findPreference(settings.getString(R.string.setting_key_language_preference));
        ListView rows = settings.getListView();
        int position = 0;
        while (rows.getAdapter().getItem(position) != languageRow) {
            position++;
        }
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getItemIdAtPosition(position));
        Intent languageIntent = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(LanguagePreferenceActivity.class.getName(), languageIntent.getComponent().getClassName());
        LanguagePreferenceActivity languages = Robolectric.buildActivity(LanguagePreferenceActivity.class, languageIntent).setup().get();
        RecyclerView list = languageList(languages);
        assertEquals("English", ((TextView) list.getChildAt(0).findViewById(R.id.deviceTextView)).getText().toString());
        assertEquals("Espa\u00f1ol", ((TextView) list.getChildAt(1).findViewById(R.id.nativeTextView)).getText().toString());
        list.getChildAt(1).findViewById(R.id.tile_container).performClick();
        languages.findViewById(R.id.doneButton).performClick();
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && !languages.isFinishing(); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(languages.isFinishing());
        list = languageList(Robolectric.buildActivity(LanguagePreferenceActivity.class, languageIntent).setup().get());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.thumbupHighlighted).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.thumbupHighlighted).getVisibility());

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

        // clearing the cache runs its service to the end (the host ends the library sync the start began, as a device does) and closes
        assertTrue(StartDriver.follow(ClearCacheActivity.getStartIntent(settings), 60_000).isFinishing());
        assertFalse(ClearCacheService.isRunning());

        // the streaming quality link opens the quality dialog; the quality picked and saved is stored and read back
        Activity quality = StartDriver.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/settings/streamingAudioQuality"))
                .setClass(settings, DeeplinkHandlerActivity.class), 30_000);
        assertEquals(WideDialogActivity.class, quality.getClass());
        assertFalse(StreamingBitrate.LOW.getEntryValue().equals(SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(quality)));
        RecyclerView mobile = quality.findViewById(R.id.preferences_container);
        View low = null;
        for (int i = 0; low == null && i < mobile.getAdapter().getItemCount(); i++) {
            mobile.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            low = row(mobile, quality.getString(R.string.dmusic_multi_bitrate_streaming_low));
        }
        while (!low.hasOnClickListeners()) {
            low = (View) low.getParent();
        }
        low.performClick();
        quality.findViewById(R.id.save).performClick();
        assertTrue(quality.isFinishing());
        assertEquals(StreamingBitrate.LOW.getEntryValue(), SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(quality));

        // the download location row opens its screen, which lists the device's storage and its SD card with their free
        // space; the SD card picked is stored, and the row says so
        Preference location = settings.findPreference(settings.getString(R.string.setting_key_download_location_pref));
        location.performClick(settings.getPreferenceScreen());
        Intent open = Shadows.shadowOf(settings).getNextStartedActivity();
        while (!DownloadLocationPreferenceActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = Shadows.shadowOf(settings).getNextStartedActivity();
        }
        Activity locations = Robolectric.buildActivity(DownloadLocationPreferenceActivity.class, open).setup().get();
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && locations.findViewById(R.id.content_view).getVisibility() != View.VISIBLE; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, locations.findViewById(R.id.loading_spinner).getVisibility());
        TextView device = locations.findViewById(R.id.DownloadLocationInternal);
        TextView card = locations.findViewById(R.id.DownloadLocationExternal);
        assertTrue(device.getText().toString(), device.isShown() && device.getText().toString().matches("Internal storage \\(\\d+\\.\\d GB free\\)"));
        assertTrue(card.getText().toString(), card.isShown() && card.getText().toString().matches("SD card \\(\\d+\\.\\d GB free\\)"));
        card.performClick();
        assertTrue(locations.isFinishing());
        assertEquals(StorageLocation.SDCARD, new StorageLocationPreference(settings).getPreferredStorageLocation());
        Shadows.shadowOf(settings).receiveResult(open, Shadows.shadowOf(locations).getResultCode(), null);
        assertEquals(settings.getString(R.string.dmusic_setting_download_location_external_desc), location.getSummary());

        // an equalizer knob whose progress width changes keeps its one knob image
        Knob knob = new Knob(settings, null);
        knob.setProgressWidthDp(8);
        assertEquals(1, knob.getChildCount());
    }

    /** The device's part: its primary storage is emulated, and it has an SD card (a second app files directory). */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class DeviceWithSdCard extends ShadowContextImpl {
        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            File card = new File(ShadowEnvironment.addExternalDir("sdcard"), type == null ? "" : type);
            card.mkdirs();
            return new File[] {getExternalFilesDir(type), card};
        }
    }

    /** The language screen's list, once the service's two languages are bound to it. */
    private static RecyclerView languageList(LanguagePreferenceActivity languages) throws InterruptedException {
        RecyclerView list = languages.findViewById(R.id.languagePreferenceList);
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && (list.getAdapter() == null || list.getChildCount() < 2); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getChildCount());
        return list;
    }

    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
