/*
 * Lists display treatments with their exact JSON strings and finds one by string with a
 * case-sensitive linear scan.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public enum Treatment implements NamedEnum {
    PROVENANCE("PROVENANCE");

    private final String strValue;

    private Treatment( @Nonnull final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Returns null for any string that matches no constant, for example "provenance" in lower
     * case, and throws NullPointerException on null.
     */
    public static Treatment forValue( @Nonnull final String strValue )
    {
        Preconditions.checkNotNull(strValue);
        for (final Treatment type : Treatment.values()) {
            if (type.strValue.equals(strValue)) {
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
