package com.dalbera.app.contacts.core;

import com.dalbera.app.contacts.api.CustomerIdentityApiHandler;
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsResponse;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLResponse;

import rx.Observable;

/**
 * Customer Identity Manager.
 * <p>
 * This is holding all APIs related to accounts and Phone Number Verification.
 * <p>
 * CustomerIdentityManager Instance is provided by the ContactsApiComponent.
 */
public class CustomerIdentityManager {

    /**
     * Package-private so the generated members injector can assign it; it is null until injection.
     */
    CustomerIdentityApiHandler mCustomerIdentityApiHandler;

    /**
     * Get accounts associated with current user
     *
     * @param getAccountsRequest the get accounts request
     * @return returns the list of accounts associated
     */
    public Observable<GetAccountsResponse> getAccounts(GetAccountsRequest getAccountsRequest) {
        // Delegates directly to the handler and returns its Observable unchanged.
        return mCustomerIdentityApiHandler.getAccounts(getAccountsRequest);
    }

    /**
     * Get URL for phone number verification
     *
     * @param request the get verification url request
     * @return get verification url response
     */
    public Observable<GetPhoneNumberVerificationURLResponse> getPhoneNumberVerificationURL(GetPhoneNumberVerificationURLRequest request) {
        // Delegates directly to the handler; the verification URL comes back from that Observable.
        return mCustomerIdentityApiHandler.getPhoneNumberVerificationURL(request);
    }

}
