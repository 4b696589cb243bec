package com.amazon.weblab.mobile.settings;

/**
 * Operating system the weblab client reports to the weblab service, so treatments can be
 * allocated per platform.
 */
public enum MobileWeblabOS {
    /**
     * Only these two platforms can be reported; any other client must pick one of them.
     */
    ANDROID,
    FIRE_OS,
}
