package com.amazon.av.clientdownloadservice;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The set of enumerates returned as error codes in JSON strings.
 */
public enum ErrorCodeType implements NamedEnum {

    /**
    * The error code is not defined.
    */
    DEFAULT("DEFAULT");

    private final String strValue;

    private ErrorCodeType(final String value) {
        strValue = value;
    }

    /**
    * Get an enum for the value
    * @param value string value
    * @return enum for the value. null for unknown value.
    */
    public static ErrorCodeType forValue(final String value) {
        // A null value throws NullPointerException, while an unmatched non-null value returns
        // null. Callers must handle both cases.
        Preconditions.checkNotNull(value);
        for (ErrorCodeType enumObj : values()) {
            // The match is exact and case-sensitive against the wire string, so "default" finds no
            // constant.
            if (enumObj.strValue.equals(value)) {
                return enumObj;
            }
        }
        
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
