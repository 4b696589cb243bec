/*
 * Maps preference namespace constants to their dotted string values and back again.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum PreferenceNameSpace {
    AMAZON ("com.amazon"),
    COMMS ("com.amazon.comms"),
    PHOTOS ("com.amazon.photos"),
    MUSIC ("com.amazon.music");

    final String value;

    PreferenceNameSpace(String value) {
        this.value = value;
    }

    /**
     * Matches exactly and case-sensitively, so COMMS.getValue() resolves back to COMMS, while a
     * null or unlisted string returns null rather than a fallback constant.
     */
    public static PreferenceNameSpace getPreferenceNameSpaceKeyForValue(final String value) {
        for (PreferenceNameSpace pair : PreferenceNameSpace.values()) {
            if (pair.getValue().equals(value)) {
                return pair;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
