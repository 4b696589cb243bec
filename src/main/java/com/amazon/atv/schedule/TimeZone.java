/*
 * Lists the time-zone labels accepted in schedule JSON; each constant's string equals its name,
 * and forValue maps a string back by exact, case-sensitive match.
 */
package com.amazon.atv.schedule;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum TimeZone implements NamedEnum {

    PST("PST"),
    CST("CST"),
    UTC("UTC"),
    EST("EST"),
    JST("JST"),
    CEST("CEST"),
    GMT("GMT"),
    MST("MST");

    private final String strValue;

    TimeZone(final String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * Null input throws NullPointerException via checkNotNull; an unlisted label, such as "utc" in
     * lower case, returns null.
     */
    public static TimeZone forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final TimeZone timeZone : TimeZone.values() ) {
            if (timeZone.strValue.equals(value)) {
                return timeZone;
            }
        }
        return null;
    }
}
