/*
 * Two kinds of item change, each tied to its JSON string. forValue matches exactly and
 * case-sensitively, returns null when nothing matches, and throws NullPointerException on null.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ItemChangeType implements NamedEnum {
    ADD_ITEM("AddItem"),
    REMOVE_ITEM("RemoveItem"),
    ;

    private final String strValue;

    private ItemChangeType(String value) {
        strValue = value;
    }

    public static ItemChangeType forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (ItemChangeType val : values()) {
            if (val.strValue.equals(value)) {
                return val;
            }
        }

        return null;
    }

    public String getValue() {
        return strValue;
    }
}
