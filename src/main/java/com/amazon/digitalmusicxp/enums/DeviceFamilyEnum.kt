package com.amazon.digitalmusicxp.enums

/**
 * Possible configured device families.
 */
public enum class DeviceFamilyEnum {
    /**
     * The set of families a device may be configured as.
     */
    ALEXA,
    BROWSER_DESKTOP,
    BROWSER_MOBILE,
    DESKTOP,
    MOBILE,
    TV,
}
