/*
 * Maps the two selection modes to lowercase string values and resolves a string back to a constant
 * by scanning them in declaration order.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum SelectionType implements NamedEnum {

    EXCLUSIVE("exclusive"),
    INCLUSIVE("inclusive");

    private final String strValue;

    SelectionType(final String string) {
        this.strValue = string;
    }

    /**
     * Returns the constant whose value matches, or null if none does.
     */
    public static SelectionType forValue(final String value) {
        Preconditions.checkNotNull(value);

        for (SelectionType enumValue : SelectionType.values()) {
            if (enumValue.strValue.equals(value)) {
                return enumValue;
            }
        }

        // Matching is case-sensitive, so "EXCLUSIVE" ends up here and returns null while
        // "exclusive" matches; a null argument throws at the precondition instead.
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
