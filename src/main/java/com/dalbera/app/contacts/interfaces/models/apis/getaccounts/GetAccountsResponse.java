package com.dalbera.app.contacts.interfaces.models.apis.getaccounts;

import com.dalbera.app.contacts.interfaces.models.data.Account;

import java.util.List;

/**
 * Response model for getting accounts.
 * <p>
 * This class is used to represent the response containing a list of accounts.
 */
public class GetAccountsResponse {
    /**
     * Stores the given list as passed; there is no getter, and null is accepted.
     */
    private List<Account> accounts;

    public GetAccountsResponse(List<Account> accounts) {
        this.accounts = accounts;
    }
}
