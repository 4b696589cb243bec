/*
 * Lists the two units for an image size's x and y, each paired with its JSON string, and maps that
 * string back to its constant.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Enum of unit for x and y of an image
 */
public enum ImageSizeUnit implements NamedEnum {
    /**
     * pixels unit
     */
    PX("px"),
    /**
     * ratio unit
     */
    RATIO("ratio");

    private final String strValue;

    private ImageSizeUnit(String val) {
        strValue = val;
    }

    /**
     * Case-sensitive linear scan: forValue("px") gives PX, forValue("PX") gives null, and a null
     * input throws NullPointerException.
     */
    public static ImageSizeUnit forValue(String value) {
        Preconditions.checkNotNull(value);
        for (ImageSizeUnit e : values()) {
            if (e.getValue().equals(value)) {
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
