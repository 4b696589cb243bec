/*
 * Pairs each client kind with its string form, which getValue returns.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ClientType implements NamedEnum {
    DEVICE("device"),
    WEBSITE("website");

    private final String strValue;

    ClientType(String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * Exact, case-sensitive linear search over values(). A null argument throws
     * NullPointerException, and an unmatched string such as "Device" returns null.
     */
    public static ClientType forValue(String value) {
        Preconditions.checkNotNull(value);
        for (ClientType candidate : values()) {
            if (candidate.strValue.equals(value)) {
                return candidate;
            }
        }
        return null;
    }
}
