package com.dalbera.app.contacts.common.models.enums;

/**
 * ActivityLifecycle is used to identify when/where the caller was on
 * the activity lifecycle.
 */
public enum ActivityLifecycle {
    /**
     * Constant order matches declaration order, so ordinal values shift if constants are
     * reordered.
     */
    ON_CREATE,
    ON_DESTROY,
    ON_START,
    ON_STOP,
    ON_RESUME,
    ON_PAUSE
}
