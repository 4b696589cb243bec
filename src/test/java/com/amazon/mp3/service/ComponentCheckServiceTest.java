/*
 * Runs ComponentCheckService with a calling action and reads from the package manager which
 * receivers it left enabled. After a boot check, FirstBootReceiver is disabled and
 * AutoDownloadPurchaseReceiver is enabled while the cirrus download preference is true. A later
 * startup check with the preference false disables it. A separate test shows that
 * FirstBootReceiver starts no service on boot while the app is in the background.
 */
package com.amazon.mp3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.service.AutoDownloadPurchaseReceiver;
import com.amazon.mp3.store.receiver.FirstBootReceiver;
import com.amazon.mp4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentCheckServiceTest {

    /**
     * Starts the service with the calling action in an extra, then joins each thread named
     * LocalService.Worker for up to 10 s. Work on those threads has therefore finished, or timed
     * out, before the assertions read component states.
     */
    private void check(String callingAction) throws InterruptedException {
        Intent intent = new Intent("com.amazon.mp3.service.ACTION_CHECK_COMPONENTS")
                .putExtra("com.amazon.mp3.EXTRA_CALLING_ACTION", callingAction);
        // create() then startCommand with flags 0 and start id 1, as for a first plain start.
        Robolectric.buildService(ComponentCheckService.class, intent).create().startCommand(0, 1);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("LocalService.Worker".equals(t.getName())) t.join(10000);
        }
    }

    /**
     * Returns the enabled setting recorded for the component, one of the COMPONENT_ENABLED_STATE
     * constants of PackageManager.
     */
    private int state(Application app, Class<?> c) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, c));
    }

    @Test
    public void bootCheckDisablesFirstBootReceiverAndFollowsTheDownloadSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the preference is in place before the service runs.
        SettingsUtil.getPrefs(app).edit()
                .putBoolean(app.getString(R.string.setting_key_cirrus_download_pref), true).commit();

        check(Intent.ACTION_BOOT_COMPLETED);

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(app, FirstBootReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(app, AutoDownloadPurchaseReceiver.class));

        SettingsUtil.getPrefs(app).edit()
                .putBoolean(app.getString(R.string.setting_key_cirrus_download_pref), false).commit();
        // The second run uses the startup-check action instead of boot, with the preference now
        // false.
        check("com.amazon.mp3.service.ACTION_RUN_STARTUP_CHECK");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(app, AutoDownloadPurchaseReceiver.class));
    }

    @Test
    public void firstBootReceiverStartsNoCheckWhileTheAppIsInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        new FirstBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedService returns null when no service start was recorded.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
