package com.amazon.atv.purchase.activity;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Maps the wire status strings. Each constant's value matches its name.
 */
public enum StatusCode implements NamedEnum {
    SUCCESS("SUCCESS"),
    ERROR("ERROR");

    private final String strValue;

    private StatusCode(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * @param  str string to be converted to StatusCode
     * @return StatusCode that maps to given str or null if there is no mapping
     */
    public static StatusCode forValue(final String str) {
        Preconditions.checkNotNull(str);
        for (StatusCode e : values()) {
            if (e.strValue.equals(str)) {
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
