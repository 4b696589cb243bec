package com.amazon.atv.purchase.activity;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Maps the wire strings for the next order action. Each constant's value matches its name.
 */
public enum OrderAction implements NamedEnum {
    POLL("POLL"),
    ERROR("ERROR"),
    AUTH_AND_POLL("AUTH_AND_POLL"),
    OK("OK");

    private final String strValue;

    private OrderAction(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * @param  str string to be converted to OrderAction
     * @return OrderAction that maps to given str or null if there is no mapping
     */
    public static OrderAction forValue(final String str) {
        Preconditions.checkNotNull(str);
        for (OrderAction e : values()) {
            if (e.strValue.equals(str)) {
                return e;
            }
        }
        return null;
    }
    
    @Override
    public String getValue() {
        return strValue;
    }
}
