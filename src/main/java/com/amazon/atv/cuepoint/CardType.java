/*
 * Enumerates the two card kinds, each tied to the exact string used for it in JSON.
 */
package com.amazon.atv.cuepoint;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum CardType implements NamedEnum {
    Ad("Ad"),
    Aux("Aux");

    private final String strValue;

    private CardType(final String str) {
        this.strValue = str;
    }

    /**
     * Linear scan with case-sensitive matching; returns null for an unknown string and throws
     * NullPointerException for a null one.
     */
    public static CardType forValue(final String value) {
        Preconditions.checkNotNull(value);

        for (final CardType val : values()) {
            if (val.strValue.equals(value)) {
                return val;
            }
        }

        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }

}
