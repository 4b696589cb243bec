/*
 * Pairs a user id with a can-sync query config. The user id is fixed at construction, while the
 * config can be swapped through its setter. The no-arg constructor leaves both fields null.
 */
package com.dalbera.app.contacts.interfaces.models.apis.cansync;

public class CanSyncContactsRequest {
    private String userId;
    private CanSyncContactsQueryConfig queryConfig;

    public CanSyncContactsRequest() {
    }

    public CanSyncContactsRequest(String userId, CanSyncContactsQueryConfig queryConfig) {
        this.userId = userId;
        this.queryConfig = queryConfig;
    }

    public CanSyncContactsQueryConfig getQueryConfig() {
        return queryConfig;
    }

    public String getUserId() {
        return userId;
    }

    public void setQueryConfig(CanSyncContactsQueryConfig queryConfig) {
        this.queryConfig = queryConfig;
    }
}
