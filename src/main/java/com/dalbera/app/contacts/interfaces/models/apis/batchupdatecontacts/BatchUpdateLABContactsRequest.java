/*
 * Bundles a user id, a query config and a body into one request. The constructor fixes all three
 * without null checks, and getters expose them unchanged.
 */
package com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts;

public class BatchUpdateLABContactsRequest {
    private String userId;
    private BatchUpdateLABContactsQueryConfig queryConfig;
    private BatchUpdateLABContactsBody body;

    public BatchUpdateLABContactsRequest(String userId, BatchUpdateLABContactsQueryConfig queryConfig, BatchUpdateLABContactsBody body) {
        this.userId = userId;
        this.queryConfig = queryConfig;
        this.body = body;
    }

    public BatchUpdateLABContactsBody getBody() {
        return body;
    }

    public BatchUpdateLABContactsQueryConfig getQueryConfig() {
        return queryConfig;
    }

    public String getUserId() {
        return userId;
    }
}
