package com.dalbera.app.contacts.interfaces.models.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The name parts of a contact as the server sends them; any part may be missing (null).
 */
public class ContactName {

    /**
     * There are no setters: the parts are filled only by Jackson from these keys, and a key
     * missing from the input leaves its part null.
     */
    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    @JsonProperty("phoneticFirstName")
    private String phoneticFirstName;

    @JsonProperty("phoneticLastName")
    private String phoneticLastName;

    @JsonProperty("nickName")
    private String nickName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneticFirstName() {
        return phoneticFirstName;
    }

    public String getPhoneticLastName() {
        return phoneticLastName;
    }
}
