/*
 * Maps language property strings to four enum constants and back, and each constant's string is
 * identical to its own name.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum LanguagePropertyType implements NamedEnum {
    Commentary("Commentary"),
    Descriptive("Descriptive"),
    Dialog("Dialog"),
    NoDialog("NoDialog")
    ;

    private final String strValue;
    private LanguagePropertyType(String strValue) {
        this.strValue = strValue;
    }

    /**
     * Scans every constant with a case-sensitive match, so "Dialog" gives Dialog, while "dialog"
     * or an unknown string gives null. A null argument throws NullPointerException from the
     * precondition.
     */
    public static LanguagePropertyType forValue(String strValue) {
        Preconditions.checkNotNull(strValue);
        for (LanguagePropertyType e : LanguagePropertyType.values()) {
            if (e.strValue.equals(strValue)) {
                return e;
            }
        }
        return null;
    }

    public String getValue() {
        return strValue;
    }
}
