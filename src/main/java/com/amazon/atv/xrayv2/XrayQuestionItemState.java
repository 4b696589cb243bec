package com.amazon.atv.xrayv2;

import com.google.common.base.Preconditions;

/**
 * The strValue strings are the JSON wire forms, matched by exact, case-sensitive comparison.
 */
public enum XrayQuestionItemState implements com.amazon.avod.util.json.NamedEnum {
    CANCELLED("cancelled"),
    ACTIVE("active"),
    INACTIVE("inactive"),
    RESOLVED("resolved"),
    ;

    private final String strValue;

    XrayQuestionItemState(String strValue) {
        this.strValue = strValue;
    }

    /**
     * @param strValue The string representation of this enum.
     * @return The enumerated type corresponding to the string value provided or null if nothing
     */
    public static XrayQuestionItemState forValue(final String strValue) {
        // A null argument throws instead of returning null; null is returned only for a non-null
        // string that matches no value.
        Preconditions.checkNotNull(strValue);

        // Linear scan over the four values. A string such as "ACTIVE" in upper case does not
        // match.
        for (XrayQuestionItemState value : XrayQuestionItemState.values()) {
            if (value.strValue.equals(strValue)) {
                return value;
            }
        }

        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
