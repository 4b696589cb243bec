/*
 * Lists the two persistence kinds of a PlayReady license, each bound to the exact string that
 * getValue returns and that forValue matches.
 */
package com.amazon.atvplaybackresource.playready;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Persistence type of a PlayReady license.
 */
public enum PlayReadyLicensePersistence implements NamedEnum {
    PERSISTENT("Persistent"),
    NON_PERSISTENT("Non-persistent");

    private final String strValue;
    PlayReadyLicensePersistence(final String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * Linear, case-sensitive scan. A null argument fails checkNotNull, and an unmatched string
     * such as "persistent" returns null rather than throwing.
     */
    public static PlayReadyLicensePersistence forValue(final String v) {
        Preconditions.checkNotNull(v);

        for (final PlayReadyLicensePersistence k : PlayReadyLicensePersistence.values()) {
            if (k.strValue.equals(v)) {
                return k;
            }
        }
        return null;

    }
}
