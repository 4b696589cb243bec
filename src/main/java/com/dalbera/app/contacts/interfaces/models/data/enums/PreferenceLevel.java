/*
 * Holds the two preference levels, each exposing its string through getPreferenceLevel; no reverse
 * lookup from a string exists.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum PreferenceLevel {
    HOME_GROUP ("HomeGroup"),
    NONE ("None");

    private String preferenceLevel;

    PreferenceLevel(String preferenceLevel) {
        this.preferenceLevel = preferenceLevel;
    }

    public String getPreferenceLevel() {
        return preferenceLevel;
    }
}
