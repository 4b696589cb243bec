package com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2;

/**
 * Asks for the contacts of a user; the query config narrows what is returned (null means the
 * service's defaults).
 */
public class GetContactsV2Request {

    private GetContactsV2QueryConfig queryConfig;
    private String userId;

    /**
     * Leaves both fields null until the setters are called; the request carries no other defaults.
     */
    public GetContactsV2Request() {
    }

    public GetContactsV2Request(String userId, GetContactsV2QueryConfig queryConfig) {
        this.userId = userId;
        this.queryConfig = queryConfig;
    }

    public GetContactsV2QueryConfig getQueryConfig() {
        return queryConfig;
    }

    public String getUserId() {
        return userId;
    }

    public void setQueryConfig(GetContactsV2QueryConfig queryConfig) {
        this.queryConfig = queryConfig;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
