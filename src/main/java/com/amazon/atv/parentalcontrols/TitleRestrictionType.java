/*
 * Lists the kinds of title restriction, each tied to the camel-case string used in JSON, and looks
 * up a constant from that string.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum TitleRestrictionType implements NamedEnum {

    CONTENT_NOT_SUPPORTED("contentNotSupported"),

    PIN_SETUP_REQUIRED("pinSetupRequired"),

    CONTENT_RESTRICTED("contentRestricted"),

    PIN_REQUIRED("pinRequired"),

    AGE_VERIFICATION_REQUIRED("ageVerificationRequired");

    private final String strValue;

    private TitleRestrictionType(final String value) {
        this.strValue = value;
    }

    /**
     * Get the enum value associated with a string representation.
     * If not found, a null value is returned.
     */
    public static TitleRestrictionType forValue(final String value) {

        Preconditions.checkNotNull(value);

        // Scans all constants for an exact, case-sensitive match: "pinRequired" yields
        // PIN_REQUIRED, while "PinRequired" or any unlisted string yields null.
        for (final TitleRestrictionType type : TitleRestrictionType.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }

        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
