package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * INTRODUCTORY_PERIOD – a discounted introductory period in which the fixed price is not charged
 * BASE_PERIOD – a base period in which the non-discounted product price is charged
 * FREE_TRIAL_PERIOD – a free-trial period in which no product price is charged
 */

public enum ContractPeriodType implements NamedEnum {
    INTRODUCTORY_PERIOD("INTRODUCTORY_PERIOD"),
    BASE_PERIOD("BASE_PERIOD"),
    FREE_TRIAL_PERIOD("FREE_TRIAL_PERIOD"),
    ;

    private final String strValue;

    private ContractPeriodType(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Matching is exact and case-sensitive; an unknown value returns null rather than throwing,
     * while a null argument throws NullPointerException.
     */
    public static ContractPeriodType forValue(final String strValue) {
        Preconditions.checkNotNull(strValue);
        for (final ContractPeriodType contractPeriodType : values()) {
            if (contractPeriodType.strValue.equals(strValue)) {
                return contractPeriodType;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
