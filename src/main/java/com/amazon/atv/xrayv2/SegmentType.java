/*
 * Lists segment categories whose string values equal their constant names; forValue maps a string
 * back by exact, case-sensitive comparison against every constant in declaration order.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum SegmentType implements NamedEnum {

    OTHER("OTHER"),
    VIOLENCE("VIOLENCE"),
    NUDITY("NUDITY"),
    SIMULATED_SEX("SIMULATED_SEX"),
    SPOILER("SPOILER"),
    STUDIO_ASK("STUDIO_ASK"),
    BLOCKED("BLOCKED"),
    ADULT("ADULT"),
    EXPLICIT("EXPLICIT");

    private final String strValue;

    SegmentType(final String string) {
        this.strValue = string;
    }

    /**
     * Returns the constant whose value matches, or null if none does.
     */
    public static SegmentType forValue(final String value) {
        Preconditions.checkNotNull(value);

        for (SegmentType enumValue : SegmentType.values()) {
            if (enumValue.strValue.equals(value)) {
                return enumValue;
            }
        }

        // Reached for any unmatched string, for example lowercase "violence", so callers must
        // handle null; a null argument instead fails earlier at checkNotNull.
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
