/*
 * Links each change kind to the exact string used on the wire. forValue looks a string up
 * case-sensitively and returns null when nothing matches.
 */
package com.amazon.avod.xray;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ItemChangeType implements NamedEnum {
    ADD_ITEM("AddItem"),
    REMOVE_ITEM("RemoveItem");
    
    private final String strValue;
    
    private ItemChangeType(final String value) {
        this.strValue = value;
    }
    
    /**
     * Compares against each constant in declaration order; "RemoveItem" gives REMOVE_ITEM,
     * "removeItem" gives null, and null input throws NullPointerException.
     */
    public static ItemChangeType forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final ItemChangeType enumVal : ItemChangeType.values()) {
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
