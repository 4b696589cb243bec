/*
 * Key and value pair whose private constructor allows creation only reflectively or from inside
 * the class.
 */
package com.dalbera.app.contacts.common.models.server;

public class PreferenceResponse {
    private String key;
    private String value;

    private PreferenceResponse() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
