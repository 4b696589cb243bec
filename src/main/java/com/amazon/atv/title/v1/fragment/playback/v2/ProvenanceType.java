/*
 * Lists the provenance types, each tied to its exact JSON string, and maps a string back to a
 * constant by linear scan.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public enum ProvenanceType implements NamedEnum {
    SUBSCRIPTION("SUBSCRIPTION");

    private final String strValue;

    private ProvenanceType( @Nonnull final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Matching is case-sensitive: "SUBSCRIPTION" returns the constant, while "subscription" or any
     * other string returns null. A null argument throws NullPointerException.
     */
    public static ProvenanceType forValue( @Nonnull final String strValue )
    {
        Preconditions.checkNotNull(strValue);
        for (final ProvenanceType type : ProvenanceType.values()) {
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
