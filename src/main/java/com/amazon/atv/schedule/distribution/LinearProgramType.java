/*
 * Lists the seven program kinds and maps each one to its display string. forValue looks up a
 * constant by an exact, case-sensitive match: "Sports" gives SPORTS, while "sports" gives null. A
 * null argument fails the checkNotNull precondition and throws NullPointerException.
 */
package com.amazon.atv.schedule.distribution;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum LinearProgramType implements NamedEnum  {

    OTHER("Other"),

    SPORTS("Sports"),

    SERIES("Series"),

    MOVIES("Movies"),

    EPISODE("Episode"),

    SHOW("Show"),

    SEASON("Season");

    private final String strValue;

    private LinearProgramType(final String inValue)
    {
        strValue = inValue;
    }

    public static LinearProgramType forValue(final String inValue)
    {
        Preconditions.checkNotNull(inValue);
        for (LinearProgramType type : LinearProgramType.values()) {
            if (type.strValue.equals(inValue)) {
                return type;
            }
        }

        // Reached only when no constant's string matches the input.
        return null;
    }

    @Override
    public String getValue()
    {
        return strValue;
    }
}
