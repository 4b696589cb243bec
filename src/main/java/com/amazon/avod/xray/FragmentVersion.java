/*
 * Maps fixed wire strings to enum constants and back; forValue does an exact, case-sensitive
 * search and returns null for any string it does not list.
 */
package com.amazon.avod.xray;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum FragmentVersion implements NamedEnum {
    LEGACY("Legacy"),
    SWIFT("Swift"),
    LIVE_SWIFT("LiveSwift");
    
    private final String strValue;
    
    private FragmentVersion(final String value) {
        this.strValue = value;
    }
    
    /**
     * Scans all constants in declaration order; "LiveSwift" gives LIVE_SWIFT, "liveswift" gives
     * null, and a null argument throws NullPointerException.
     */
    public static FragmentVersion forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final FragmentVersion enumVal : FragmentVersion.values()) {
            if (enumVal.strValue.equals(value)) {
                return enumVal;
            }
        }
        return null;
    }
    
    @Override
    public String getValue() {
        return this.strValue;
    }
}
