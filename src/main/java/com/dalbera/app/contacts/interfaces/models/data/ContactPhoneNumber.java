package com.dalbera.app.contacts.interfaces.models.data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A phone number of a contact as the server sends it, with the raw type label it was stored
 * under (left out of JSON when null).
 */
public class ContactPhoneNumber {

    /**
     * Read from and written to the key number, not phoneNumber.
     */
    @JsonProperty("number")
    private String phoneNumber;

    /**
     * Kept as text here; ContactUploadInfo holds its raw type as an Integer instead.
     */
    @JsonProperty("rawType")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String rawType;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRawType() {
        return rawType;
    }
}
