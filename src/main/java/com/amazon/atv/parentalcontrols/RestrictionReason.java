package com.amazon.atv.parentalcontrols;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The reason for the restriction.
 */
public enum RestrictionReason
    implements NamedEnum
{
    /**
     * The reason is that it is a time restricted rating.
     */
    TIME_RESTRICTED_RATING("timeRestrictedRating"),

    /**
     * The reason is the rating.
     */
    RATING("rating"),

    /**
     * The reason is that there is an internal service failure.
     */
    INTERNAL_FAILURE("internalFailure"),

    /**
     * The reason is that it is a child profile.
     */
    CHILD_PROFILE("childProfile"),

    /**
     * The reason is that it is a age restricted rating.
     */
    AGE_RESTRICTED_RATING("ageRestrictedRating"),

    /**
     * The reason is that the purchase pin is enabled.
     */
    PURCHASE_PIN_ENABLED("purchasePinEnabled"),

    /**
     * The reason is that it is a adult rating.
     */
    ADULT("adult");

    private final String strValue;

    /**
     * strValue is the wire name used in JSON. It must stay unique across the constants for
     * forValue to map it back correctly.
     */
    RestrictionReason(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Parses the given String value and returns the corresponding RestrictionReason,
     * returns null if the value does not match any valid values.
     *
     * @param strValue
     *            A String which represents RestrictionReason
     * @return A RestrictionReason or null if the value does not match any valid enum values.
     */
    public static RestrictionReason forValue(final String strValue) {
        // A null input throws NullPointerException. An unknown value, on the other hand, returns
        // null.
        Preconditions.checkNotNull(strValue);

        // This is a linear scan over the seven values and matches case-sensitively. For example,
        // "adult" gives ADULT, but "Adult" gives null.
        for (final RestrictionReason v : values()) {
            if (v.strValue.equals(strValue)) {
                return v;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
