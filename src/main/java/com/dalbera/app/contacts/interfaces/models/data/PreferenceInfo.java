package com.dalbera.app.contacts.interfaces.models.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One preference of a contact as the server sends it: a key and its value, both strings.
 */
public class PreferenceInfo {

    /**
     * There are no setters: both fields are filled only from JSON through their keys.
     */
    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
