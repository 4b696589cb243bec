/*
 * Creates and acquires, or releases, a partial CPU wake lock and a high-performance Wi-Fi lock.
 * The acquire methods return null after a debug log when the manager or the created lock is null.
 * The release methods accept that null, so a caller can pass an acquire result straight to the
 * matching release.
 */
package com.amazon.alexa.comms.mediaInsights.service.utils;

import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

public class DeviceUtils {

    public static PowerManager.WakeLock acquireWakeLock(
            PowerManager powerManager, long lockTimeOut, String logTag) {
        if (powerManager == null) {
            Log.d("MediaInsightsPublisher", "Wake lock not acquired because powerManager is null");
            return null;
        }
        PowerManager.WakeLock wakeLock =
                powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
        if (wakeLock == null) {
            Log.d("MediaInsightsPublisher", "Wake lock not acquired because wakeLock is null");
            return null;
        }
        // With reference counting, each acquire on this lock needs its own release before the lock
        // is let go; the timed acquire also drops the lock by itself after lockTimeOut
        // milliseconds.
        wakeLock.setReferenceCounted(true);
        wakeLock.acquire(lockTimeOut);
        return wakeLock;
    }

    public static WifiManager.WifiLock acquireWifiLock(WifiManager wifiManager, String logTag) {
        if (wifiManager == null) {
            Log.d("MediaInsightsPublisher", "Wifi lock not acquired because wifiManager is null");
            return null;
        }
        WifiManager.WifiLock wifiLock =
                wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, logTag);
        if (wifiLock == null) {
            Log.d("MediaInsightsPublisher", "Wifi lock not acquired because wifi lock is null");
            return null;
        }
        wifiLock.setReferenceCounted(true);
        wifiLock.acquire();
        return wifiLock;
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakelock) {
        // The isHeld check skips locks that already timed out or were released, because on Android
        // releasing a reference-counted lock that is not held throws a RuntimeException.
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }
    }

    public static void releaseWifiLock(WifiManager.WifiLock wifiLock) {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
