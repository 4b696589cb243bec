/*
 * Lists the three contract period kinds and maps each one to its JSON string, which here equals
 * the constant's name.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ContractPeriodType implements NamedEnum {
    INTRODUCTORY_PERIOD("INTRODUCTORY_PERIOD"), BASE_PERIOD("BASE_PERIOD"), FREE_TRIAL_PERIOD("FREE_TRIAL_PERIOD");

    private final String strValue;

    private ContractPeriodType(String value) {
        this.strValue = value;
    }

    /**
     * Scans the constants for an exact, case-sensitive match: "BASE_PERIOD" gives BASE_PERIOD,
     * "base_period" gives null, and a null argument throws NullPointerException.
     */
    public static ContractPeriodType forValue(String value) {
        Preconditions.checkNotNull(value);
        ContractPeriodType[] contractPeriodTypes = values();
        for (int i = 0; i < contractPeriodTypes.length; i++) {
            ContractPeriodType item = contractPeriodTypes[i];
            if (item.strValue.equals(value)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
