package com.amazon.mp3.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

/**
 * This class will set a flag to keep the screen timeout from occurring.
 *
 * The device will keep timeout from occuring when:
 * 1) Wake word is activated and doing a voice search.
 * 2) Device is charging all the time.
 *
 * In each case, this is turned off once the application goes to the background.
 */
public class ScreenWakeLock {

    private final static String TAG = "ScreenWakeLock";
    /**
     * Set while voice search is active so that a battery change does not clear the keep-screen-on
     * flag; reset when the app goes to the background.
     */
    private static boolean mForceKeepScreenOn = false;
    private static Activity mMostRecentForegroundActivity = null;

    // Receives battery changes and the application's foreground/background broadcasts.
    private static final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                Log.debug(TAG,"IntentAction is null. Not taking any action.");
                return;
            }

            // Events are ignored until an activity has been set, so nothing changes while the app
            // is in the background.
            if (mMostRecentForegroundActivity == null) {
                return;
            }

            switch (action) {
            case Intent.ACTION_BATTERY_CHANGED:
                onBatteryStatusChanged(context);
                break;

            case "com.amazon.mp3.wakewordcommand.app.in.background":
                onApplicationInBackground();
                break;

            case "com.amazon.mp3.screenwakelock.activity.in.foreground":
                onActivityInForeground();
                break;

            default:
                Log.error(TAG,"Intent action unknown.");
                break;
            }
        }
    };

    /**
     * Clears the screen on flag for the current foreground activity.
     * Does nothing if no activity is set.
     */
    private static void clearActivityScreenOnFlag() {
        if(mMostRecentForegroundActivity == null)
            return;

        mMostRecentForegroundActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static synchronized void setForceKeepScreenOn(boolean keepScreenOn) {
        mForceKeepScreenOn = keepScreenOn;
    }


    /**
     * Called when an activity comes into the foreground. Keeps the screen on if the
     * device is charging or the screen is forced to stay on.
     */
    private static void onActivityInForeground () {
        // Reapplies the flag to a newly foregrounded activity, since the window flag belongs to
        // each activity separately.
        if (DeviceUtil.isCharging(mMostRecentForegroundActivity) || mForceKeepScreenOn) {
            setActivityScreenOnFlag();
        }
    }
    /**
     * This function is called when the app moves into the background.
     * It makes sure the proper flags are clear and class variables are reset.
     */
    private static void onApplicationInBackground () {
        // The flag is cleared before the reference is dropped; once it is null, the clear would
        // have no window to act on.
        clearActivityScreenOnFlag();
        setForceKeepScreenOn(false);

        mMostRecentForegroundActivity = null;
    }
    /**
     * Called when the battery status changes. Keeps the screen on while charging;
     * otherwise clears FLAG_KEEP_SCREEN_ON unless the screen is forced to stay on.
     */
    private static void onBatteryStatusChanged (Context context) {
        // While not charging, the flag is cleared only when it is not being forced on.
        if (DeviceUtil.isCharging(context)) {
            setActivityScreenOnFlag();
        }
        else if(mForceKeepScreenOn == false) {
             clearActivityScreenOnFlag();
        }
    }

    /**
     * Called when the wake word is detected. It sets mForceKeepScreenOn, which keeps a
     * BATTERY_CHANGED event from clearing the keep screen on flag, and sets the flag
     * for the current activity.
     */
    public static void onWakeWordDetected() {
        setForceKeepScreenOn(true);
        setActivityScreenOnFlag();
    }

    /**
     * Registers the receiver for battery changes and the application's
     * foreground/background broadcasts.
     */
    public static void registerDeviceChargingReceiver(final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction( "com.amazon.mp3.wakewordcommand.app.in.background" );
        filter.addAction( "com.amazon.mp3.screenwakelock.activity.in.foreground" );
        // Registered on the application context so the receiver does not depend on the lifetime of
        // any one activity.
        context.getApplicationContext().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * This function is called to notify the singleton ScreenWakeLock class what the most
     * current foreground activity is.
     */
    public static void setActivity(Activity curActivity) {
        mMostRecentForegroundActivity = curActivity;
    }

    /**
     * This function will set FLAG_KEEP_SCREEN_ON on the window attached to the
     * most recently updated activity.
     */
    private static void setActivityScreenOnFlag() {
        if(mMostRecentForegroundActivity == null)
            return;

        mMostRecentForegroundActivity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }

    /**
     * Unregister an observer which listens for charging state changes.
     */
    public static void unregisterDeviceChargingReceiver(Context context) {
        // Must pair with registerDeviceChargingReceiver on the same application context;
        // unregistering a receiver that was never registered throws.
        context.getApplicationContext().unregisterReceiver(mBroadcastReceiver);
    }
}
