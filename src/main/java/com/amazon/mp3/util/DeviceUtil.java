package com.amazon.mp3.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class DeviceUtil {
    private static final String LOGTAG = DeviceUtil.class.getSimpleName();

    /**
     * method used to get current battery level in % for a device
     * @param applicationContext Application Context 
     * @return current battery level in %
     */
    @SuppressLint("InlinedApi")
    public static int getBatteryPercentage(Context applicationContext) {

        // A null context returns 0 percent.
        int batteryLevelPercent = 0;

        if (applicationContext != null) {

            // register receiver that handles ACTION_BATTERY_CHANGED events
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the sticky battery intent without registering anything, so
            // nothing has to be unregistered.
            Intent batteryStatus = applicationContext.getApplicationContext().registerReceiver(null, ifilter);
            
            // fetch battery level and scale from intent
            int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // calculate the percentage
            batteryLevelPercent = Math.round((float) batteryLevel / batteryScale * 100.0F);
        }

        return batteryLevelPercent;
    }
    
    /**
     * method used to get charging state for a device
     * @param applicationContext Application Context
     * @return boolean isCharging returns true if device is charging, false otherwise
     */
    @SuppressLint("InlinedApi")
    public static boolean isCharging(Context applicationContext) {

        // A null context counts as not charging.
        boolean isCharging = false;

        if (applicationContext != null) {
            
            // register receiver that handles ACTION_BATTERY_CHANGED events
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = applicationContext.getApplicationContext().registerReceiver(null, ifilter);
            
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int extra = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            
            /* check if charging or fully charged
             * Charging State:
             * status == BATTERY_STATUS_CHARGING
             * 
             * plugged in will only be one of the following:
             * 1) BatteryManager.BATTERY_PLUGGED_AC 
             * 2) BatteryManager.BATTERY_PLUGGED_USB
             * 3) (API Level >= 17) BatteryManager.BATTERY_PLUGGED_WIRELESS
             */
            isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                        || (status == BatteryManager.BATTERY_STATUS_FULL && (extra == BatteryManager.BATTERY_PLUGGED_AC || extra == BatteryManager.BATTERY_PLUGGED_USB
                            // CHECKSTYLE IGNORE LineLength FOR NEXT 1 LINE
                                        || extra == BatteryManager.BATTERY_PLUGGED_WIRELESS
                                            )));
        }

        return isCharging;
    }
}
