package com.amazon.atv.purchase.activity;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Only one wire value is defined. Any other string maps to null.
 */
public enum Signature implements NamedEnum {
    NotAvailable("NotAvailable");

    private final String strValue;

    private Signature(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * @param  str string to be converted to Signature
     * @return Signature that maps to given str or null if there is no mapping
     */
    public static Signature forValue(final String str) {
        Preconditions.checkNotNull(str);
        for (Signature e : values()) {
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
