package com.amazon.avod.media.framework.platform.power;

/**
 * Makes the locks that keep the device's radios awake during playback.
 */
public interface PowerManagementLockFactory {
    /**
     * A lock that keeps a power-managed resource awake while held.
     */
    interface PowerManagementLock {
        /** Takes the lock; taking a held lock again keeps it held. */
        void acquire();

        /** Lets the lock go. */
        void release();
    }

    /** @return a new lock, not yet held, that keeps Wi-Fi at full performance; {@code lockName} names it. */
    PowerManagementLock newWifiLock(String lockName);
}
