/*
 * Shares one full-mode Wi-Fi lock among many callers, with mLockCount doing the counting under
 * mLock. The first acquire takes the lock, and the release that brings the count back to zero
 * frees it. Without a WifiManager both methods do nothing.
 */
package com.amazon.bolthttp.internal.net;

import android.net.wifi.WifiManager;

import com.amazon.bolthttp.BoltConfig;
import com.google.common.base.Preconditions;

public final class WifiLockHolder {
    private final WifiManager mWifiManager;
    private final WifiManager.WifiLock mWifiLock;

    private final Object mLock = new Object();

    private volatile int mLockCount = 0;

    public WifiLockHolder(final BoltConfig config) {
        mWifiManager = Preconditions.checkNotNull(config, "config").getWifiManager();

        if (mWifiManager != null) {
            mWifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "BoltHttp.WifiLockHolder");
            // With reference counting off, a single release frees the lock no matter how many
            // acquires came before, so the class keeps its own count.
            mWifiLock.setReferenceCounted(false);
        } else {
            mWifiLock = null;
        }
    }

    public void acquireLock() {
        if (mWifiLock == null) {
            return;
        }

        synchronized (mLock) {
            if (mLockCount == 0) {
                mWifiLock.acquire();
            }

            mLockCount += 1;
        }
    }

    public void releaseLock() {
        if (mWifiLock == null) {
            return;
        }

        synchronized (mLock) {
            if (mLockCount > 0) {
                mLockCount -= 1;
            }

            if (mLockCount == 0) {
                mWifiLock.release();
            }
        }
    }
}
