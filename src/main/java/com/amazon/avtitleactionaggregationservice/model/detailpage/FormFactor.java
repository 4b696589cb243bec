/*
 * Lists the accepted form factor strings, currently only PHONE, and maps a raw string back to its
 * constant by exact, case-sensitive match.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum FormFactor implements NamedEnum {
    PHONE("PHONE")
;

    private final String strValue;
    FormFactor(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * A null argument throws NullPointerException, while a string that matches no constant returns
     * null rather than throwing.
     */
    public static FormFactor forValue(final String strValue) {
        Preconditions.checkNotNull(strValue);

        for (FormFactor value : values()) {
            if (value.strValue.equals(strValue)) {

                return value;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }

}
