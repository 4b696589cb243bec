package com.amazon.avod.util;

/**
 * Whether the app shows any activity, and whether the device is in use (its screen on).
 */
public enum ApplicationVisibility {
    /** An activity of the app is started; the device is in use. */
    FOREGROUND(true, true),
    /** No activity of the app is started, but the device is in use. */
    BACKGROUND_DEVICE_ACTIVE(false, true),
    /** No activity of the app is started and the screen is off. */
    BACKGROUND_DEVICE_INACTIVE(false, false);

    private final boolean mIsAppInForeground;
    private final boolean mIsDeviceActive;

    ApplicationVisibility(final boolean isAppInForeground, final boolean isDeviceActive) {
        mIsAppInForeground = isAppInForeground;
        mIsDeviceActive = isDeviceActive;
    }

    public boolean isAppInForeground() {
        return mIsAppInForeground;
    }

    public boolean isDeviceActive() {
        return mIsDeviceActive;
    }

    /**
     * @return the visibility of an app with {@code startedActivities} started activities on a device whose screen is
     *         on or off.
     */
    static ApplicationVisibility of(final int startedActivities, final boolean isScreenOn) {
        // Started activities win over the screen. of(1, false) is FOREGROUND, while of(0, false)
        // is BACKGROUND_DEVICE_INACTIVE, so there is no foreground value with the device inactive.
        if (startedActivities > 0) {
            return FOREGROUND;
        }
        return isScreenOn ? BACKGROUND_DEVICE_ACTIVE : BACKGROUND_DEVICE_INACTIVE;
    }
}
