/*
 * Lists the kinds of upcoming access change an access metadata entry can report, converting
 * between constants and identical wire strings.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.metadata;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ChangeType implements NamedEnum {
    COMING_SOON("COMING_SOON"),
    LEAVING_SOON("LEAVING_SOON"),
    UPCOMING_LINEAR("UPCOMING_LINEAR");

    ChangeType(final String name) {
        this.strValue = name;
    }

    private final String strValue;

    /**
     * Exact-match scan: "COMING_SOON" resolves, while any other text, including other casing,
     * returns null. Null input fails the Guava check.
     */
    public static ChangeType forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final ChangeType e : ChangeType.values()) {
            if (e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
