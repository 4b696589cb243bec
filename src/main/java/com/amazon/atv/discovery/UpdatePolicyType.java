/*
 * Maps each update-policy constant to its camel-case wire string. forValue performs the reverse
 * lookup.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum UpdatePolicyType implements NamedEnum {
    STALE_WHILE_REFRESH("staleWhileRefresh"),
    NEVER_STALE("neverStale"),
    STALE_IF_ERROR("staleIfError");

    private final String strValue;

    private UpdatePolicyType(final String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * Linear, case-sensitive scan matching the wire string. "neverStale" returns NEVER_STALE,
     * while "NEVER_STALE" does not match. A null argument throws NullPointerException.
     */
    public static UpdatePolicyType forValue(final String strValue) {
        Preconditions.checkNotNull(strValue);

        for (final UpdatePolicyType e : values()) {
            if (e.strValue.equals(strValue)) {
                return e;
            }
        }

        // An unrecognised string yields null, not an exception.
        return null;
    }
}
