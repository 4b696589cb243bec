package com.dalbera.app.contacts.interfaces.models.data.enums;

import android.util.Log;

/**
 * Log levels of the contacts library, each with the android.util.Log priority it is checked at.
 */
public enum LogLevel {
    /**
     * Ordered as Android's priorities: Debug (3) is below Info (4), which is below Error (6).
     */
    Debug(Log.DEBUG),
    Info(Log.INFO),
    Error(Log.ERROR);

    private final int value;

    LogLevel(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
