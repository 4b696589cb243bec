/*
 * Fixed set of video quality levels, each carrying the exact string used for it in JSON.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Quality
    implements NamedEnum
{
    UHD("UHD"),
    SD("SD"),
    HD("HD");

    private Quality(final String strValue)
    {
        this.strValue = strValue;
    }

    /**
     * Case-sensitive linear search; a null argument fails checkNotNull, and an unmatched string
     * returns null without throwing.
     */
    public static Quality forValue(final String strValue)
    {
        Preconditions.checkNotNull(strValue);
        for (final Quality value : Quality.values()) {
            if (value.getValue().equals(strValue)) {
                return value;
            }
        }
        return null;
    }

    public String getValue()
    {
        return strValue;
    }

    private final String strValue;
}
