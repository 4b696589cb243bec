/*
 * Maps each collection action to the string used for it in JSON, and back again through forValue.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Collection action types with their wire values.
 */
public enum CollectionActionType implements NamedEnum {
    MORE("more"),
    ZOOMOUT("zoomOut"),
    ZOOMIN("zoomIn");

    private final String strValue;

    CollectionActionType(String strValue) {
        this.strValue = strValue;
    }

    /**
     * Searches values() one by one; a null argument throws NullPointerException, and a string with
     * no match, including a different case such as "zoomin", returns null.
     */
    public static CollectionActionType forValue(final String value) {
        Preconditions.checkNotNull(value);

        for(final CollectionActionType superType : values()) {
            if(superType.strValue.equals(value)) {
                return superType;
            }
        }

        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
