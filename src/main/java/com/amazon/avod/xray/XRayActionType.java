/*
 * Maps the four wire strings for X-Ray action kinds (add, hide, remove, update) to enum constants,
 * and back again through getValue.
 */
package com.amazon.avod.xray;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum XRayActionType implements NamedEnum {
ADD("xrayAddActionType"),
    HIDE("xrayHideActionType"),
    REMOVE("xrayRemoveActionType"),
    UPDATE("xrayUpdateActionType");

    private final String strValue;

    private XRayActionType(final String value) {
        this.strValue = value;
    }

    public static XRayActionType forValue(final String value) {
        // A null argument fails at once. Otherwise each constant is compared exactly, so
        // "xrayHideActionType" gives HIDE and any other string gives null.
        Preconditions.checkNotNull(value);
        for (XRayActionType concreteEnum : XRayActionType.values()) {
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
