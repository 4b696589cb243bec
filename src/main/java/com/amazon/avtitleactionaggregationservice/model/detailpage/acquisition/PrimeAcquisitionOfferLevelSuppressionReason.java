/*
 * Lists the offer-level suppression reasons, each paired with the exact string used for it in
 * JSON, and maps such strings back to constants.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum PrimeAcquisitionOfferLevelSuppressionReason implements NamedEnum {
    GEO_ANONYMIZER_SCORE_ABOVE_THRESHOLD("GEO_ANONYMIZER_SCORE_ABOVE_THRESHOLD"),
    UNKNOWN_REASON("UNKNOWN_REASON"),
    DEVICE_RESTRICTED("DEVICE_RESTRICTED"),
    LIVE_EVENT_EVENT_BLACKOUT("LIVE_EVENT_EVENT_BLACKOUT"),
    GEO_LOCATION_IS_NOT_VALID_FOR_THIS_TITLE("GEO_LOCATION_IS_NOT_VALID_FOR_THIS_TITLE"),
    DAI_NOT_SUPPORTED("DAI_NOT_SUPPORTED"),
    LIVE_EVENT_PARTICIPANT_BLACKOUT("LIVE_EVENT_PARTICIPANT_BLACKOUT"),
    GEO_POLICY_REJECTION("GEO_POLICY_REJECTION"),
    DEVICE_FORM_FACTOR_NOT_PHONE("DEVICE_FORM_FACTOR_NOT_PHONE"),
    DEVICE_FAMILY_NOT_SUPPORTED("DEVICE_FAMILY_NOT_SUPPORTED");

    private final String strValue;

    /**
     * Each constant's string is identical to its name, so getValue() returns the same text as
     * name().
     */
    PrimeAcquisitionOfferLevelSuppressionReason(@Nonnull final String strValue) {
        this.strValue = strValue;
    }

    @Nullable
    public static PrimeAcquisitionOfferLevelSuppressionReason forValue(@Nonnull final String strValue) {
        // Null throws NullPointerException; otherwise a linear, case-sensitive scan of all
        // constants, so "GEO_POLICY_REJECTION" gives GEO_POLICY_REJECTION and
        // "geo_policy_rejection" or an unknown string gives null.
        Preconditions.checkNotNull(strValue);

        for (final PrimeAcquisitionOfferLevelSuppressionReason enumeratedValue : PrimeAcquisitionOfferLevelSuppressionReason.values()) {
            if (enumeratedValue.strValue.equals(strValue)) {
                return enumeratedValue;
            }
        }
        return null;
    }

    /** Method returns the string value of the enum. */
    @Override
    public String getValue() {
        return strValue;
    }
}
