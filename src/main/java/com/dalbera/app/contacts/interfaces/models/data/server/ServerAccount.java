/*
 * Read-only model of an account from the server, with the actor id, phone country code and number,
 * the phone metadata for that actor, and whether this is the signed-in user.
 */
package com.dalbera.app.contacts.interfaces.models.data.server;

/**
 * POJO class which represents the model for server Account.
 */
public final class ServerAccount {

    private String mapDirectedDefaultActorId;
    private String phoneCountryCode;
    private String phoneNumber;
    private ServerPhoneNumberMetadata phoneNumberMetadataForTheActor;
    /**
     * Boxed Boolean, so it is null when unset, which is distinct from false.
     */
    private Boolean signedInUser;

    public String getMapDirectedDefaultActorId() {
        return mapDirectedDefaultActorId;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public ServerPhoneNumberMetadata getPhoneNumberMetadataForTheActor() {
        return phoneNumberMetadataForTheActor;
    }

    public Boolean getSignedInUser() {
        return signedInUser;
    }
}
