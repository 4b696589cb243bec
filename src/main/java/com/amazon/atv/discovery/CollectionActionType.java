package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The type of the action.
 */
public enum CollectionActionType implements NamedEnum {
    
    /**
     * An action that loads more items.
     */
    MORE("more"),
    
    /**
     * An action that triggers a zoom out of a collection.
     */
    ZOOMOUT("zoomOut"),
    
    /**
     * An action that triggers a zoom in of a collection.
     */
    ZOOMIN("zoomIn");
    
    private final String strValue;
    
    /**
     * strValue is the wire name, which can differ in case from the constant name, for example
     * ZOOMOUT is "zoomOut".
     */
    CollectionActionType(final String initValue) {
        strValue = initValue;
    }
    
    /**
     * Returns the corresponding enum for the given named value, or null if none matches.
     */
    public static CollectionActionType forValue(final String value) {
        // A null value is rejected with NullPointerException, while an unknown value returns null.
        Preconditions.checkNotNull(value);
        for (final CollectionActionType type : CollectionActionType.values()) {
            // The match is exact and case-sensitive against the wire name, not the constant name.
            if (type.strValue.equals(value)) {
                return type;
            }
        }
        return null;
    }
    
    @Override
    public String getValue() {
        return strValue;
    }
    
}
