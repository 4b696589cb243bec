/*
 * Holds the canSyncStatus string parsed from the CanSync response; the field is bound through
 * @JsonProperty.
 */
package com.dalbera.app.contacts.common.models.server;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response object for the CanSync API.
 */
public class CanSyncContactsServerResponse {
    @JsonProperty
    private String canSyncStatus;

    public String getCanSyncStatus() {
        return canSyncStatus;
    }
}
