/*
 * Maps contiguity labels to constants, for JSON reading and writing.
 */
package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ContiguityType {
    Contiguous("Contiguous"), Noncontiguous("Noncontiguous"), Unknown("Unknown");
    
    private final String strValue;
    
    private ContiguityType(final String strValue) {
        this.strValue = strValue;
    }
    
    /**
     * Matches ignoring case, so "contiguous" gives Contiguous. An unmatched label such as
     * "partial" gives null, not Unknown.
     */
    @JsonCreator
    public static ContiguityType forValue(final String value) {
        if (value == null) {
            return null;
        }
        
        for (ContiguityType contiguityType : ContiguityType.values()) {
            if (value.equalsIgnoreCase(contiguityType.getValue())) {
                return contiguityType;
            }
        }
        
        return null;
    }

    @JsonValue
    public String getValue() {
        return this.strValue;
    }
}
