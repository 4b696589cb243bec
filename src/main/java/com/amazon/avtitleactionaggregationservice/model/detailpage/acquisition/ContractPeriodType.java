/*
 * Lists three contract period kinds whose wire strings match the constant names; getValue returns
 * that string and forValue maps it back.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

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
     * Case-sensitive linear search; returns null for an unknown string and throws on null input
     * via checkNotNull.
     */
    public static ContractPeriodType forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (ContractPeriodType tmp : values()) {
            if (tmp.strValue.equals(value)) {
                return tmp;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }

}
