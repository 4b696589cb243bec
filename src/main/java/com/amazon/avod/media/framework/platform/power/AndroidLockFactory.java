package com.amazon.avod.media.framework.platform.power;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.PowerManager;

import com.amazon.avod.media.framework.platform.Handlers;
import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;

/**
 * Android {@link PowerManagementLockFactory} implementation.
 */
public class AndroidLockFactory implements PowerManagementLockFactory {
    
    // A no-op PowerManagementLock is provided to clients when the factory
    // methods are unable to construct an actual usable lock.
    static final PowerManagementLock NOOP_POWER_LOCK = new PowerManagementLock() {
        // Both methods do nothing, so callers can acquire and release without checking whether a
        // real lock was created.
        @Override
        public void acquire() {
            // No-op
        }

        @Override
        public void release() {
            // No-op
        }
    };

    private final PowerManager mPowerManager;
    private final WifiManager mWifiManager;
    private final Handler mUIHandler;
    
    /**
     * Create power management lock factory that acquires the locks on the UI-thread (main thread)
     *
     * @param appContext Application context
     */
    public AndroidLockFactory(final Context appContext) {
        mUIHandler = Handlers.getUIHandler();
        // This uses the context as passed, while the Wi-Fi service below is always fetched from
        // the application context.
        mPowerManager = (PowerManager) appContext.
                getSystemService(Context.POWER_SERVICE);

        mWifiManager = (WifiManager) appContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public PowerManagementLock newWifiLock(final String lockName) {
        // A missing WifiManager is not an error for callers; they get the shared no-op lock and
        // playback carries on without one.
        if (mWifiManager == null) {
            DLog.errorf("Couldn't get reference to WifiManager - returning no-op lock");
            return NOOP_POWER_LOCK;
        }

        // High performance wifi lock, named after the requested lock
        final WifiLock lock =
                mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, lockName + "_HighPerfMode");
        // The adapter gets the same suffixed name as the platform lock, so log lines match the
        // name the system shows.
        return new AndroidWifiLockAdapter(lock, lockName + "_HighPerfMode");
    }

    /**
     * Adapts an android {@link android.net.wifi.WifiManager.WifiLock} object to the {@link PowerManagementLock} interface
     */
    private class AndroidWifiLockAdapter implements PowerManagementLock {
        private final WifiLock mWifiLock;
        private final String mName;

        public AndroidWifiLockAdapter(@Nonnull final WifiLock wifiLock,
                @Nonnull final String name) {
            mWifiLock = wifiLock;
            mName = name;
        }

        @Override
        public void acquire() {
            // The lock state is changed on the UI thread, guarded by the lock object.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The isHeld() checks make repeated acquire or release calls no-ops, so the
                    // lock is held at most once at a time.
                    synchronized (mWifiLock) {
                        if (!mWifiLock.isHeld()) {
                            DLog.logf("Acquiring wifi lock %s (%s)", mName, mWifiLock);
                            mWifiLock.acquire();
                        }
                    }
                }
            });
        }

        @Override
        public void release() {
            // The lock state is changed on the UI thread, guarded by the lock object.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mWifiLock) {
                        // Releasing a lock that is not held is skipped, so a release with no
                        // matching acquire does nothing.
                        if (mWifiLock.isHeld()) {
                            DLog.logf("Releasing wifi lock %s (%s)", mName, mWifiLock);
                            mWifiLock.release();
                        }
                    }
                }
            });
        }
    }
}
