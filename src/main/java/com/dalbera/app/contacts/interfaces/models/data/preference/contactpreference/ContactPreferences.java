/*
 * Jackson-mapped holder for two contact flags. The aliases let input that uses either the
 * camelCase property name or the upper-case ContactPreferenceKey primary key string fill the same
 * field. A field stays false when its key is absent.
 */
package com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * POJO class for contact preferences.
 */
public class ContactPreferences {

    @JsonProperty("emergencyPreference")
    @JsonAlias(value = {"EMERGENCY_CONTACT", "emergencyPreference"})
    private boolean emergencyPreference;

    @JsonProperty("favoritePreference")
    @JsonAlias(value = {"FAVORITE_CONTACT", "favoritePreference"})
    private boolean favoritePreference;

    public void setEmergencyPreference(boolean emergencyPreference) {
        this.emergencyPreference = emergencyPreference;
    }

    public void setFavoritePreference(boolean favoritePreference) {
        this.favoritePreference = favoritePreference;
    }
}
