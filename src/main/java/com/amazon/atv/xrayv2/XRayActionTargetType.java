package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Kinds of X-Ray action target, each with the wire string used in the payload.
 */
public enum XRayActionTargetType implements NamedEnum {
    /**
     * Target is an X-Ray item.  For example, X-Ray movie and cast asset types (e.g. actor, character, genre etc).
     */
    ITEM("xrayItemTargetType"),

    /**
     * Target is an X-Ray widget.
     */
    WIDGET("xrayWidgetTargetType");

    private final String strValue;

    XRayActionTargetType(final String value) {
        strValue = value;
    }

    /**
     * Returns the constant whose wire string matches exactly, or null when none does; a null
     * argument throws NullPointerException.
     */
    public static XRayActionTargetType forValue(final String value) {
        final XRayActionTargetType retval;
        Preconditions.checkNotNull(value);
        XRayActionTargetType found = null;
        for (final XRayActionTargetType requested : values()) {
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
