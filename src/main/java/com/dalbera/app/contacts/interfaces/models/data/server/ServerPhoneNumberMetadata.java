package com.dalbera.app.contacts.interfaces.models.data.server;

/**
 * POJO class which represents the model for server's Phone Number Meta data.
 */
public class ServerPhoneNumberMetadata {

    /**
     * Both fields stay null unless populated; no parsing or validation is done here.
     */
    private String countryCode;
    private String phoneNumber;


    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

}
