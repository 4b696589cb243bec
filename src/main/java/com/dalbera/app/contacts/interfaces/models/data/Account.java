/*
 * Plain holder of a phone number and country code, a signed-in flag, an actor id, and a second
 * phone number and country code for that actor.
 */
package com.dalbera.app.contacts.interfaces.models.data;

public class Account {

    private String phoneNumber;

    private String phoneCountryCode;


    private Boolean signedInUser;

    private String mapDirectedDefaultActorId;


    private String phoneNumberForTheActor;

    private String phoneCountryCodeForTheActor;

    /**
     * Leaves every field null; the six-argument constructor is the only place this class assigns
     * its fields, since it has no setters or getters.
     */
    public Account() {
    }

    public Account(String phoneNumber,
                   String phoneCountryCode,
                   Boolean signedInUser,
                   String mapDirectedDefaultActorId,
                   String phoneNumberForTheActor,
                   String phoneCountryCodeForTheActor) {    this.phoneNumber = phoneNumber;
        this.phoneCountryCode = phoneCountryCode;
        this.signedInUser = signedInUser;
        this.mapDirectedDefaultActorId = mapDirectedDefaultActorId;
        this.phoneNumberForTheActor = phoneNumberForTheActor;
        this.phoneCountryCodeForTheActor = phoneCountryCodeForTheActor;
    }
}
