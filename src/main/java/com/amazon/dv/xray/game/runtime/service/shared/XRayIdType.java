/*
 * Lists the XRayId types and maps each one to the string used for it on the wire.
 */
package com.amazon.dv.xray.game.runtime.service.shared;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Enumerates the types of X-Ray IDs.
 *
 */
public enum XRayIdType implements NamedEnum {

    /**
     * ID of a live event.
     */
    LIVE_EVENT_ID("LIVE_EVENT_ID");

    /**
     * Searches values() one by one for the enum whose wire string equals strValue. Returns null
     * when none matches, and throws NullPointerException on a null input.
     */
    public static XRayIdType forValue(final String strValue){
        Preconditions.checkNotNull(strValue);

        for (final XRayIdType value : values()) {
            if (value.getValue().equals(strValue)) {
                return value;
            }
        }

        return null;
    }

    private final String strValue;

    private XRayIdType(final String value) {
        strValue = value;
    }

    @Override
    public String getValue() {
        return strValue;
    }

}
