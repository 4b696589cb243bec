package com.amazon.atvplaybackresource.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The language feature value
 */
public enum LanguageFeature implements NamedEnum {

    MLFv2("MLFv2");

    private final String strValue;
    /**
     * The stored string is what getValue sends and what forValue matches on.
     */
    private LanguageFeature(final String _strValue) { strValue = _strValue; }

    /**
     *  Factory method for instances of LanguageFeature based on a provided String.
     *  @param value String representation of LanguageFeature to be obtained.
     *  @return LanguageFeature corresponding to the given String representation.
     *      null if String is not matched to an instance.
     */
    public static LanguageFeature forValue(final String value) {
        // Null input throws NullPointerException instead of returning null.
        Preconditions.checkNotNull(value);
        for (final LanguageFeature instance : LanguageFeature.values()) {
            // With a single constant, only the exact string "MLFv2" matches; any other casing or
            // spelling returns null.
            if (instance.strValue.equals(value)) {
               return instance;
            }
        }
        return null;
    }

    /**
     *  Gets String representation of this value.
     *  @return LanguageFeature as String.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
