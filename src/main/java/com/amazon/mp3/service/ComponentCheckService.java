package com.amazon.mp3.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.IntentProxyActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.amp.widget.PlayerWidgetProvider;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.download.service.AutoDownloadPurchaseReceiver;
import com.amazon.mp3.service.metrics.InstallSource;
import com.amazon.mp3.store.receiver.FirstBootReceiver;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.music.config.ConfigManager;

/**
 * Checks system and preference state and refreshes manifest components
 * accordingly
 */
public class ComponentCheckService extends Service {
    private static final String TAG = ComponentCheckService.class.getSimpleName();
    /**
     * Only the latest start id is kept, so a worker started earlier stops the service with a newer
     * id.
     */
    private int mStartId;

    /**
     * Enable or disable components (ie: Auto Download Preferences,
     * FirstBootReceiver, etc) according to the preferences state that was
     * previously set.
     *
     * <p>Depending on what the local preferences are, various components need
     * to be disabled and can safely be enabled every app launch as these
     * stored preferences determine whether or not they should run where
     * appropriate
     * </p>
     */
    private void checkAndSetComponentEnabledStates() {
        checkAndSetComponentEnabledStates(null);
    }

    /**
     * Enable or disable components (ie: Auto Download Preferences,
     * FirstBootReceiver, etc) according to the preferences state that was
     * previously set.
     *
     * <p>Depending on what the local preferences are, various components need
     * to be disabled and can safely be enabled every app launch as these
     * stored preferences determine whether or not they should run where
     * appropriate
     * </p>
     *
     * @param   action  the action that invoked this possible state check.
     */
    private void checkAndSetComponentEnabledStates(String action) {
        // on boot completed disable the first boot receiver
        if (Intent.ACTION_BOOT_COMPLETED.equals(action))
            setComponentEnabled(FirstBootReceiver.class, false);

        // A preloaded install enables its launcher, intent proxy and widget components; other
        // installs always have the first boot receiver disabled.
        if (InstallSource.isAppPreloaded(getApplicationContext())) {
            setAppEnabledForPreload(true);
        } else {
            // always disable first boot receiver
            setComponentEnabled(FirstBootReceiver.class, false);
        }

        // enable auto download purchase receiver if 'auto download' has been
        // enabled in settings
        final boolean download = SettingsUtil.getCirrusDownloadPreference(this);
        // The receiver runs only while downloads are turned on, so turning the setting off
        // disables it on the next check.
        setComponentEnabled(AutoDownloadPurchaseReceiver.class, download);
    }

    /**
     * Device has just completed boot up
     *
     * @param   action  the boot completed action
     */
    private void onBootCompleted(String action) {
        checkAndSetComponentEnabledStates(action);
    }

    /**
     * Locale information has changed; clear cached remote config info and
     * update the enabled state of manifest components
     */
    private void onLocaleChanged() {
        // Configuration is affected by locale changes.  Delete the cached configuration file to
        // cause it to be rebuilt when the new locale is active.
        FileUtil.deleteFile (ConfigManager.getCachedRemoteConfigFile (getApplicationContext()));

        checkAndSetComponentEnabledStates();
    }

    /**
     * Run a check to update various state manifest components
     */
    private void onRunStartupCheck() {
        checkAndSetComponentEnabledStates();
    }

    /**
     * Enable/disable components for preload use
     *
     * @param   preloaded   whether to enable the preload components
     */
    private void setAppEnabledForPreload(boolean preloaded) {
        setComponentEnabled(LauncherActivity.class, preloaded);
        setComponentEnabled(IntentProxyActivity.class, preloaded);
        setComponentEnabled (PlayerWidgetProvider.class, preloaded);
    }

    /**
     * Enable/disable a particular component state in the manifest
     *
     * @param   component   the component to enable/disable
     * @param   enabled     whether or not to enable/disable
     */
    private void setComponentEnabled(Class<?> component, boolean enabled) {
        // PackageManager.DONT_KILL_APP keeps the app running after the change
        final int setting = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        final PackageManager packageManager = getPackageManager();
        // DONT_KILL_APP stops the package manager from killing the app when the component state
        // changes.
        packageManager.setComponentEnabledSetting(new ComponentName(this, component), setting,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Start the component check service
     *
     * @param   context     the context used to start the service
     * @param   action      the action that prompted this check
     */
    public static void start(Context context, String action) {
        // Application is in the background so let's not start
        // any background services.
        if (AmazonApplication.isApplicationBackground()) {
            Log.debug(TAG, "Not starting ComponentCheckService in the background");
            return;
        }

        Intent intent = new Intent("com.amazon.mp3.service.ACTION_CHECK_COMPONENTS");
        intent.putExtra("com.amazon.mp3.EXTRA_CALLING_ACTION", action);
        intent.setClass(context, ComponentCheckService.class);
        ServiceUtil.startService(context, intent);
    }

    /**
     * Start the component check service
     *
     * @param   context the context used to start the service
     */
    public static void startOnApplicationStarted(Context context) {
        start(context, "com.amazon.mp3.service.ACTION_RUN_STARTUP_CHECK");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        StorageInfo.showNotificationIfDiskFull(this);

        mStartId = startId;
        // Requests with any other action, or a null intent, just stop the service; a matching
        // intent with no calling action starts no worker and does not stop it.
        if (intent != null && "com.amazon.mp3.service.ACTION_CHECK_COMPONENTS".equals(intent.getAction())) {
            String action = intent.getStringExtra("com.amazon.mp3.EXTRA_CALLING_ACTION");
            if (action != null) {
                new Worker(action).start();
            }
        } else {
            stopSelf(startId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    private class Worker extends Thread {
        final String mAction;

        public Worker(String action) {
            mAction = action;
            // Runs at the lowest priority since none of this work is urgent.
            setPriority(Thread.MIN_PRIORITY);
            setName("LocalService.Worker");
        }

        @Override
        public void run() {
            // lock across the entire run so that separately started workers
            // don't update component state concurrently
            synchronized (ComponentCheckService.class) {
                final String action = mAction;
                try {
                    // A configuration change is handled like a locale change because it may carry
                    // a new locale.
                    if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
                        onLocaleChanged();
                    }
                    else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                        onLocaleChanged();
                    }
                    else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                        onBootCompleted(mAction);
                    }
                    else if ("com.amazon.mp3.service.ACTION_RUN_STARTUP_CHECK".equals(action)) {
                        onRunStartupCheck();
                    }
                } finally {
                    // In a finally block so the service is stopped even when a check throws.
                    stopSelf(mStartId);
                }
            }
        }
    }
}
