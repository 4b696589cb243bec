/*
 * Gives callers one entry point for two customer-identity calls: fetching accounts and getting a
 * phone-number verification URL. Each call is forwarded unchanged to an injected action through
 * performAction. Its Observable is returned as is, so emissions and errors reach the caller
 * directly.
 */
package com.dalbera.app.contacts.api;

import com.dalbera.app.contacts.api.customeridentity.GetAccountsApi;
import com.dalbera.app.contacts.api.customeridentity.GetPhoneNumberVerificationURLApi;
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsResponse;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLResponse;

import rx.Observable;

public class CustomerIdentityApiHandler {
    private final AbstractContactApiAction<GetPhoneNumberVerificationURLRequest,
            GetPhoneNumberVerificationURLResponse> mGetPhoneNumberVerificationURLApi;
    private final AbstractContactApiAction<GetAccountsRequest, GetAccountsResponse> mGetAccountsApi;

    public CustomerIdentityApiHandler(final GetPhoneNumberVerificationURLApi getPhoneNumberVerificationURLApi,
                                      final GetAccountsApi getAccountsApi) {
        // Each concrete action is widened to AbstractContactApiAction here. Nothing checks for
        // null, so a missing action fails only when its method is called.
        mGetPhoneNumberVerificationURLApi = getPhoneNumberVerificationURLApi;
        mGetAccountsApi = getAccountsApi;
    }

    public Observable<GetAccountsResponse> getAccounts(final GetAccountsRequest getAccountsRequest) {
        return mGetAccountsApi.performAction(getAccountsRequest);
    }

    public Observable<GetPhoneNumberVerificationURLResponse> getPhoneNumberVerificationURL(
            final GetPhoneNumberVerificationURLRequest getPhoneNumberVerificationURLRequest) {
        return mGetPhoneNumberVerificationURLApi.performAction(getPhoneNumberVerificationURLRequest);
    }

}
