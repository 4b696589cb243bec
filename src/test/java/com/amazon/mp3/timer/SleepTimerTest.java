package com.amazon.mp3.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Settings' sleep timer: switched on with its first duration, the timer service counts down in its notification. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void theSleepTimerCountsDownInItsNotification() throws Exception {
        StartDriver.connect();
        LocalMusicBackend.start();
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.getStartIntent(home)).setup().get();
        ListView list = settings.getListView();
        String key = settings.getString(R.string.setting_key_sleep_timer);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                position = i;
            }
        }
        assertTrue("no sleep timer setting", position >= 0);
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("15 minutes", String.valueOf(choices.getListView().getAdapter().getItem(0)));
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent start;
        do {
            start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (start != null && !SleepTimerService.class.getName().equals(start.getComponent().getClassName()));
        assertNotNull("the timer service was not started", start);
        SleepTimerService timer = Robolectric.buildService(SleepTimerService.class, start).create().startCommand(0, 1).get();
        assertEquals("Music stops in 15:00 minutes", shown(timer, settings));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Music stops in 14:59 minutes", shown(timer, settings));
    }

    private static String shown(SleepTimerService timer, Activity activity) {
        android.view.View view = Shadows.shadowOf(timer).getLastForegroundNotification().contentView.apply(activity, new FrameLayout(activity));
        return String.valueOf(((TextView) view.findViewById(R.id.text)).getText());
    }
}
