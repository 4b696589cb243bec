/*
 * Maps each mode constant to the string used for it in JSON, and finds the constant for such a
 * string.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Mode implements NamedEnum {
        GLOBAL_TRAINING("GlobalTraining"),

        CUSTOMIZED_USER("CustomizedUser"),

        LIVE("Live"),

        ;

        private final String strValue;

        private Mode(final String strValue) {
            this.strValue = strValue;
        }

        @Override
        public String getValue() {
            return strValue;
        }

        /**
         * Scans values() in order; matching is case-sensitive, so "live" gives null. A null
         * argument throws NullPointerException.
         */
        public static Mode forValue(final String strValue) {
            Preconditions.checkNotNull(strValue);
            for (final Mode value : values()) {
                if (value.getValue().equals(strValue)) {
                    return value;
                }
            }
            return null;
        }
}
