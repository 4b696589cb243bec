/*
 * Mutable data holder whose fields Jackson reads through their @JsonProperty names, so the
 * annotation strings are the JSON keys and renaming a Java field alone leaves the output
 * unchanged. Only some fields have getters; the rest can be set from Java but are read back only
 * through serialization. Booleans start false and object fields start null until a setter runs, so
 * an unset list or string appears as null in the JSON.
 */
package com.dalbera.app.contacts.interfaces.models.data;

import com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference.ContactPreferences;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A contact as the library hands it to the app, converted from the server's contact; written to
 * JSON field by field.
 */
public class Contact {

    /**
     * The element type is Object, so Jackson writes each address by its runtime type, whatever the
     * caller put in the list.
     */
    @JsonProperty("addresses")
    private List<Object> addresses;
    @JsonProperty("alexaEnabled")
    private boolean alexaEnabled;
    @JsonProperty("blocked")
    private boolean blocked;
    @JsonProperty("bulkImport")
    private boolean bulkImport;
    @JsonProperty("commsIds")
    private List<String> commsIds;
    @JsonProperty("company")
    private String company;
    /**
     * The JSON key is "name", not the field name contactName, and the value nests the ContactName
     * fields under that key.
     */
    @JsonProperty("name")
    private ContactName contactName;
    /**
     * Written as a nested object; it stays null unless setContactPreferences is called.
     */
    @JsonProperty("contactPreferences")
    private ContactPreferences contactPreferences;
    @JsonProperty("contactSourceType")
    private String contactSourceType;
    @JsonProperty("deviceContactId")
    private String deviceContactId;
    @JsonProperty("emails")
    private List<ContactEmailAddress> emails;
    @JsonProperty("homeGroup")
    private boolean homeGroup;
    @JsonProperty("id")
    private String id;
    /**
     * The annotation fixes the key with its "is" prefix for all three flags, matching the
     * setIsChild, setIsLinked and setIsMerged setters.
     */
    @JsonProperty("isChild")
    private boolean isChild;
    @JsonProperty("isLinked")
    private boolean isLinked;
    @JsonProperty("isMerged")
    private boolean isMerged;
    /**
     * Set only through its setter and never read from Java here, so it reaches readers only in the
     * JSON.
     */
    @JsonProperty("mergedContactIdentifiers")
    private List<String> mergedContactIdentifiers;
    @JsonProperty("ownerCommsId")
    private String ownerCommsId;
    @JsonProperty("phoneNumbers")
    private List<ContactPhoneNumber> phoneNumbers;
    @JsonProperty("referenceCommsId")
    private String referenceCommsId;
    @JsonProperty("referenceContactId")
    private String referenceContactId;
    @JsonProperty("relationship")
    private String relationship;
    @JsonProperty("shouldDisplay")
    private boolean shouldDisplay;
    @JsonProperty("shouldMerge")
    private boolean shouldMerge;
    @JsonProperty("sourceDeviceId")
    private String sourceDeviceId;

    /**
     * Getters exist only for the text, name, list and id fields; the flags and the remaining ids
     * have setters only.
     */
    public String getCompany() {
        return company;
    }

    public ContactName getContactName() {
        return contactName;
    }

    public String getContactSourceType() {
        return contactSourceType;
    }

    public String getDeviceContactId() {
        return deviceContactId;
    }

    /**
     * Returns the stored list itself, or null if never set, so changes made through it alter this
     * contact.
     */
    public List<ContactEmailAddress> getEmails() {
        return emails;
    }

    public String getId() {
        return id;
    }

    public List<ContactPhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    /**
     * Each list setter stores the caller's reference rather than a copy, so later changes to that
     * list show up in this contact and in its JSON.
     */
    public void setAddresses(List<Object> addresses) {
        this.addresses = addresses;
    }

    public void setAlexaEnabled(boolean alexaEnabled) {
        this.alexaEnabled = alexaEnabled;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setBulkImport(boolean bulkImport) {
        this.bulkImport = bulkImport;
    }

    public void setCommsIds(List<String> commsIds) {
        this.commsIds = commsIds;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContactName(ContactName contactName) {
        this.contactName = contactName;
    }

    public void setContactPreferences(ContactPreferences contactPreferences) {
        this.contactPreferences = contactPreferences;
    }

    public void setContactSourceType(String contactSourceType) {
        this.contactSourceType = contactSourceType;
    }

    public void setDeviceContactId(String deviceContactId) {
        this.deviceContactId = deviceContactId;
    }

    public void setEmails(List<ContactEmailAddress> emails) {
        this.emails = emails;
    }

    public void setHomeGroup(boolean homeGroup) {
        this.homeGroup = homeGroup;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The setter names keep the "is" prefix of their fields, so the field, setter and JSON key all
     * share one spelling.
     */
    public void setIsChild(boolean isChild) {
        this.isChild = isChild;
    }

    public void setIsLinked(boolean isLinked) {
        this.isLinked = isLinked;
    }

    public void setIsMerged(boolean isMerged) {
        this.isMerged = isMerged;
    }

    public void setMergedContactIdentifiers(List<String> mergedContactIdentifiers) {
        this.mergedContactIdentifiers = mergedContactIdentifiers;
    }

    public void setOwnerCommsId(String ownerCommsId) {
        this.ownerCommsId = ownerCommsId;
    }

    public void setPhoneNumbers(List<ContactPhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setReferenceCommsId(String referenceCommsId) {
        this.referenceCommsId = referenceCommsId;
    }

    public void setReferenceContactId(String referenceContactId) {
        this.referenceContactId = referenceContactId;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setShouldDisplay(boolean shouldDisplay) {
        this.shouldDisplay = shouldDisplay;
    }

    public void setShouldMerge(boolean shouldMerge) {
        this.shouldMerge = shouldMerge;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }
}
