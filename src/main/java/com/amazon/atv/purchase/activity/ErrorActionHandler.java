package com.amazon.atv.purchase.activity;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Maps wire strings to the action to take when an error is reported. Each constant's value equals
 * its name.
 */
public enum ErrorActionHandler implements NamedEnum {
    MSG("MSG"),
    ADD_PAYMENT_INSTRUMENT("ADD_PAYMENT_INSTRUMENT"),
    SELECT_PAYMENT_INSTRUMENT("SELECT_PAYMENT_INSTRUMENT"),
    CHANGE_PAYMENT_INSTRUMENT("CHANGE_PAYMENT_INSTRUMENT");

    private final String strValue;

    private ErrorActionHandler(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * @param  str string to be converted to ErrorActionHandler
     * @return ErrorActionHandler that maps to given str or null if there is no mapping
     */
    public static ErrorActionHandler forValue(final String str) {
        Preconditions.checkNotNull(str);
        for (ErrorActionHandler e : values()) {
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
