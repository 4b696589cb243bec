package com.dalbera.app.contacts.interfaces.models.apis.getaccounts;

/**
 * Request model for getting accounts.
 * <p>
 * This class is used to represent the request for retrieving account information.
 */
public class GetAccountsRequest {
    private GetAccountsQueryConfig queryConfig;

    /**
     * Always builds a default config, so getQueryConfig never returns null for an instance made
     * here.
     */
    public GetAccountsRequest() {
        queryConfig = new GetAccountsQueryConfig();
    }

    public GetAccountsQueryConfig getQueryConfig() {
        return queryConfig;
    }
}
