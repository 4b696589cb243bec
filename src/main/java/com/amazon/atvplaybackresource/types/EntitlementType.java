package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Describing origin of consumer's rights to stream a particular video
 */
public enum EntitlementType implements NamedEnum {

    THIRD_PARTY_SUBSCRIPTION("THIRD_PARTY_SUBSCRIPTION"),

    AD_SUPPORTED("AD_SUPPORTED"),

    RENTAL("RENTAL"),

    A4K_SUBSCRIPTION("A4K_SUBSCRIPTION"),

    FREE("FREE"),

    PRIME_SUBSCRIPTION("PRIME_SUBSCRIPTION"),

    PURCHASE("PURCHASE");

    private final String strValue;
    /**
     * Each wire string equals its constant name, but lookups use the string, so renaming a
     * constant without keeping the string is safe for parsing.
     */
    private EntitlementType(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of EntitlementType based on a provided String.
     *  @param value String representation of EntitlementType to be obtained.
     *  @return EntitlementType corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static EntitlementType forValue(final String value) {
        // A null argument throws NullPointerException; only non-null strings that match nothing
        // get the null return.
        Preconditions.checkNotNull(value);
        for (final EntitlementType instance : EntitlementType.values()) {
            // Exact, case-sensitive match against the wire string, so "rental" yields null.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return EntitlementType as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
