/*
 * Read-only model of a contact as the server sends it in JSON. The class has no setters or
 * constructor, so Jackson fills each private field directly from the key named in its
 * @JsonProperty, and callers read the values through the getters. A missing key leaves an object
 * field null and a boolean field false, so an absent flag cannot be told apart from an explicit
 * false.
 */
package com.dalbera.app.contacts.interfaces.models.data.server;

import com.dalbera.app.contacts.interfaces.models.data.ContactEmailAddress;
import com.dalbera.app.contacts.interfaces.models.data.ContactName;
import com.dalbera.app.contacts.interfaces.models.data.ContactPhoneNumber;
import com.dalbera.app.contacts.interfaces.models.data.PreferenceInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * POJO class which represents the model for server Contact.
 */
public class ServerContact {

    /**
     * Declared as a list of Object, so Jackson builds generic elements such as maps for JSON
     * objects rather than a typed address model.
     */
    @JsonProperty("addresses")
    private List<Object> addresses;

    @JsonProperty("alexaEnabled")
    private boolean alexaEnabled;

    /**
     * The JSON key is singular but holds an array, which is bound to the plural commsIds field.
     */
    @JsonProperty("commsId")
    private List<String> commsIds;

    @JsonProperty("company")
    private String company;

    @JsonProperty("contactPreferenceInfoList")
    private List<PreferenceInfo> contactPreferenceInfoList;

    /**
     * Kept as a raw string, so no set of allowed values is checked while reading.
     */
    @JsonProperty("contactSourceType")
    private String contactSourceType;

    @JsonProperty("deviceContactId")
    private String deviceContactId;

    @JsonProperty("emails")
    private List<ContactEmailAddress> emails;

    @JsonProperty("id")
    private String id;

    /**
     * The explicit name keeps the JSON key as isBlocked; the other is-prefixed flags below follow
     * the same pattern.
     */
    @JsonProperty("isBlocked")
    private boolean isBlocked;

    @JsonProperty("isBulkImport")
    private boolean isBulkImport;

    @JsonProperty("isChild")
    private boolean isChild;

    @JsonProperty("isHomeGroup")
    private boolean isHomeGroup;

    @JsonProperty("isLinked")
    private boolean isLinked;

    @JsonProperty("isMerged")
    private boolean isMerged;

    @JsonProperty("mergedContactIdentifiers")
    private List<String> mergedContactIdentifiers;

    @JsonProperty("name")
    private ContactName name;

    @JsonProperty("ownerCommsId")
    private String ownerCommsId;

    /**
     * The JSON key numbers is bound to phoneNumbers, so renaming the annotation changes the
     * accepted wire format.
     */
    @JsonProperty("numbers")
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
     * List getters return the stored list itself, not a copy, so a caller that modifies it alters
     * this contact.
     */
    public List<Object> getAddresses() {
        return addresses;
    }

    public List<String> getCommsIds() {
        return commsIds;
    }

    public String getCompany() {
        return company;
    }

    public List<PreferenceInfo> getContactPreferenceInfoList() {
        return contactPreferenceInfoList;
    }

    public String getContactSourceType() {
        return contactSourceType;
    }

    public String getDeviceContactId() {
        return deviceContactId;
    }

    public List<ContactEmailAddress> getEmails() {
        return emails;
    }

    public String getId() {
        return id;
    }

    public List<String> getMergedContactIdentifiers() {
        return mergedContactIdentifiers;
    }

    public ContactName getName() {
        return name;
    }

    public String getOwnerCommsId() {
        return ownerCommsId;
    }

    public List<ContactPhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getReferenceCommsId() {
        return referenceCommsId;
    }

    public String getReferenceContactId() {
        return referenceContactId;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    public boolean isAlexaEnabled() {
        return alexaEnabled;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isBulkImport() {
        return isBulkImport;
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isHomeGroup() {
        return isHomeGroup;
    }

    public boolean isLinked() {
        return isLinked;
    }

    public boolean isMerged() {
        return isMerged;
    }

    public boolean isShouldDisplay() {
        return shouldDisplay;
    }

    public boolean isShouldMerge() {
        return shouldMerge;
    }
}
