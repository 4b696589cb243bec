/*
 * Holds success and failure lists that Jackson fills from the JSON keys successList and
 * failureList. The private constructor leaves creation to deserialization, and either getter
 * returns null when its key is absent.
 */
package com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BatchUpdateLABContactsResponse {

    @JsonProperty("failureList")
    private List<Object> failureList;

    @JsonProperty("successList")
    private List<Object> successList;

    private BatchUpdateLABContactsResponse() {
    }

    public List<Object> getFailureList() {
        return failureList;
    }

    public List<Object> getSuccessList() {
        return successList;
    }
}
