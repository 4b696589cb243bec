package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Kinds of X-Ray action, each paired with the wire string used in the payload.
 */
public enum XRayActionType implements NamedEnum {
    /**
     * Action is add to local.  Used to add an X-Ray asset or widget to the local UI.
     */
    ADD("xrayAddActionType"),

    /**
     * Action is remove from local.  Used to remove an X-Ray asset or widget from the local UI.
     */
    REMOVE("xrayRemoveActionType"),

    /**
     * Action is update.  Used to update an X-Ray asset or widget.
     */
    UPDATE("xrayUpdateActionType");

    private final String strValue;

    XRayActionType(final String value) {
        strValue = value;
    }

    /**
     * Exact, case-sensitive lookup by wire string; unknown values give null and a null argument
     * throws NullPointerException.
     */
    public static XRayActionType forValue(final String value) {
        final XRayActionType retval;
        Preconditions.checkNotNull(value);
        XRayActionType found = null;
        for (final XRayActionType requested : values()) {
            if (requested.strValue.equals(value)) {
                found = requested;
                break;
            }
        }
        retval = found;
        return retval;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
