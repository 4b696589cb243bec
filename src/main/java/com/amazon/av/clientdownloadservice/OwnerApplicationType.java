/*
 * Maps each owner application type to the exact string that names it in JSON, and resolves such a
 * string back to its constant.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public enum OwnerApplicationType implements NamedEnum {

    PVVR_ANDROID("PVVR_ANDROID"),

    DEFAULT_ANDROID("DEFAULT_ANDROID"),

    DEFAULT_IOS("DEFAULT_IOS"),

    KFT_ANDROID("KFT_ANDROID"),

    WINDOWS_APP("WINDOWS_APP"),

    FTV_ANDROID("FTV_ANDROID"),

    MACOS_APP("MACOS_APP"),

    READY_NOW_ANDROID("READY_NOW_ANDROID"),

    UNKNOWN_ANDROID("UNKNOWN_ANDROID");

    private final String strValue;

    OwnerApplicationType(final String value) {
        strValue = value;
    }

    /**
     * Case-sensitive linear scan: "MACOS_APP" gives MACOS_APP, but "macos_app" or any unlisted
     * string gives null; a null argument fails checkNotNull.
     */
    public static OwnerApplicationType forValue(@Nonnull final String value) {
        Preconditions.checkNotNull(value);
        for (final OwnerApplicationType val : OwnerApplicationType.values()) {
            if (val.strValue.equals(value)) {
                return val;
            }
        }

        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }

}
