/*
 * Maps debug-type strings to constants in the same way as the level enum: each constant keeps its
 * own name as the string getValue returns, and forValue turns such a string back into a constant.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum DebugType implements NamedEnum
{
    COLLECTION("COLLECTION"),
    AWARENESS_TRANSACTION("AWARENESS_TRANSACTION"),
    AUTOBOT_TRANSACTION("AUTOBOT_TRANSACTION"),
    REQUEST_INFO("REQUEST_INFO"),
    LOG("LOG"),
    CHURCHILL_TRANSACTION("CHURCHILL_TRANSACTION"),
    CUSTOMER_INFO("CUSTOMER_INFO"),
    SCHEDULING_LOGS("SCHEDULING_LOGS"),
    WPOS_TRANSACTION("WPOS_TRANSACTION"),

    ;

    private final String strValue;

    private DebugType( String strValue ){
        this.strValue = strValue;
    }

    /**
     * Walks every constant looking for an exact, case-sensitive match; null throws
     * NullPointerException, and an unknown name such as "log" returns null rather than throwing.
     */
    public static DebugType forValue(final String strValue) {
        Preconditions.checkNotNull(strValue);
        for(DebugType c : DebugType.values()) {
            if(c.strValue.equals(strValue)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public String getValue()
    {
        return strValue;
    }
}
