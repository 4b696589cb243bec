/*
 * Maps the two wire strings for X-Ray action target types to enum constants, and back again
 * through getValue.
 */
package com.amazon.avod.xray;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum XRayActionTargetType implements NamedEnum {
ITEM("xrayItemTargetType"),
    WIDGET("xrayWidgetTargetType");

    private final String strValue;

    private XRayActionTargetType(final String value) {
        this.strValue = value;
    }

    public static XRayActionTargetType forValue(final String value) {
        // forValue does a case-sensitive linear scan of values(). A null argument throws, and a
        // string matching no constant yields null.
        Preconditions.checkNotNull(value);
        for (XRayActionTargetType concreteEnum : XRayActionTargetType.values()) {
            if (concreteEnum.strValue.equals(value)) {
                return concreteEnum;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
