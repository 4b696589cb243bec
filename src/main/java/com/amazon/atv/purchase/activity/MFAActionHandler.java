package com.amazon.atv.purchase.activity;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Maps the wire strings for multi-factor authentication handling. Each constant's value matches
 * its name.
 */
public enum MFAActionHandler implements NamedEnum {
    IN_APP("IN_APP"),
    OUT_OF_BAND("OUT_OF_BAND");

    private final String strValue;

    private MFAActionHandler(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * @param  str string to be converted to MFAActionHandler
     * @return MFAActionHandler that maps to given str or null if there is no mapping
     */
    public static MFAActionHandler forValue(final String str) {
        Preconditions.checkNotNull(str);
        for (MFAActionHandler e : values()) {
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
