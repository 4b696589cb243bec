/*
 * Requests a phone number verification URL from the customer identity gateway and passes the
 * gateway's response through unchanged, adding only a log entry on failure. handleAction wraps
 * that call so the work is subscribed on, and delivered to, the computation scheduler.
 */
package com.dalbera.app.contacts.api.customeridentity;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.api.AbstractContactApiAction;
import com.dalbera.app.contacts.common.network.gateway.CustomerIdentityServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GetPhoneNumberVerificationURLApi
        extends AbstractContactApiAction<GetPhoneNumberVerificationURLRequest, GetPhoneNumberVerificationURLResponse> {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", GetPhoneNumberVerificationURLApi.class);
    private final CustomerIdentityServiceGateway mCustomerIdentityServiceGateway;

    public GetPhoneNumberVerificationURLApi(
            final SharedPreferences sharedPreferences,
            final CustomerIdentityServiceGateway customerIdentityServiceGateway) {
        super(sharedPreferences);
        this.mCustomerIdentityServiceGateway = customerIdentityServiceGateway;
    }

    /**
     * No mapping is needed because the gateway already emits the response type; doOnError only
     * logs, so the original error still reaches the subscriber.
     */
    private Observable<GetPhoneNumberVerificationURLResponse> handleGetPhoneNumberVerificationURLAction(final GetPhoneNumberVerificationURLRequest getPhoneNumberVerificationURLRequest) {
        return mCustomerIdentityServiceGateway.getPhoneNumberVerificationURL(getPhoneNumberVerificationURLRequest)
                .doOnError((t) -> LOG.i("GetPhoneNumberVerificationURL api failed. ", t));
    }

    /**
     * Same scheduler pairing as the other actions: callers receive the URL response or the error
     * on a computation thread, not the caller's own thread.
     */
    @Override
    protected Observable<GetPhoneNumberVerificationURLResponse> handleAction(final GetPhoneNumberVerificationURLRequest request) {
        return handleGetPhoneNumberVerificationURLAction(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
